/*
 * Builds and submits a photo post made of two ordered image lists (rolling images and detail
 * images), brand, category, description, keywords and two prices. It can start empty, from an
 * existing photo loaded by ID, or from a product's details. Server replies reach onHttpSuccess,
 * which parses them and fills the fields and both grids. Picking images goes through addImg and
 * then takeSuccess, which adds list entries and starts an ImageLoadTask upload for each one.
 * submit validates the form, joins the image paths with "|||" and posts the JSON from
 * getCondition. list_img and list_info are shared by the adapters, drag sorting, the delete dialog
 * and submit, and imgflag carries the target list from addImg to takeSuccess.
 */
package com.vellatix.haiyitong.ui.mito;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.DragAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.entity.MitoInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.entity.RecommendInfo;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.PointLengthFilter;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Uses mHttpClient, memberId and getTakePhoto() from Base, gets network replies through the
 * overridden onHttpSuccess and gets picker results through takeSuccess.
 */
public class ReleaseMitoActivity extends Base implements OnClickListener {
    private DragSortGridView mProGV;
    private LinearLayout mLL_infoimage;
    private DragSortGridView mInfoGV;
    private LinearLayout mLL_pictureclassification;
    private LinearLayout mLL_pinpai;
    private TextView mPinpai;
    private LinearLayout mLL_shouming;
    private TextView mShouming;
    private EditText mTmallorjdPrice;
    private LinearLayout mLL_keyword;
    private TextView mKeyword;
    private EditText mPrice;
    private Button mSubmit;
    private PGridAdapter padapter;
    /**
     * Rolling images shown in mProGV. Each entry holds a display URL (localUrl) and the value sent
     * on submit (netUrl). The list order is the submitted order, and only the first 10 entries are
     * sent.
     */
    private List<PicUrlInfo> list_img = new ArrayList<PicUrlInfo>();
    /**
     * Scratch entry that every builder overwrites, so it only ever holds the most recently built
     * item.
     */
    private PicUrlInfo urlItem;
    private Dialog loaddlg;
    /**
     * Detail images shown in mInfoGV, with the same localUrl/netUrl rules and 10-entry cap as
     * list_img.
     */
    private List<PicUrlInfo> list_info = new ArrayList<PicUrlInfo>();
    private ImageView mPriceShuoMing;
    private Button menuBarBtn;// 删除按钮
    /**
     * Brand and category come from the loaded photo or product, or from the brand picker result
     * (request 201), and are sent unchanged by getCondition.
     */
    private String mBrandName = "";
    private String mBrandCode = "";
    private String mCategoryID = "";


    private int screenWidth;
    private ViewGroup.LayoutParams para;
    /**
     * "1" targets list_img and "2" targets list_info. addImg sets it before the picker opens, and
     * takeSuccess and setDate read it when images come back.
     */
    private String imgflag;
    private PGridAdapter infoadapter;
    private List<String> previewlist = new ArrayList<String>();
    /**
     * Only filled in edit mode (type "2"). For a new post it is sent as an empty photoID.
     */
    private String photoID = "";
    protected MitoInfo info;// 返回的基本信息
    protected RecommendInfo proInfo;// 返回的产品基本信息
    private String type;//类型：1新建，2编辑已有美图，其他按产品导入
    private String productID = "";//产品详情id
    /**
     * Both buffers are built by submit and read by getCondition, so getCondition must only run
     * after submit has filled them.
     */
    private StringBuffer sBufferurl;
    private StringBuffer sBufferinfourl;
    private String pinPai;
    private String keywords;
    /**
     * Defaults to "0" in submit when the field is blank. It is also returned to the caller after a
     * successful edit.
     */
    private String sPrice;
    private String sTmallorjdPrice = "";

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initIntentDate changes menuBarBtn and may call
        // setAdapterDate, and both need the views it looks up.
        super.onCreate(savedInstanceState);
        initView();
        initIntentDate();
        initEvent();
    }

    private void initIntentDate() {
        // "2" edits an existing photo and "1" starts empty. Any other value, including a missing
        // extra, is treated as a product import.
        type = getIntent().getStringExtra("type");
        if ("2".equals(type)) {
            photoID = getIntent().getStringExtra("photoID");
            menuBarBtn
                    .setVisibility(View.VISIBLE);
            // The request is asynchronous, so the fields and grids are filled later, when
            // onHttpSuccess receives the reply.
            getPhotoInfo(photoID);
        } else if("1".equals(type)){
            // With both lists empty, each grid shows only its add tile.
            setAdapterDate();//产品图
        } else {
            // The product reply is routed by URL in onHttpSuccess to paintPinfo.
            productID = getIntent().getStringExtra("ProductID");
            loadProductInfo();
        }
    }

    private void loadProductInfo() {
        HttpService.GetProductDetailsInfo(mHttpClient,
                productID, memberId, null, null, this, true, null);
    }

    private void getPhotoInfo(String photoID) {
        HttpServiceOther.GetPhotoByIDInfo(mHttpClient,
                photoID, memberId, this, true, null);
    }

    /**
     * 赋值产品
     *
     * @param proInfo
     */
    private void paintPinfo(RecommendInfo proInfo) {
        //产品图片
        if (StringUtils.isNotBlank(proInfo.getPicUrls())) {
            if (proInfo.getPicUrls() != null) {
                // picUrls and picTypes are split into parallel arrays, and addRecommenPic reads
                // both with the same index. A non-numeric or missing type throws, and the catch in
                // onHttpSuccess stops the rest of the filling.
                String[] strinfo = proInfo.getPicUrls().split("\\|\\|\\|");
                String[] strtype = proInfo.getPicTypes().split("\\|\\|\\|");
                for (int i = 0; i < strinfo.length; i++) {
                    addRecommenPic(strinfo, strtype, i);
                }
            }
        }
        // These are kept in fields so that a submit that never opens the brand picker still sends
        // the imported brand and category.
        mCategoryID = proInfo.getCategoryID();
        mBrandName = proInfo.getBrandName();
        mBrandCode = proInfo.getBrandCode();
        mPinpai.setText(mBrandName);
        mKeyword.setText(proInfo.getShowTitle());
        mShouming.setText(proInfo.getShowContent());
        setAdapterDate();
    }

    private void addRecommenPic(String[] strinfo, String[] strtype, int index) {
        // Each entry has the form "picUrl|videoUrl". For example, "a.jpg|b.mp4" gives pic "a.jpg"
        // and video "b.mp4", while "a.jpg" alone gives an empty video.
        String[] strs = strinfo[index].split("\\|");
        String picUrl = strs[0];
        String videoUrl = "";
        if (strs.length > 1) {
            videoUrl = strs[1];
        }
        // netUrl stays relative while localUrl gets the Const.getIMG_URL prefix. getView then
        // loads the picture from the server, and submit sends the relative path.
        String netPicUrl = picUrl;
        String loaclPicUrl = Const.getIMG_URL(this) + picUrl;
        urlItem = new PicUrlInfo();
        urlItem.setLocalUrl(loaclPicUrl);
        urlItem.setNetUrl(netPicUrl);
        // Entries that have a video are skipped entirely. Otherwise a type below 11 goes to the
        // rolling list and any other type to the detail list; for example, type 3 goes to list_img
        // and type 12 to list_info.
        int picType = Integer.parseInt(strtype[index]);
        if (StringUtils.isEmpty(videoUrl)) {
            if (picType < 11) {
                list_img.add(urlItem);
            } else {
                list_info.add(urlItem);
            }
        }
    }


    /**
     * 赋值美图详情
     *
     * @param info
     */
    private void paint(MitoInfo info) {
        // Rolling URLs fill list_img and detail URLs fill list_info. Blank strings leave a list
        // unchanged.
        if (StringUtils.isNotBlank(info.getRollingPicUrls())) {
            String[] str = info.getRollingPicUrls().split("\\|\\|\\|");
            addListDate(str, 1);
        }
        if (StringUtils.isNotBlank(info.getDetailsPicUrls())) {
            String[] strinfo = info.getDetailsPicUrls().split("\\|\\|\\|");
            addListDate(strinfo, 2);
        }
        mCategoryID = info.getCategoryID();
        mBrandName = info.getBrandName();
        mBrandCode = info.getBrandCode();
        mPinpai.setText(info.getBrandName());
        mKeyword.setText(info.getKeyWord());
        // Removes every ".00" in the text, so "128.00" becomes "128" while "12.50" stays as it is.
        mPrice.setText(info.getSalesPrice().replace(".00", ""));
        mTmallorjdPrice.setText(info.getTmallORJDPrice().replace(".00", ""));
        mShouming.setText(info.getGoodsDesc());
        setAdapterDate();
    }

    private void addListDate(String[] url, int type) {
        for (String strurl : url) {
            // Unlike addRecommenPic, both URLs get the prefix here. submit strips it again before
            // sending.
            String netUrl = Const.getIMG_URL(this) + strurl;
            String loaclUrl = Const.getIMG_URL(this) + strurl;
            urlItem = new PicUrlInfo();
            urlItem.setLocalUrl(loaclUrl);
            urlItem.setNetUrl(netUrl);
            if (1 == type) {
                list_img.add(urlItem);
            } else {
                list_info.add(urlItem);
            }
        }
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // addImg uses this width to stretch the first option of its picker dialog.
        screenWidth = dm.widthPixels;
        mProGV = (DragSortGridView) findViewById(R.id.ProductGridView);
        mLL_infoimage = (LinearLayout) findViewById(R.id.LL_InfoImage);
        mInfoGV = (DragSortGridView) findViewById(R.id.InfoGridView);
        // Five columns with at most ten cells give the grid at most two rows.
        mProGV.setNumColumns(5);
        mProGV.setDragModel(1);// 设置拖动排序模式
        mInfoGV.setNumColumns(5);
        mInfoGV.setDragModel(1);
        mLL_pictureclassification = (LinearLayout) findViewById(R.id.LL_pictureclassification);
        mLL_pinpai = (LinearLayout) findViewById(R.id.LL_pinpai);
        mPinpai = (TextView) findViewById(R.id.tv_pinpai);
        mLL_shouming = (LinearLayout) findViewById(R.id.LL_shouming);
        mShouming = (TextView) findViewById(R.id.tv_shouming);
        mKeyword = (TextView) findViewById(R.id.tv_keyword);
        mLL_keyword = (LinearLayout) findViewById(R.id.LL_keyword);
        mPrice = (EditText) findViewById(R.id.tv_price);
        mTmallorjdPrice = (EditText) findViewById(R.id.et_tmallorjdprice);
        mPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mPrice.setFilters(new InputFilter[]{
                new PointLengthFilter("100000000", 2)});
        mTmallorjdPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mTmallorjdPrice.setFilters(new InputFilter[]{
                new PointLengthFilter("100000000", 2)});
        mSubmit = (Button) findViewById(R.id.btn_release);
        mPriceShuoMing = (ImageView) findViewById(R.id.price_shuoming);
        menuBarBtn = (Button) findViewById(R.id.menu_bar_common_btn);
        menuBarBtn.setText("删除");
    }

    /**
     * 赋值适配器
     */
    private void setAdapterDate() {
        // The detail section is made visible only when rolling images exist. Otherwise it keeps
        // its current visibility.
        if (list_img.size() > 0) {
            mLL_infoimage.setVisibility(View.VISIBLE);
        }
        // The string tag decides which adapter field the overload below assigns.
        paint("padapter", mProGV, list_img);
        paint("infoadapter", mInfoGV, list_info);
    }

    private void paint(String adapter, DragSortGridView mGV, List<PicUrlInfo> list) {
        // Both grids' counts are recomputed on every call, whichever grid is passed. The value is
        // 1 while the grid still shows an add tile (fewer than 10 images) and 0 once it is full.
        if (list_img.size() < 10) {
            mProGV.setFootNoPositionChangeItemCount(1);
        } else {
            mProGV.setFootNoPositionChangeItemCount(0);
        }
        if (list_info.size() < 10) {
            mInfoGV.setFootNoPositionChangeItemCount(1);
        } else {
            mInfoGV.setFootNoPositionChangeItemCount(0);
        }
        if (adapter.equals("padapter")) {
            padapter = new PGridAdapter(ReleaseMitoActivity.this, 1, list);
            mGV.setAdapter(padapter);
        } else {
            infoadapter = new PGridAdapter(ReleaseMitoActivity.this, 2, list);
            mGV.setAdapter(infoadapter);
        }
        // A tap on the cell whose position equals the list size (the add tile) opens the picker
        // for that grid. Taps on image cells do nothing here.
        mGV.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (parent.getId()) {
                    case R.id.ProductGridView:
                        if (position == list_img.size()) {
                            addImg("1");
                        }
                        break;
                    case R.id.InfoGridView:
                        if (position == list_info.size()) {
                            addImg("2");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Serialises the whole chosen list to JSON, and pagernum sets the starting index in the
     * viewer.
     */
    public void jumptoPhotoActivity(int type, int pagernum) {
        Intent intent = new Intent();
        if (1 == type) {
            intent.putExtra("PicUrlInfo", com.alibaba.fastjson.JSON.toJSONString(list_img));
        } else {
            intent.putExtra("PicUrlInfo", com.alibaba.fastjson.JSON.toJSONString(list_info));
        }
        intent.putExtra("index", pagernum);
        intent.setClass(this, BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    /**
     * Stored on each cell with setTag so recycled views skip the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView deletImg;
    }

    /**
     * 图片的适配器
     */
    @SuppressLint("HandlerLeak")
    public class PGridAdapter extends DragAdapter {
        /**
         * 1 for the rolling grid and 2 for the detail grid. It is passed on to addImg, delImg and
         * jumptoPhotoActivity.
         */
        private int type;
        /**
         * This is the list object given at construction. update(), onDataModelMove and delImg
         * change the list through list_img/list_info instead, so they only match while those
         * fields still point to this same list. That is why a new adapter is built whenever a
         * field is reassigned.
         */
        private List<PicUrlInfo> date;
        private LayoutInflater inflater;

        /**
         * 初始化
         *
         * @param context
         * @param list
         */
        public PGridAdapter(Context context, int type, List<PicUrlInfo> list) {
            inflater = LayoutInflater.from(context);
            this.type = type;
            this.date = list;
        }

        /**
         * 更新
         */
        public void update() {
            // Recomputes the add-tile count only for this adapter's own grid, then redraws.
            if (1 == type) {
                if (list_img.size() < 10) {
                    mProGV.setFootNoPositionChangeItemCount(1);
                } else {
                    mProGV.setFootNoPositionChangeItemCount(0);
                }
            } else {
                if (list_info.size() < 10) {
                    mInfoGV.setFootNoPositionChangeItemCount(1);
                } else {
                    mInfoGV.setFootNoPositionChangeItemCount(0);
                }
            }
            notifyDataSetChanged();
        }

        public int getCount() {

            // For example, 3 images give 4 cells, the last being the add tile. Ten or more images
            // give exactly 10 cells and no add tile.
            return (date.size() < 10) ? (date.size() + 1) : 10;
        }

        /**
         * Both return fixed values, and getView works from the position alone.
         */
        public Object getItem(int item) {
            return null;
        }

        public long getItemId(int id) {

            return 0;
        }

        // create or reuse the view for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent) {
            // coord is the position at bind time. Cells are rebound after every update(), so the
            // delete handler always sees a current index.
            final int coord = position;
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.product_imgitem, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.deletImg = (ImageView) convertView.findViewById(R.id.item_delet);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell right after the last image is the add tile. It shows a fixed drawable, and
            // its delete icon is hidden.
            if (position == date.size()) {
                if (position == 10) {
                    holder.image.setVisibility(View.GONE);
                }
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.abv));
                holder.deletImg.setVisibility(View.GONE);
            } else {
                String url = date.get(position).getLocalUrl();
                holder.deletImg.setVisibility(View.VISIBLE);
                // A localUrl that contains the image host is loaded remotely as a thumbnail: the
                // "!200" suffix is appended to the subStringUrl result. Any other value is treated
                // as a file path returned by the picker.
                if (url.indexOf(Const.getIMG_URL(ReleaseMitoActivity.this)) != -1) {// 是服务器图片
                    ImageUtil.showPhotoToImageView(
                            ReleaseMitoActivity.this,
                            120,
                            120,
                            holder.image,
                            R.drawable.moren,
                            StringUtil.subStringUrl(url) + "!200");// 显示服务器图片
                } else {
                    ImageUtil.setPic(holder.image, url);
                }
            }
            // This listener is also attached to the add tile, but that tile's delete icon is GONE,
            // so it cannot be tapped.
            holder.deletImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    delImg(coord, type);
                }
            });
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == date.size()) {
                        addImg(type + "");
                    } else {
                        jumptoPhotoActivity(type, position);
                    }
                }
            });
            return convertView;
        }

        /**
         * Drag sorting moves the entry in the backing list, which changes the submitted order. For
         * example, moving 0 to 2 in [A,B,C] removes A to give [B,C], then inserts it to give
         * [B,C,A].
         */
        public void onDataModelMove(int from, int to) {
            if (1 == type) {
                PicUrlInfo s = list_img.remove(from);
                list_img.add(to, s);
            } else {
                PicUrlInfo s = list_info.remove(from);
                list_info.add(to, s);
            }
        }


    }

    private void delImg(final int position, final int type) {
        // Repeated taps within the window that CommonUtil.isFastDoubleClick(2) tracks open no
        // dialog.
        if (!CommonUtil.isFastDoubleClick(2)) {
            View view = View.inflate(ReleaseMitoActivity.this,
                    R.layout.del_personal_lable_dialog, null);
            TextView mText = (TextView) view.findViewById(R.id.dialog_content);
            mText.setText("确定删除？");
            Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
            Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
            final Dialog dialog = new Dialog(ReleaseMitoActivity.this,
                    R.style.common_dialog);
            dialog.setContentView(view);
            dialog.show();
            OK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 2) {
                        // remove(Object) deletes the first entry equal to the one at that
                        // position.
                        list_info.remove(list_info.get(position));
                        infoadapter.update();
                        // Hides the detail section once its last image has been deleted.
                        if (list_info.size() <= 0) {
                            mLL_infoimage.setVisibility(View.GONE);
                        }
                    } else {
                        list_img.remove(list_img.get(position));
                        padapter.update();
                    }
                    dialog.cancel();
                }
            });
            Cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }


    private void initEvent() {
        mLL_pictureclassification.setOnClickListener(this);
        mLL_pinpai.setOnClickListener(this);
        mLL_shouming.setOnClickListener(this);
        mLL_keyword.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mPriceShuoMing.setOnClickListener(this);
        menuBarBtn.setOnClickListener(this);

    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. In the OK cases, data and its extras are read
        // without null checks.
        if (resultCode == RESULT_OK) {
            String shouming;
            String keywords;
            switch (requestCode) {
                // The brand picker returns the brand name, brand code and category, which replace
                // the current values.
                case 201:
                    mBrandName = data.getExtras().getString(
                            "BrandName");
                    mBrandCode = data.getExtras().getString(
                            "BrandCode");
                    mCategoryID = data.getExtras().getString(
                            "GoodsCategory");
                    mPinpai.setText(mBrandName);
                    break;
                case 202:
                    // EditTextActivity returns the edited text under the "dataConent" key, for
                    // both the description (202) and the keywords (203).
                    shouming = data.getExtras().getString("dataConent");
                    mShouming.setText(shouming);
                    break;
                case 203:
                    keywords = data.getExtras().getString("dataConent");
                    mKeyword.setText(keywords);
                    break;
                // PictureClassificationActivity returns both lists regrouped. clear() empties the
                // old list objects first, and then the fields are replaced with the returned
                // lists.
                case 204:
                    list_img.clear();
                    list_info.clear();
                    // The old adapters still hold the old lists, so new adapters are built around
                    // the returned ones.
                    list_img = (List<PicUrlInfo>) data.getSerializableExtra("list_img");
                    padapter = new PGridAdapter(
                            ReleaseMitoActivity.this, 1,
                            list_img);
                    mProGV.setAdapter(padapter);
                    padapter.update();
                    list_info = (List<PicUrlInfo>) data.getSerializableExtra("list_info");
                    // The detail section is shown here even when the returned detail list is
                    // empty.
                    mLL_infoimage.setVisibility(View.VISIBLE);
                    infoadapter = new PGridAdapter(
                            ReleaseMitoActivity.this, 2,
                            list_info);
                    mInfoGV.setAdapter(infoadapter);
                    infoadapter.update();
                    break;
            }
        }
    }

    /**
     * Stores the entry in urlItem as well as returning it.
     */
    private PicUrlInfo createUrlItem(String loaclUrl, String netUrl) {
        urlItem = new PicUrlInfo();
        urlItem.setLocalUrl(loaclUrl);
        urlItem.setNetUrl(netUrl);
        return urlItem;
    }

    /**
     * Refreshes only the grid that imgflag names, and creates its adapter if none exists yet.
     */
    private void setDate() {
        if ("1".equals(imgflag)) {
            if (padapter != null) {
                padapter.update();
            } else {
                padapter = new PGridAdapter(ReleaseMitoActivity.this,
                        1, list_img);
                mProGV.setAdapter(padapter);
            }
        } else if ("2".equals(imgflag)) {
            if (infoadapter != null) {
                infoadapter.update();
            } else {
                infoadapter = new PGridAdapter(
                        ReleaseMitoActivity.this, 2, list_info);
                mInfoGV.setAdapter(infoadapter);
            }
        }
    }


    @Override
    protected String $getTitle() {
        return "发布美图";
    }

    @Override
    protected int $getLayout() {
        return R.layout.release_mito;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.LL_pictureclassification:
                // The fast-double-click guard keeps a quick second tap from starting the screen
                // twice.
                if (CommonUtil.isFastDoubleClick(1)) return;
                intent.setClass(ReleaseMitoActivity.this,
                        PictureClassificationActivity.class);
                // Sends both current lists as Serializable extras. The reordered lists come back
                // through request 204 in onActivityResult.
                intent.putExtra("type", "1");
                intent.putExtra("list_img", (Serializable) list_img);
                intent.putExtra("list_info", (Serializable) list_info);
                startActivityForResult(intent, 204);
                break;
            case R.id.LL_pinpai:
                intent.setClass(ReleaseMitoActivity.this, Select_Brand.class);
                intent.putExtra("brandName", mPinpai.getText().toString());
                intent.putExtra("brandFlag", "1");
                startActivityForResult(intent, 201);
                break;
            case R.id.LL_shouming:
                intent.putExtra("content", mShouming.getText().toString().trim());
                intent.putExtra("hint", "请输入图片说明");
                intent.putExtra("title", "图片说明");
                intent.setClass(ReleaseMitoActivity.this,
                        EditTextActivity.class);
                startActivityForResult(intent, 202);
                break;
            case R.id.LL_keyword:
                intent.putExtra("hint", "请输入关键字，用逗号分隔开。列：示例商城，跨境物流，利润分配");
                intent.putExtra("content", mKeyword.getText().toString().trim());
                intent.putExtra("title", "关键字");
                intent.setClass(ReleaseMitoActivity.this,
                        EditTextActivity.class);
                startActivityForResult(intent, 203);
                break;
            case R.id.btn_release:
                if (CommonUtil.isFastDoubleClick(3)) return;
                submit();
                break;
            case R.id.menu_bar_common_btn:
                // Shows a two-button confirmation. Confirming sends the delete request for
                // photoID.
                showDialog(2, "您确定要删除吗？");
                break;
            case R.id.price_shuoming:
                // Shows an information dialog with only the confirm button.
                showDialog(1, getString(R.string.useprice));
                break;
        }
    }

    /**
     * For type 2 the cancel button is shown and confirming calls deletePhoto. For type 1 the
     * cancel button is hidden and confirming only closes the dialog. Touching outside the dialog
     * also closes it.
     */
    private void showDialog(final int type, String sysMsg) {
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(
                ReleaseMitoActivity.this,
                sysMsg);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView mText = (TextView) dialog.findViewById(R.id.dialog_content);
        mText.setText("温馨提示");
        if (2 == type) {
            Cancel.setVisibility(View.VISIBLE);
        } else {
            Cancel.setVisibility(View.GONE);
        }
        Cancel.setText("取消");
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        save.setText("确定");
        dialog.setCanceledOnTouchOutside(true);
        // show() is called only when the dialog is not already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the delete request is sent.
                dialog.dismiss();
                if (2 == type) {
                    deletePhoto();
                }
            }
        });
        Cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void deletePhoto() {
        // The reply comes back through onHttpSuccess and goes to deletePhotoSuccess.
        HttpServiceOther.DeletePhoto(mHttpClient, photoID,
                ReleaseMitoActivity.this, null);
    }

    /**
     * Copies the form values into fields that getCondition reads later. Validation stops at the
     * first failure with a toast, in this order: images, brand, keywords.
     */
    private void submit() {
        pinPai = mPinpai.getText().toString().trim();
        keywords = mKeyword.getText().toString().trim();
        sPrice = mPrice.getText().toString().trim();
        sTmallorjdPrice = mTmallorjdPrice.getText().toString().trim();
        // A post with no rolling images is refused, while detail images are optional.
        if (list_img.size() <= 0) {
            ToastUtil.showShort(ReleaseMitoActivity.this, "请上传图片");
        } else if (StringUtils.isBlank(pinPai)) {
            ToastUtil.showShort(ReleaseMitoActivity.this, "请选择品牌");
        } else if (StringUtils.isBlank(keywords)) {
            ToastUtil.showShort(ReleaseMitoActivity.this, "请输入关键词");
        } else {
            // Blank prices are sent as "0", so both price fields are optional.
            if (StringUtils.isBlank(sPrice)) {
                sPrice = "0";
            }
            if (StringUtils.isBlank(sTmallorjdPrice)) {
                sTmallorjdPrice = "0";
            }
            sBufferurl = new StringBuffer();
            sBufferinfourl = new StringBuffer();
            if (list_img.size() > 0) {
                for (int i = 0; i < list_img.size(); i++) {
                    // Entries past index 9 are left out, so at most 10 paths are joined.
                    if (i < 10) {
                        String newPath = "";
                        // Strips the image host prefix so the server gets a relative path. For
                        // example, with a prefix "P", "Pa.png" becomes "a.png", while an upload
                        // key such as "SharePic/…/x.png" is kept as it is.
                        if (list_img.get(i).getNetUrl().indexOf(Const.getIMG_URL(this)) != -1) {
                            newPath = list_img.get(i).getNetUrl().replace(Const.getIMG_URL(this), "");
                        } else {
                            newPath = list_img.get(i).getNetUrl();
                        }
                        // Joins the paths with "|||", the separator that paint splits on when
                        // loading, giving for example "a.png|||b.png".
                        if (i == 0) {
                            sBufferurl.append(newPath);
                        } else {
                            sBufferurl.append("|||" + newPath);
                        }
                    }
                }
            }
            if (list_info.size() > 0) {
                for (int i = 0; i < list_info.size(); i++) {
                    if (i < 10) {
                        String newInfoPath = "";
                        if (list_info.get(i).getNetUrl().indexOf(Const.getIMG_URL(this)) != -1) {
                            newInfoPath = list_info.get(i).getNetUrl().replace(Const.getIMG_URL(this), "");
                        } else {
                            newInfoPath = list_info.get(i).getNetUrl();
                        }
                        if (i == 0) {
                            sBufferinfourl.append(newInfoPath);
                        } else {
                            sBufferinfourl.append("|||" + newInfoPath);
                        }
                    }
                }
            }
            // Only reached when validation passes and both buffers have been built.
            savePhoto();
        }
    }

    private void savePhoto() {
        // The same request serves both create and edit; photoID is empty for a new post.
        String condition = getCondition();
        HttpServiceOther.SavePhoto(mHttpClient, condition, ReleaseMitoActivity.this, null);
    }


    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        try {
            if (url.contains("https://mobile.shopapp.example:446/photo/savePhoto")) {
                savePhotoSuccess(result);
            } else if (url.contains("https://mobile.shopapp.example:446/photo/deletePhoto")) {
                deletePhotoSuccess(result);
            } else if (url.contains("https://mobile.shopapp.example:446/photo/getPhotoByID")) {
                info = JSON.parseObject(result, MitoInfo.class);
                paint(info);
            } else if (url
                    .equals("https://mobile.shopapi.example:446/product/getProductDetailsInfo")) {
                proInfo = JSON.parseObject(result,
                        RecommendInfo.class);
                paintPinfo(proInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A resultCode of "0" counts as success. Any other code only shows a failure toast, and the
     * screen stays open.
     */
    private void savePhotoSuccess(String result) {
        Response r = JSON.parseObject(result, Response.class);
        if ("0".equals(r.resultCode)) {
            ToastUtil.showShort(this, "操作成功");
            // In edit mode the caller gets the photo ID, type "1", the sales price and the
            // relative path of the first rolling image. submit's validation guarantees that image
            // exists.
            if ("2".equals(type)) {
                Intent intent = new Intent();
                intent.putExtra("photoID", photoID);
                intent.putExtra("type", "1");
                intent.putExtra("salesprice", sPrice);
                intent.putExtra("picurl", list_img.get(0).getNetUrl().replace(Const.getIMG_URL(this), ""));
                setResult(RESULT_OK, intent);
            } else {
                // For a new or imported post, no result is returned. Instead, the static load flag
                // on MyMitoFragment03 is set to true.
                MyMitoFragment03.setFlagLoad(true);
            }
            finish();
        } else {
            ToastUtil.showShort(this, "操作失败");
        }
    }

    /**
     * On success, returns type "2" with the photo ID so the caller can tell a deletion from an
     * edit, and closes the screen.
     */
    private void deletePhotoSuccess(String result) {
        Response r = JSON.parseObject(result, Response.class);
        if ("0".equals(r.resultCode)) {
            ToastUtil.showShort(this, "删除成功");
            Intent intent = new Intent();
            intent.putExtra("photoID", photoID);
            intent.putExtra("type", "2");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.showShort(this, "删除失败");
        }
    }

    /**
     * Builds the JSON request from the fields that submit filled and the current description text.
     * Blank prices arrive here already set to "0".
     */
    private String getCondition() {
        String cInfo = (new CreatParamJson())
                .add("categoryID", mCategoryID).add("brandCode", mBrandCode)
                .add("brandName", mBrandName)
                .add("goodsDesc", mShouming.getText().toString().trim())
                .add("salesPrice", sPrice)
                .add("rollingPicUrls", sBufferurl.toString())
                .add("detailsPicUrls", sBufferinfourl.toString())
                .add("memberID", memberId).add("keyWord", keywords)
                .add("photoID", photoID).add("tmallORJDPrice", sTmallorjdPrice)
                .toString();
        return cInfo;
    }

    /**
     * The parameter is a list selector ("1" or "2"), not a grid position. It is stored in imgflag
     * for takeSuccess.
     */
    private void addImg(String position) {
        imgflag = position;
        View view = View.inflate(ReleaseMitoActivity.this,
                R.layout.dialog_select, null);
        TextView Txt01, Txt02, Txt03;
        View v;
        Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
        Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
        Txt03 = (TextView) view.findViewById(R.id.select_Gender_many);
        // The third option starts a multi-image gallery pick.
        Txt03.setVisibility(View.VISIBLE);
        Txt01.setText("拍照");
        Txt02.setText("单张上传");
        v = view.findViewById(R.id.select_Gender_V);
        // Stretches the first option to the full screen width measured in initView.
        para = Txt01.getLayoutParams();
        para.width = screenWidth;
        Txt01.setLayoutParams(para);
        final Dialog dialog1 = new Dialog(ReleaseMitoActivity.this,
                R.style.friend_dialog);
        dialog1.setContentView(view);
        dialog1.show();
        Txt01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(imgflag)) {
                    // Rolling images are requested with 800, 800, and detail images with 0, 0.
                    ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
                } else {
                    ImageUtil.takePhotoFromCamera(getTakePhoto(), 800, 800, 0);
                }
                dialog1.cancel();
            }
        });
        Txt02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(imgflag)) {
                    ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
                } else {
                    ImageUtil.takePhotoFromGallery(getTakePhoto(), 800, 800, 0);
                }
                dialog1.cancel();
            }
        });
        Txt03.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pick limit is the room left under 10. For example, 7 existing images allow 3
                // more.
                int mlimit = list_img.size();
                if ("2".equals(imgflag)) {
                    mlimit = list_info.size();
                }
                ImageUtil.takePhotosFromGallery(getTakePhoto(), 0, 0, 10 - mlimit, 0);
                dialog1.cancel();
            }
        });
        // Tapping this view closes the dialog without picking anything.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
    }

    /**
     * 异步线程压缩图片并加水印,上传阿里云
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Written on the background thread when an upload throws, and read in onPostExecute. A
         * null value means the upload succeeded.
         */
        private String failedNetPath;

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (failedNetPath != null) {
                // The task does not know which list owns the key, so it tries both. Each grid is
                // refreshed only if an entry was actually removed from it.
                if (PicUrlInfo.removeByNetUrl(list_img, failedNetPath) && padapter != null) {
                    padapter.update();
                }
                if (PicUrlInfo.removeByNetUrl(list_info, failedNetPath) && infoadapter != null) {
                    infoadapter.update();
                }
                ToastUtil.showShort(ReleaseMitoActivity.this, "图片上传失败");
            }
        }

        /**
         * strings[0] is the local file path and strings[1] the object key. On an upload failure
         * the entry with that key is removed from its list and the user is told.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                String path = strings[0];
                String netpath = strings[1];
                // The image is compressed and watermarked before upload. Any exception from either
                // step marks this key as failed.
                AliyunUpload.upyload(netpath, ImageUtil.compressAndAddWatermark(path), ReleaseMitoActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                failedNetPath = strings[1];
            }
            // The returned Bitmap is always null and is never used.
            return null;
        }
    }



    @Override
    public void takeSuccess(TResult result) {
        // Each picked image gets a random object key, starts its upload, and is added immediately
        // with the device path as localUrl and the key as netUrl.
        for (TImage tImage : result.getImages()) {
            String currentPath1 = tImage.getOriginalPath();
            // The key has no image host prefix. Because of that, getView shows the local file, and
            // submit sends the key unchanged.
            String netPath1 = "SharePic/BuyerPhoto/ProductPic/"
                    + UUID.randomUUID().toString() + ".png";
            if (imgflag.equals("1")) {
                new ImageLoadTask().execute(currentPath1, netPath1);
                list_img.add(createUrlItem(currentPath1, netPath1));
            } else {
                new ImageLoadTask().execute(currentPath1, netPath1);
                list_info.add(createUrlItem(currentPath1, netPath1));
            }
        }
        // Redraws only the grid that imgflag names.
        setDate();
    }

    /**
     * Failure and cancel are passed to Base. No entry is added, so both grids stay as they are.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }
}
