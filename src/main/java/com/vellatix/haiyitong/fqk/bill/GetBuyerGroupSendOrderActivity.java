/*
 * Lets a seller mark a group-buy order as shipped by sending the express company, tracking number,
 * remarks and photos in one send-order request. The order comes in as JSON in the intent, and the
 * screen shows the order id. Photos come from the camera or the gallery through the takephoto
 * callback. Each photo is queued for a background upload under a random remote path and added to
 * list_img at once, then removed again if its upload fails. The express company list is fetched on
 * demand, and onHttpSuccess tells that reply apart from the send reply by URL. initview, initData
 * and initEvent must run in that order, because each uses views or the adapter set up by the one
 * before.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.PicGridAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.channel.AddChannelListActivity;
import com.vellatix.haiyitong.entity.BillInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 团购发单
 */

public class GetBuyerGroupSendOrderActivity extends Base implements View.OnClickListener {
    private TextView mScode;
    private EditText mCouriernumber, mDomesticexpress,mScontent;
    private ImageView mAddDialog;
    private Dialog mDialog;
    private Button sd_submit, btn_Select_channel;
    private BillInfo bill;
    /**
     * modeCode and modeName start as the bill's transport mode and are replaced by the tcode and
     * tname extras when the screen is opened with type "2"; both are sent as they are in the
     * request.
     */
    private String json, orderId,jumpType,modeCode,modeName;
    /**
     * Set when a row is tapped in the express company dialog; dictCode also decides in submit
     * whether the express name and tracking number are required.
     */
    protected String dictName, dictCode;
    private int imgCount = 0;
    /**
     * Screen width in pixels, read in initview and used to stretch the first option of the photo
     * source dialog to full width.
     */
    int screenWidth;
    private DragSortGridView mPicGV;
    private PicGridAdapter pic_adapter;
    /**
     * Photo source dialog, built on the first call to addImg and shown again on later calls.
     */
    private Dialog picdialog;

    /**
     * Row holder for InfoAdapter, stored as the view tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView img;
        TextView Txt;
    }

    /**
     * Express companies parsed from the dictionary reply; the list is replaced on each fetch.
     */
    protected List<AddChannelListActivity.DateItem> list = new ArrayList<>();
    /**
     * Photos shown in the grid and sent on submit; each entry pairs a local path with the remote
     * path it is uploaded to, and entries flagged addImgFlag "true" are skipped when sending.
     */
    private List<PicUrlInfo> list_img = new ArrayList<>();

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);
        initview();
        initData();
        initEvent();
    }

    @Override
    protected String $getTitle() {
        return "发货";
    }

    @Override
    protected int $getLayout() {
        return R.layout.special_send_order;
    }

    private void initview() {
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        btn_Select_channel = (Button) findViewById(R.id.btn_Select_channel);
        btn_Select_channel.setVisibility(View.GONE);
        sd_submit = (Button) findViewById(R.id.sd_submit);
        mScode = (TextView) findViewById(R.id.sd_code);
        mCouriernumber = (EditText) findViewById(R.id.sd_couriernumber);
        mDomesticexpress = (EditText) findViewById(R.id.sd_domesticexpress);
        mScontent = (EditText) findViewById(R.id.sd_content);
        mAddDialog = (ImageView) findViewById(R.id.ad_domesticexpress);
        mPicGV = (DragSortGridView) findViewById(R.id.mgv);
        // Five columns, the same column count that is passed to PicGridAdapter in initData.
        mPicGV.setNumColumns(5);
        mPicGV.setDragModel(1);
    }

    private void initData() {
        pic_adapter = new PicGridAdapter(GetBuyerGroupSendOrderActivity.this, list_img, 5, mPicGV);
        mPicGV.setAdapter(pic_adapter);
        json = getIntent().getStringExtra("json");
        // The whole order arrives as a JSON string in the "json" extra and is parsed into
        // BillInfo; the order id and the default transport mode are read from it.
        bill = JSON.parseObject(json, BillInfo.class);
        jumpType = getIntent().getStringExtra("type");
        modeCode=bill.getTransportModeCode();
        modeName=bill.getTransportModeName();

        // 从物流跳过来的
        if ("2".equals(jumpType)) {
            modeCode = getIntent().getStringExtra("tcode");
            modeName = getIntent().getStringExtra("tname");
        }

        orderId = bill.getOrderID();
        mScode.setText(orderId);
    }

    private void initEvent() {
        mAddDialog.setOnClickListener(this);
        sd_submit.setOnClickListener(this);
        btn_Select_channel.setOnClickListener(this);
        // A delete tap asks for confirmation, a tap on the cell flagged as the add cell opens the
        // photo source dialog, and a tap on any other cell opens the viewer at that position.
        pic_adapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
            @Override
            public void deleteImg(PicUrlInfo item) {
                delImg(item);
            }

            @Override
            public void onItemClickImg(int position, String addImgFlag) {
                if ("true".equals(addImgFlag)) {
                    addImg();
                } else {
                    previewVideo(position, list_img);
                }
            }
        });
    }

    /**
     * Passes the whole list as JSON together with the tapped index, so the viewer can page through
     * every photo starting at that one.
     */
    private void previewVideo(int position, List<PicUrlInfo> list_img) {
        Intent intent = new Intent();
        intent.putExtra("PicUrlInfo", JSON.toJSONString(list_img));
        intent.putExtra("index", position);
        intent.setClass(this, BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    /**
     * The entry is removed only after the confirm button is pressed; closing the dialog any other
     * way keeps the photo.
     */
    private void delImg(final PicUrlInfo item) {
        final Dialog dialog = DailogUtil.CommonDialog(this, "确定删除吗？");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list_img.remove(item);
                pic_adapter.update(list_img);
                dialog.dismiss();
            }
        });
    }

    private void addImg() {
        // The dialog and its three listeners are created only once; later calls just show the same
        // dialog again.
        if (picdialog == null) {
            View view = View.inflate(this, R.layout.dialog_select, null);
            TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
            TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
            Txt01.setText("拍照");
            Txt02.setText("从相册选择");
            android.view.ViewGroup.LayoutParams para = Txt01.getLayoutParams();
            para.width = screenWidth;
            Txt01.setLayoutParams(para);
            View v = view.findViewById(R.id.select_Gender_V);
            picdialog = new Dialog(GetBuyerGroupSendOrderActivity.this, R.style.friend_dialog);
            picdialog.setContentView(view);
            picdialog.show();

            Txt01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 转到到拍照界面
                    ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
                    picdialog.cancel();
                }
            });
            Txt02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 转到相册中选择照片的界面
                    ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
                    picdialog.cancel();

                }
            });
            // Tapping this third view only closes the dialog, with no photo taken.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picdialog.cancel();

                }
            });
        }
        picdialog.show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        for (TImage tImage : result.getImages()) {
            String currentPath1 = tImage.getOriginalPath();
            setDate(currentPath1);
        }
        pic_adapter.update(list_img);
    }

    private void setDate(String currentPath1) {
        // Each photo gets a fresh UUID file name under a fixed remote folder. Picking the same
        // local file twice therefore uploads it to two different paths, and the path alone finds
        // the entry again if its upload fails.
        String netUrl = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
        // The upload starts before the entry is added, but onPostExecute runs on the main thread
        // only after this method has returned, so a failed upload always finds its entry already
        // in list_img.
        new ImageLoadTask().execute(currentPath1, netUrl);
        PicUrlInfo urlItem = new PicUrlInfo();
        urlItem.setLocalUrl(currentPath1);
        urlItem.setNetUrl(netUrl);
        urlItem.setAddImgFlag("false");
        list_img.add(urlItem);
    }

    /**
     * Uploads one photo off the main thread, taking the local path and then the remote path as
     * arguments; the Bitmap result type is unused and null is always returned.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        private String failedNetUrl;

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                String path = strings[0];
                String netpath = strings[1];
                // The image is compressed and watermarked before upload; an exception from either
                // step marks the upload as failed.
                AliyunUpload.upyload(netpath, ImageUtil.compressAndAddWatermark(path), GetBuyerGroupSendOrderActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                // Kept so that onPostExecute, back on the main thread, can remove the matching
                // grid entry.
                failedNetUrl = strings[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Only a failure changes the list; after a successful upload the entry stays as
            // setDate added it.
            if (failedNetUrl != null) {
                PicUrlInfo.removeByNetUrl(list_img, failedNetUrl);
                pic_adapter.update(list_img);
                ToastUtil.showShort(GetBuyerGroupSendOrderActivity.this, "图片上传失败");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK answer to request 207 closes this screen without setting a result of its
        // own.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 207:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The picker dialog does not open here; it opens only when the dictionary reply
            // reaches onHttpSuccess.
            case R.id.ad_domesticexpress:
                getDictList();
                break;
            case R.id.sd_submit:
                submit();
                break;
        }
    }

    /**
     * A new dialog is built on every fetch. Tapping a row only records dictName and dictCode and
     * moves the check mark. The name is copied into the express field only when save is pressed,
     * so closing the dialog by touching outside keeps the chosen code without showing it in the
     * field.
     */
    private void addDialog(List<AddChannelListActivity.DateItem> list) {
        mDialog = DailogUtil.OssDialog(this, R.layout.osscountryinfo);
        // 设置弹出框以外的触发事件
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        TextView mTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        mTitle.setText("请选择快递公司");
        Button save = (Button) mDialog.findViewById(R.id.btn_submit);
        ListView mlv = (ListView) mDialog.findViewById(R.id.date_lv);
        final InfoAdapter adapter = new InfoAdapter(GetBuyerGroupSendOrderActivity.this, list);
        // Starts with an empty code, so no row is checked unless an entry's own code is empty.
        adapter.setCode("");
        mlv.setAdapter(adapter);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDomesticexpress.setText(dictName);
                mDialog.dismiss();
            }

        });
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AddChannelListActivity.DateItem info = (AddChannelListActivity.DateItem) adapter.getItem(i);
                adapter.setCode(info.dictCode);
                dictName = info.dictName;
                dictCode = info.dictCode;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lists express companies and checks the row whose dictCode equals code; setCode must be
     * called before the list is drawn, because getView compares every row against it.
     */
    public class InfoAdapter extends BaseAdapter {

        Context mContext;
        List<AddChannelListActivity.DateItem> data;
        private String code;

        public InfoAdapter(Context context, List<AddChannelListActivity.DateItem> datalist) {
            mContext = context;
            data = datalist;

        }

        public void update(List<AddChannelListActivity.DateItem> list) {
            data = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public void setCode(String countryCode) {
            code = countryCode;
        }

        @Override
        public View getView(int arg0, View cv, ViewGroup vg) {
            ViewHolder vh = null;
            AddChannelListActivity.DateItem titem = (AddChannelListActivity.DateItem) getItem(arg0);
            if (cv == null) {
                cv = LayoutInflater.from(mContext).inflate(R.layout.osscuntry_infoitem, null);
                vh = new ViewHolder();
                vh.Txt = (TextView) cv.findViewById(R.id.tv_cName);
                vh.img = (ImageView) cv.findViewById(R.id.check_img);
                cv.setTag(vh);

            } else {
                vh = (ViewHolder) cv.getTag();
            }
            vh.Txt.setText(titem.dictName);
            // Recycled rows may still show an earlier check mark, so visibility is set in both
            // branches.
            if (code.equals(titem.dictCode)) {
                vh.img.setVisibility(View.VISIBLE);
            } else {
                vh.img.setVisibility(View.GONE);

            }
            return cv;
        }

    }

    /**
     * 获取快递公司
     */
    private void getDictList() {
        // The dictionary key "ExpressComany" is sent exactly as written; the reply is handled in
        // onHttpSuccess.
        HttpServiceOther.GetDictList(mHttpClient, "ExpressComany", this, true, null);
    }
    /**
     * Joins the remote paths of real photos with "|||"; for example, uploads a.png and b.png at
     * indexes 0 and 1 give "a.png|||b.png". The separator is left out only when the loop index is
     * 0.
     */
    private void submit() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list_img.size(); i++) {
            if (!"true".equals(list_img.get(i).getAddImgFlag())) {
                String picurl = list_img.get(i).getNetUrl();
                if (i == 0) {
                    sb.append(picurl);
                } else {
                    sb.append("|||" + picurl);
                }
            }
        }

        // The express name and tracking number are required unless dictCode is "0". With no
        // company picked, dictCode is null, which is not "0", so both fields are still checked.
        if (!"0".equals(dictCode)) {
            if (StringUtils.isBlank(mDomesticexpress.getText().toString().trim())) {
                ToastUtil.showShort(this, "请输入或选择快递公司");
                return;
            }
            if (StringUtils.isBlank(mCouriernumber.getText().toString().trim())) {
                ToastUtil.showShort(this, "请输入快递单号");
                return;
            }
        }
        sendOrder(sb.toString());
    }

    /**
     * Always sends sendType "3" and an empty trackingNum; the typed tracking number goes into
     * logisticsNoCn instead. memberID is read from preferences and is null when none is stored.
     */
    private void sendOrder(String pic) {
        String sendOrderInfo = new CreatParamJson()
                .add("sendType", "3")
                .add("orderID", orderId)
                .add("trackingNum", "")
                .add("memberID", Pref.getString(this, "MEMBERID", null))
                .add("sendOrderComments", mScontent.getText().toString().trim())
                .add("sendOrderPics", pic)
                .add("transportModeCode", modeCode)
                .add("transportModeName", modeName)
                .add("logisticsCompanyNameCn", mDomesticexpress.getText().toString().trim())
                .add("logisticsNoCn", mCouriernumber.getText().toString().trim()).toString();
        HttpServiceOther.sendOrder(mHttpClient, sendOrderInfo, this, false, null);
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        // The send-order reply closes the screen with RESULT_OK when resultCode is "0" and
        // otherwise shows resultMsg.
        if (url.equals("https://mobile.shopapp.example:446/order/sendOrder")) {
            Response r = JSON.parseObject(result, Response.class);
            if ("0".equals(r.resultCode)) {
                toast("发货成功");
                setResult(RESULT_OK);
                finish();
            } else {
                toast("" + r.resultMsg);
            }
        } else if (url.equals("https://mobile.shopapp.example:446/common/getDictList")) {
            try {
                // A parse failure is only logged, so no dialog appears.
                list = JSON.parseArray(result, AddChannelListActivity.DateItem.class);
                addDialog(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        // Every failed request, whether the fetch or the send, gets the same generic toast.
        super.onHttpFail(url, errorMessage, sign);
        ToastUtil.showShort(this, "网络错误");
    }
}
