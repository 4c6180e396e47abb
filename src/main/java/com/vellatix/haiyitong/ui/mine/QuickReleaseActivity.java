/*
 * Lets the current member quick-publish a product with a name, a free-shipping price, optional
 * detail text, an optional customs code and a draggable grid of pictures and videos. Each picked
 * picture is added to list_img at once and uploaded in the background by ImageLoadTask under a
 * random remote key. A video goes through a picker, local checks, a VOD upload and a signed
 * play-URL request before its image joins the same list. On submit the fields and the list's
 * remote keys are packed into one JSON string and posted with a timestamp and signature; success
 * either opens MyRecommendActivity or returns RESULT_OK. Fields such as imagePath, videoPath and
 * videoNetUrl carry state between these asynchronous steps.
 */
package com.vellatix.haiyitong.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.PicGridAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.aliyun.AliyunUploadVideo;
import com.vellatix.haiyitong.entity.HSCodeEntity;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.ParameterConfigurationActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.FileUtils;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.MaxLengthWatcher;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the video-upload listener and the EasyPermissions callbacks itself, so those results
 * arrive as methods on this activity; photo results arrive through takeSuccess, takeFail and
 * takeCancel overridden from the parent.
 */
public class QuickReleaseActivity extends Base implements View.OnClickListener, AliyunUploadVideo.OnUploadVideoSuccessListener, EasyPermissions.PermissionCallbacks {

    /**
     * Price, name and detail text are copied from the inputs on each submit press and read by
     * getInfo, so they hold the last submitted values rather than live input.
     */
    protected String PackagePrice;
    private DragSortGridView ProGridView;
    private Button mSubmit;
    private EditText mETName;
    private EditText mETPay;
    private TextView mContent;
    private LinearLayout mLLInfo;
    private ImageButton mBtnCodeSelection;
    /**
     * Customs code from the code picker; it stays empty when none was chosen and is sent as is.
     */
    private String MemberHSCode="";
    private PicGridAdapter padapter;
    private Dialog picdialog;
    private int screenWidth;
    /**
     * Grid entries in display order, shared with the adapter; the submit check treats one entry or
     * fewer as no picture uploaded, and every change must be followed by padapter.update to show.
     */
    private List<PicUrlInfo> list_img = new ArrayList<PicUrlInfo>();
    private List<String> previewlist = new ArrayList<>();
    private ViewGroup.LayoutParams para;
    private PicUrlInfo urlItem;
    /**
     * imagePath, videoPath and videoNetUrl carry one video through its steps: the first two are
     * set when a file is picked, the last when the play URL returns, and setDate reads all three
     * when adding the video entry.
     */
    private String imagePath;
    private String videoNetUrl;
    private String videoPath;
    /**
     * Created lazily on the first accepted video and released in onDestroy.
     */
    private VODSVideoUploadClientImpl vodsVideoUploadClient;
    private String showContent = "";
    /**
     * Rebuilt on each submit from list_img: entries are joined by "|||", and a video's play URL is
     * joined to its picture by "|".
     */
    protected StringBuffer sBufferurl;
    /**
     * Camera and microphone, checked together in applyPermissions before the video picker opens.
     */
    protected String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    protected String type;
    protected String productName;


    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);
        // initView must run first because initDate attaches the adapter to ProGridView and
        // initEvent registers listeners on the views it finds.
        initView();
        initDate();
        initEvent();
    }

    private void initDate() {
        try {
            // type decides where a successful publish leads: "1" opens MyRecommendActivity, while
            // anything else, null included, returns a result to the caller.
            type = getIntent().getStringExtra("type");

            // The 10 passed here is the same entry cap used by setFootNoPositionChangeItemCount
            // and the multi-pick limit in addImgP.
            padapter = new PicGridAdapter(this, list_img,10, ProGridView);
            ProGridView.setAdapter(padapter);
            padapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
                @Override
                public void deleteImg(PicUrlInfo item) {
                    delImg(item);
                }

                @Override
                public void onItemClickImg(int position, String addImgFlag) {
                    // The adapter reports the add tile with the flag "true"; any other entry opens
                    // the viewer with the whole list serialised to JSON and the tapped index.
                    if ("true".equals(addImgFlag)) {
                        addImgP();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("PicUrlInfo", JSON.toJSONString(list_img));
                        intent.putExtra("index", position);
                        intent.setClass(QuickReleaseActivity.this, BrowsePicAndVideoActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // 默认隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Kept for addImgP, which stretches the first dialog option to the full screen width.
        screenWidth = dm.widthPixels;

        ProGridView = (DragSortGridView) findViewById(R.id.ProductGridView);

        ProGridView.setNumColumns(5);
        ProGridView.setDragModel(1);
        mSubmit = (Button) findViewById(R.id.recommend_release_Btn);
        mETName = (EditText) findViewById(R.id.recommend_release_ETName);
        mETPay = (EditText) findViewById(R.id.recommend_release_ETPay);
        mContent = (TextView)findViewById(R.id.recommend_release_info);
        mLLInfo = (LinearLayout) findViewById(R.id.ll_info);
        mBtnCodeSelection = (ImageButton) findViewById(R.id.btn_code_selection);

        mETName.setFocusable(true);
        mETName.setFocusableInTouchMode(true);

        // 商品名长度
        mETName.addTextChangedListener(new MaxLengthWatcher(mETName, 70));
        mETName.requestFocus();

        // 限制价格输入格式
        CommonUtil.checkMoneyToDouble(mETPay);

        TextView priceTitleTv = (TextView)findViewById(R.id.price_title_tv);
        // The price label shows the member's currency symbol, so context and memberId from the
        // parent must already be set when initView runs.
        priceTitleTv.setText("包邮价（" + ParameterConfigurationActivity.getGlobalCurrencyFuhao(context, memberId) + ")");
    }

    private void initEvent() {
        // Registered through a static setter on AliyunUploadVideo, so upload results reach
        // OnUploadVideoSuccess and OnUploadVideoFailed on this activity.
        AliyunUploadVideo.setOnUploadVideoSuccessListener(this);
        mLLInfo.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mBtnCodeSelection.setOnClickListener(this);
    }

    private  void qucikPublishProduct() {
        // getInfo reads the fields set by the submit branch of onClick, so this must only run
        // after that branch has filled them and built sBufferurl.
        String productInfo  = getInfo();
        String url = "https://mobile.trade.example:446/product/addProductQuick";
        // The signature covers only productInfo plus the timestamp; the same productInfo string
        // and timestamp are then posted with it as ts and sign.
        LinkedHashMap<String, String> map  = new LinkedHashMap<>();
        map.put("productInfo", productInfo);
        final String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts",timestamp);
        params.put("sign",sign);
        params.put("productInfo",productInfo);
        // The loading dialog is dismissed in both callbacks so it cannot stay up after the request
        // ends.
        final Dialog dialog = DailogUtil.showLoadingDialog(this, "请稍后...");
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                Response r = JSON.parseObject(response,Response.class);
                // Only "0" counts as success; "1" shows a failure toast, and any other code just
                // closes the dialog without a message.
                if ("0".equals(r.resultCode)) {
                    toast("发布成功");
                    Intent intent = new Intent();
                    // With type "1" the next screen is started directly with show set to "4";
                    // otherwise the caller receives RESULT_OK with ifSpecialSupplyProduct false.
                    // Both paths then finish this activity.
                    if ("1".equals(type)) {
                        intent.putExtra("show","4");
                        intent.setClass(QuickReleaseActivity.this, MyRecommendActivity.class);
                        startActivity(intent);
                    }  else {
                        intent.putExtra("ifSpecialSupplyProduct",false);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }else if("1".equals(r.resultCode)){
                    toast("发布失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                toast("发布失败");
                dialog.dismiss();
            }
        };
        AsyncHttpUtilClient.post(url,params,handler);
    }
    /**
     * Builds the productInfo JSON with publishType fixed at 1. With org.json a null value removes
     * the key, so a missing USER_NAME leaves buyerName out; a JSONException stops filling, and the
     * keys already put are still returned.
     */
    private String getInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("buyerID",memberId);
            obj.put("buyerName", Pref.getString(this,"USER_NAME",null));
            obj.put("productName",productName);
            obj.put("price", PackagePrice);
            // Trimmed copy of the joined string built in onClick, for example "p1|||p2|u2".
            obj.put("picUrl",sBufferurl.toString().trim());
            obj.put("publishType", 1);
            obj.put("memberHSCode", MemberHSCode);
            obj.put("showContent", showContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private void addImgP() {
        // The dialog is built once and cached; later calls only show it again, so the listeners
        // below are set up a single time.
        if (picdialog == null) {
            View view = View.inflate(this, R.layout.dialog_select, null);
            TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
            TextView Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
            TextView Txt03 = (TextView) view.findViewById(R.id.select_Gender_many);
            LinearLayout upload_video = (LinearLayout) view.findViewById(R.id.upload_video);
            Txt03.setVisibility(View.VISIBLE);
            upload_video.setVisibility(View.VISIBLE);// 上传视频
            Txt01.setText("拍照");
            Txt02.setText("单张上传");
            View v = view.findViewById(R.id.select_Gender_V);
            // Only the first option's width is set, to the screen width measured in initView.
            para = Txt01.getLayoutParams();
            para.width = screenWidth;
            Txt01.setLayoutParams(para);
            picdialog = new Dialog(this, R.style.friend_dialog);
            picdialog.setContentView(view);
            picdialog.show();
            // 拍照
            Txt01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUtil.takePhotoFromCamera(getTakePhoto(),800,800,0);
                    picdialog.cancel();
                }
            });
            // 单张上传
            Txt02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUtil.takePhotoFromGallery(getTakePhoto(),800,800,0);
                    picdialog.cancel();
                }
            });
            // 多张上传
            Txt03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts one from the current entry count and asks the gallery for up to 10
                    // minus that; with 4 entries the limit is 3, so at most 7 pictures can be
                    // picked.
                    int mlimit = list_img.size() - 1;
                    ImageUtil.takePhotosFromGallery(getTakePhoto(),0,0,10 - mlimit,0);
                    picdialog.cancel();
                }
            });
            // Goes straight to the video picker through godo, which also dismisses this dialog.
            upload_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 上传视频
                    godo();
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picdialog.cancel();
                }
            });
        }
        picdialog.show();
    }

    @Override
    public void OnUploadVideoSuccess(String videoId, String imagePath) {
        getVideoUrl(videoId);
    }
    @Override
    public void OnUploadVideoFailed(String code, String message) {
    }
    /**
     * Asks the server for the video's play URL using the same timestamp-and-sign scheme as
     * publishing. On success the URL is stored in videoNetUrl before setDate runs, because setDate
     * copies it into the new entry; a response without playUrl throws inside the try and adds
     * nothing.
     */
    public void getVideoUrl(String videoID) {
        String url = "https://mobile.trade.example:446/common/getAliyunVodPlayUrl";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("videoID", videoID);
        final String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("videoID", videoID);
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject objjson = new JSONObject(response);
                    videoNetUrl = objjson.getString("playUrl");
                    setDate(imagePath,"video");
                    // 更新界面
                    updateAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        };
        AsyncHttpUtilClient.post(url, params, handler);
    }

    /**
     * 删除图片
     * @param item
     */
    private void delImg(final PicUrlInfo item) {
        // A second tap within the 1.0 guard interval passed to isFastDoubleClick is ignored, so
        // only one confirm dialog opens.
        if (CommonUtil.isFastDoubleClick(1.0F))return;
        View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        content.setText("确定删除？");
        Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
        Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by object, then the adapter and the footer count are both refreshed
                // from the same list.
                list_img.remove(item);
                padapter.update(list_img);
                setFootNoPositionChangeItemCount();
                dialog.cancel();
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Detail text from EditTextActivity, which onClick starts with request code 202.
                case 202:
                    String content = data.getExtras().getString("dataConent");
                    mContent.setText(content);
                    break;
                case 201: //商品选择
                    String codeInfo = data.getExtras().getString("CodeInfo");
                    HSCodeEntity.CodeInfo info = JSON.parseObject(codeInfo, HSCodeEntity.CodeInfo.class);
                    // This local type shadows the field, so a code selection does not change the
                    // launch type read in initDate.
                    String type = data.getExtras().getString("Type");
                    setRecommedDate(info, type);
                    break;
                case 520: //视频
                    // Above KitKat the content URI is resolved with getPath, otherwise with
                    // getRealPathFromURI; either may give null, which is rejected next.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        videoPath = FileUtils.getPath(QuickReleaseActivity.this, data.getData());
                    } else {
                        videoPath = FileUtils.getRealPathFromURI(QuickReleaseActivity.this, data.getData());
                    }
                    if (videoPath == null) {
                        ToastUtil.showShort(this, "文件格式有误");
                        return;
                    }
                    // The checks run in order and each stops with its own toast: file present,
                    // name ending in ".mp4", size at most 52428800 bytes, which is 50 × 1024 ×
                    // 1024.
                    File file = new File(videoPath);
                    if (!file.exists()) {
                        ToastUtil.showShort(this, "文件不存在");
                        return;
                    }
                    if (!videoPath.endsWith(".mp4")) {
                        ToastUtil.showShort(this, "文件格式不正确");
                        return;
                    }
                    if (file.length() > 52428800L) {
                        ToastUtil.showShort(this, "文件大于50M");
                        return;
                    }
                    // The client is made and initialised once, on the first video that passes the
                    // checks, and reused after that.
                    if (vodsVideoUploadClient == null) {
                        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
                        vodsVideoUploadClient.init();
                    }
                    // An empty derived image path stops here because setDate later uses it as the
                    // grid entry's picture and upload source.
                    imagePath = ImageUtil.getImagePath(QuickReleaseActivity.this, videoPath);
                    if (StringUtils.isEmpty(imagePath)) {
                        ToastUtil.showShort(this, "文件格式有误");
                        return;
                    }
                    // Starts the upload; the result comes back through OnUploadVideoSuccess, which
                    // fetches the play URL and only then adds the entry.
                    AliyunUploadVideo.upLoadVideo(QuickReleaseActivity.this, vodsVideoUploadClient, imagePath, videoPath);
                    break;
                default:
                    break;
            }
        }
    }


    private void setRecommedDate(HSCodeEntity.CodeInfo info, String type) {
        // The code is always stored; the name box is filled only when the picker returns Type "2",
        // and then the cursor is moved to the end.
        MemberHSCode = info.getMemberHSCode();
        if ("2".equals(type)) {
            mETName.setText(info.getProductName());
            mETName.setSelection(mETName.getText().length());
        }
    }

    private void updateAdapter() {
        // Pushes list_img to the adapter, then resets the fixed footer count, which depends on the
        // new size.
        padapter.update(list_img);

        setFootNoPositionChangeItemCount();
    }

    private void setFootNoPositionChangeItemCount() {
        // Passes 1 while there are fewer than 10 entries and 0 at 10 or more; for example 9
        // entries give 1 and 10 give 0.
        if (list_img.size() < 10){
            ProGridView.setFootNoPositionChangeItemCount(1);
        }else{
            ProGridView.setFootNoPositionChangeItemCount(0);
        }
    }

    private void setDate(String localPath,String upType) {
        // The remote key comes from a random UUID, so the entry can point at it before the upload
        // finishes; ImageLoadTask removes the entry by this key if the upload fails.
        String netUrl = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
        ImageLoadTask imageLoadTask = new ImageLoadTask();
        imageLoadTask.execute(new String[]{localPath, netUrl});

        // The entry is appended at once, before the background upload ends, and is not shown until
        // the caller runs updateAdapter.
        urlItem = new PicUrlInfo();
        urlItem.setAddImgFlag("false");
        urlItem.setLocalUrl(localPath);
        urlItem.setNetUrl(netUrl);
        // Video entries take the picked file path and the play URL from the shared fields, so both
        // must be current when this runs.
        if ("video".equals(upType)) {
            urlItem.setVideoLocalUrl(videoPath);
            urlItem.setVideoNetUrl(videoNetUrl);
        }
        list_img.add(urlItem);
    }
    @Override
    protected String $getTitle() {
        return "快速发布";
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected int $getLayout() {
        return R.layout.quick_release;
    }

    @Override
    public void onClick(View v) {
        // One intent object is reused by whichever branch matches.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_info: // 图文详情
                intent.putExtra("hint", "请输入图文详情");
                intent.putExtra("content", mContent.getText().toString().trim());
                intent.putExtra("title", "图文详情");
                intent.setClass(this, EditTextActivity.class);
                startActivityForResult(intent, 202);
                break;
            case R.id.btn_code_selection: // 选择海关代码
                intent.putExtra("type", "1");
                intent.putExtra("MemberHSCode", MemberHSCode);
                intent.setClass(this, CodeSelectionActivity.class);
                startActivityForResult(intent, 201);
                break;
            case R.id.recommend_release_Btn:
                // A second press within the 2.0 guard interval is dropped, which stops duplicate
                // publish requests.
                if (CommonUtil.isFastDoubleClick(2.0F))return;
                PackagePrice  = mETPay.getText().toString().trim();
                productName= mETName.getText().toString().trim();
                showContent = mContent.getText().toString().trim();
                // Validation order is name, then more than one grid entry, then price; the first
                // failure shows its toast and stops.
                if(TextUtils.isEmpty(productName)){
                    toast("请输入商品名称");
                    mETName.requestFocus();
                    return;
                }
                if(list_img.size() <=1){
                    toast("请上传轮播图");
                    return;
                }
                if(TextUtils.isEmpty(PackagePrice)){
                    toast("请输入包邮价");
                    mETPay.requestFocus();
                    return;
                }
                sBufferurl = new StringBuffer();
                // Skips entries flagged "true", strips the image host prefix from each net URL,
                // shortens it with subStringUrl and appends "|" plus the play URL for videos. The
                // entry at index 0 is added bare and later ones get "|||" first, so p1 at 0 and p2
                // with video u2 at 1 give "p1|||p2|u2".
                for (int i = 0; i < list_img.size(); i++) {
                    if (!"true".equals(list_img.get(i).getAddImgFlag())) {
                        String picurl = list_img.get(i).getNetUrl().replace(Const.getIMG_URL(this), "");
                        picurl = StringUtil.subStringUrl(picurl);
                        String videourl = list_img.get(i).getVideoNetUrl();
                        if (videourl != null && StringUtils.isNotBlank(videourl)) {
                            picurl = picurl + "|" + videourl;
                        }
                        if (i == 0) {
                            sBufferurl.append(picurl);
                        } else {
                            sBufferurl.append("|||" + picurl);
                        }
                    }
                }
                qucikPublishProduct();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit dialog is shown, and the event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backdialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        backdialog();
    }

    private void backdialog() {
        View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        content.setText("是否退出快速发布？");
        Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
        Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
        OK.setText("是");
        Cancel.setText("否");
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming finishes the activity without sending anything.
                finish();
                dialog.cancel();
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }



    @Override
    public void takeSuccess(TResult result) {
        // Each returned image is added by its original path, since compression happens later in
        // ImageLoadTask; the grid is refreshed once after all of them are added.
        for (TImage tImage : result.getImages()) {
            String currentPath = tImage.getOriginalPath();
            setDate(currentPath,"pic");
        }
        updateAdapter();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Compresses and watermarks the local image, then uploads it under the given remote key.
     * Argument 0 is the local path and argument 1 is the key. On a failure the grid item with
     * that key is removed and the user is told.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Set only when the upload throws; it stays null on success, and onPostExecute reads it on
         * the UI thread after doInBackground ends.
         */
        private String failedNetPath;

        /**仅用于上传网络**/
        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                String path = strings[0];
                String netpath = strings[1];
                AliyunUpload.upyload(netpath, ImageUtil.compressAndAddWatermark(path),QuickReleaseActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                failedNetPath = strings[1];
            }
            // No bitmap is produced, so the result type carries nothing; success or failure is
            // told only by failedNetPath.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (failedNetPath != null) {
                // The grid is refreshed only if an entry with the failed key was found and
                // removed; the toast is shown either way.
                if (PicUrlInfo.removeByNetUrl(list_img, failedNetPath)) {
                    updateAdapter();
                }
                ToastUtil.showShort(QuickReleaseActivity.this, "图片上传失败");
            }
        }
    }
    /**
     * Opens the video picker right away when camera and audio are both granted, otherwise asks for
     * them with request code 0; a later grant leads to godo through onPermissionsGranted.
     */
    private void applyPermissions() {
        if(EasyPermissions.hasPermissions(this, perms)){
            godo();
        }else {
            EasyPermissions.requestPermissions(this,"为了您能正常使用视频功能，本应用需要获取您视频录制和录音权限，请允许。",0, perms);
        }
    }

    /**
     * Opens a content picker for any video type with request code 520, which onActivityResult
     * handles. picdialog must already exist here, since it is dismissed without a null check.
     */
    private void godo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 520);
        picdialog.dismiss();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permss) {
        // Re-checks the full set because this callback can arrive with only part of perms granted;
        // the picker opens only when all of them are held.
        if(EasyPermissions.hasPermissions(this, perms)){
            godo();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the dialog, and a plain denial does nothing. Exit finishes
        // the activity, and the other button opens this app's page in system settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(this).
                    setTitle("为了您能正常使用视频功能，本应用需要获取您视频录制和录音权限，请允许。").
                    setNegativeButton("退出",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).
                    setPositiveButton("去允许",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) { // 跳转到应用详情页面
                                    Intent localIntent = new Intent();
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    // Request code 1 has no case in onActivityResult, so returning
                                    // from settings falls to the default branch.
                                    startActivityForResult(localIntent, 1);
                                }
                            }).create();
            mAlertDialog.show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The VOD client exists only if a video passed the checks, hence the null check.
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();
        }
    }
}
