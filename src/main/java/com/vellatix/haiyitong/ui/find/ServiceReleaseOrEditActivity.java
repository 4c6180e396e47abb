/*
 * Runs the screen where a member creates or edits a post of type "5" (scenic spot), "6" (service)
 * or any other value (homestay), collecting title, text, keywords, pictures and videos, currency
 * and exchange rate, price or price specs, and a rebate. Startup runs initViews, then initData,
 * which reads the intent and requests the currency list; when that list arrives, onHttpSuccess
 * either sets up an empty picture grid with a default currency or fetches the existing post and
 * fills the form through paint. Pictures are added to list_img at once and uploaded in the
 * background, and an entry is removed again if its upload fails; a video goes through a file
 * picker, the upload client and a play-URL lookup before setDate adds it. Submitting validates the
 * form, packs the media into one string, sends a serialized CreatPostInfo, and saveSuccess chooses
 * the result from republishType and addFlag.
 */
package com.vellatix.haiyitong.ui.find;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.PicGridAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.aliyun.AliyunUploadVideo;
import com.vellatix.haiyitong.entity.CreatPostInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.entity.PostEntity;
import com.vellatix.haiyitong.entity.PostSpec;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.ParameterConfigurationActivity.CurrencyJsonModel;
import com.vellatix.haiyitong.ui.mine.SelectRecommendActivity;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.FileUtils;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.NumberFormatUtils;
import com.vellatix.haiyitong.util.PointLengthFilter;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.vellatix.haiyitong.view.RankingPopupWindow;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 编辑，添加 - 服务和景点和民宿
 */
public class ServiceReleaseOrEditActivity extends Base implements View.OnClickListener, PicGridAdapter.OnItemClickListener,
        AliyunUploadVideo.OnUploadVideoSuccessListener, EasyPermissions.PermissionCallbacks {//权限回调;
    private EditText mInputTitle;
    private EditText mServiceInfo, mKeyWord, mPrice, mFanLiDate, mBuyNum;
    private EditText mEexchangeRate;
    private TextView price_name_tv, mEexchangeRateName, mFanLiName;
    private TextView mTitleName;
    private CheckBox mCheckFanLiType;
    private DragSortGridView mDragView;
    private LinearLayout mLL_show_percentage, mLLPro, ll_exchange_rate_name, ll_canbuy_num, ll_setting_price;
    private Button mSubmit;
    /**
     * Holds the post type from the intent as text; it is compared as a string everywhere and
     * parsed as an integer only when opening the related-items screen.
     */
    private String postType;
    private Dialog picdialog, saveDialog, loadDialog;
    private ViewGroup.LayoutParams para;
    private int screenWidth;
    /**
     * Shared with the grid adapter and changed by picking, deleting, reordering results and failed
     * uploads. saveService skips entries whose add-image flag is "true" and treats a size of one
     * or less as having no pictures.
     */
    private List<PicUrlInfo> list_img = new ArrayList<>();//此分类下的所有POST图片;

    private PicGridAdapter adapter;
    private String localPath;
    /**
     * Either the edited post's id from the intent or a fresh random UUID, so a new post gets its
     * id on the client and the same id is sent to the save call and the related-items and price
     * screens.
     */
    private String serviceID;
    private Uri imageUri;
    private MediaMetadataRetriever mMetadataRetriever;
    /**
     * Cleared when a save request starts and set again in saveSuccess or when the save request
     * fails; while it is false, taps on submit are ignored, so one save cannot be sent twice.
     */
    private boolean clickFlag = true;

    //重新编辑查询 republishType = 0，所有信息都需重新编辑;1,只需要重新发布的;2,本地公共方法无法拉取币种信息,需要拉取后首次编辑(立马返回);republishType;
    private int republishType = 2;


    /**
     * Price and exchange rate are kept as text and parsed with Float or Double wherever a check or
     * a computation needs them.
     */
    private String price, exchangeRate, currencySign;
    private int num, currencyCode;
    private List<CurrencyJsonModel> currencyList;
    private RankingPopupWindow mRankingPopupWindow;
    private List<String> currencyNameList = new ArrayList<>();
    private String currencyName;//币种名称
    private InputFilter[] len2;
    private InputFilter[] len5;


    //阿里视频手机端上传
    private VODSVideoUploadClientImpl vodsVideoUploadClient = null;
    /**
     * Both are filled by the video flow before setDate is called with "video"; imagePath is the
     * frame extracted from the local video and videoNetUrl is the play URL returned by the server.
     */
    private String imagePath, videoNetUrl;//本地图片缩略图路径，视频外链地址;
    private String videoPath = "";//视频本地路径;

    private PicUrlInfo urlModel;

    private boolean addFlag = false;//默认false,true则完成按钮为加号直接添加为显示;

    /**
     * Follows the rebate checkbox: checked means 1 (percentage) and unchecked means 2 (fixed
     * amount). paint maps a loaded value of 0 to 2.
     */
    private int rebateType = 2;//默认为2，返利类型 1.百分比 2.固定金额
    private double rebateAmount = 0;//默认为0，返利金额
    /**
     * Filled by paint for edited posts or replaced by the price screen result (request 205);
     * getCondition sends it only for post types other than "6".
     */
    private List<PostSpec> specList = new ArrayList<>();//规格列表;

    private TextView setting_price_tv;
    /**
     * Sent only for non-"6" posts and passed to the price screen; it changes only through paint or
     * the price screen result.
     */
    private int durationDayType = 1;//天数限制

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {

        super.myOnCreate(savedInstanceState);

        // initViews has to run first, because initData writes hints and texts into the views it
        // looks up, and initListener attaches handlers to those same views.
        initViews();
        initData();
        initListener();

    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    protected String $getTitle() {
        return null;
    }

    @Override
    protected int $getLayout() {
        return R.layout.service_releaseoredit_layout;
    }

    /**
     * Looks up every view this screen uses, including the TextViews declared further down the
     * class, and installs the numeric input filters.
     */
    protected void initViews() {
        mInputTitle = (EditText) findViewById(R.id.et_title);
        mTitleName = (TextView) findViewById(R.id.title_id);
        mServiceInfo = (EditText) findViewById(R.id.et_service_info);
        mDragView = (DragSortGridView) findViewById(R.id.pic_drag_view);
        mDragView.setNumColumns(5);
        mDragView.setDragModel(1);
        mKeyWord = (EditText) findViewById(R.id.et_keyword);
        mLLPro = (LinearLayout) findViewById(R.id.ll_pro);
        mSubmit = (Button) findViewById(R.id.btn_submit);

        mPrice = (EditText) findViewById(R.id.et_price);
        price_name_tv = (TextView) findViewById(R.id.price_name_tv);

        mLL_show_percentage = (LinearLayout) findViewById(R.id.LL_show_percentage);
        mFanLiName = (TextView) findViewById(R.id.fanli_name);
        mFanLiDate = (EditText) findViewById(R.id.recommend_release_fanlistock);

        mCheckFanLiType = (CheckBox) findViewById(R.id.checkbox_fanli);

        mEexchangeRate = (EditText) findViewById(R.id.exchange_rate);
        text_exchange_rate = (TextView) findViewById(R.id.text_exchange_rate);
        mEexchangeRateName = (TextView) findViewById(R.id.exchange_rate_name);
        ll_exchange_rate_name = (LinearLayout) findViewById(R.id.ll_exchange_rate_name);

        mBuyNum = (EditText) findViewById(R.id.et_buynum);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        tv_pro = (TextView) findViewById(R.id.tv_pro);

        ll_canbuy_num = (LinearLayout) findViewById(R.id.ll_canbuy_num);
        ll_setting_price = (LinearLayout) findViewById(R.id.ll_setting_price);
        setting_price_tv = (TextView) findViewById(R.id.setting_price_tv);

        // The same filter array is shared by the price field and the rebate field, so both follow
        // the same number and decimal-place rules; the exchange rate gets its own filter.
        len2 = new InputFilter[]{new com.vellatix.haiyitong.util.PointLengthFilter("1000000000", 2)};//不包括小数位,限制位数为两位,限制小数点;
        mPrice.setFilters(len2);
        mFanLiDate.setFilters(len2);
        len5 = new InputFilter[]{new com.vellatix.haiyitong.util.PointLengthFilter("1000", 4)};//不包括小数位,限制位数为四位
        mEexchangeRate.setFilters(len5);

    }

    /**
     * Reads the screen size and the intent extras, sets up type-specific labels, and starts the
     * currency request that drives the rest of loading.
     */
    protected void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // When the extra is missing this yields 0 (edit everything), so a caller has to pass 2
        // explicitly to get the new-post path with a default currency.
        republishType = getIntent().getIntExtra("republishType", 0);
        postType = getIntent().getStringExtra("postType");//类别;5景点 6服务 7民宿;

        serviceID = getIntent().getStringExtra("postID");
        addFlag = getIntent().getBooleanExtra("addFlag", false);//完成按钮是否显示为加号
        mTitleName.setText(getIntent().getStringExtra("title"));
        String strType = "服务";
        // A blank or missing postID means a new post; the random UUID becomes its id for the whole
        // session.
        if (StringUtils.isBlank(serviceID)) {
            serviceID = UUID.randomUUID().toString();
        }
        // Post type "5" shows the price-spec row labelled as ticket price; "6" shows the plain
        // price field and the purchasable-count row.
        if ("5".equals(postType)) {
            strType = "景点";
            tv3.setText(getResources().getString(R.string.service_notice));
            setting_price_tv.setText("门票价格");
            price_name_tv.setText("币种");
            ll_setting_price.setVisibility(View.VISIBLE);


            mKeyWord.setHint("列如：上海、城隍庙、豫园");
        } else if ("6".equals(postType)) {
            strType = "服务";
            tv3.setText(getResources().getString(R.string.scenicspot_notice));
            price_name_tv.setText("设置价格");
            mPrice.setVisibility(View.VISIBLE);
            ll_canbuy_num.setVisibility(View.VISIBLE);
        } else {
            strType = "民宿";


            ll_setting_price.setVisibility(View.VISIBLE);
            setting_price_tv.setText("房间价格");

            price_name_tv.setText("币种");


            mKeyWord.setHint("列如：标准间、含早餐、WIFI");
            tv3.setText(getResources().getString(R.string.suspend_notice));
        }


        mServiceInfo.setHint("请填写" + strType + "信息");
        tv1.setText(strType + "图（长按图片可以左右拖动，最多" + 20 + "张）");
        tv_pro.setText("添加关联" + strType + "及商品");
        tv2.setText(strType + "帖须知");

        // Nothing else is loaded here; the picture grid, the currency default and any existing
        // post data are all set up once this response reaches onHttpSuccess.
        HttpService.GetCurrencyListOther(mHttpClient, this, null);//获取币种列表信息，
    }


    //post/getPostByID 获取服务以及景点信息
    private void getPostInfo() {

        // Requests the stored post by serviceID for this member; the response is parsed into
        // PostEntity and passed to paint, and the loading dialog opened by the caller is dismissed
        // in both the success and the failure handler.
        HttpService.GetPostInfo(mHttpClient, serviceID, "0", memberId, ServiceReleaseOrEditActivity.this, true, null);

    }

    /**
     * Keeps one trailing cell pinned at the end of the grid while list_img holds fewer than 20
     * entries and none once it reaches 20; for example, 19 entries keep it and 20 remove it. The
     * count is read from list_img itself.
     */
    private void setFootNoPositionChangeItemCount(int size) {
        if (list_img.size() < 20) {
            mDragView.setFootNoPositionChangeItemCount(1);
        } else {
            mDragView.setFootNoPositionChangeItemCount(0);
        }

    }

    //   开启图片浏览;
    private void browsePicAndVideo(List<PicUrlInfo> list, int position) {
        // Passes the whole list as a JSON string together with the tapped index, so the viewer can
        // page through every picture and video.
        Intent intent = new Intent();
        intent.putExtra("PicUrlInfo", JSON.toJSONString(list));
        intent.putExtra("index", position);
        intent.setClass(ServiceReleaseOrEditActivity.this, BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    protected void initListener() {
        mSubmit.setOnClickListener(this);
        mLLPro.setOnClickListener(this);//添加服务景点;
        ll_setting_price.setOnClickListener(this);
        // Registers this activity as the listener that receives video upload success and failure.
        AliyunUploadVideo.setOnUploadVideoSuccessListener(this);//视频上传成功回调;
        ll_exchange_rate_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//获取汇率;
                // The popup opens only after a non-empty currency list has arrived; before that,
                // or if the list was empty, the tap does nothing.
                if ((currencyList != null) && (currencyList.size() != 0))
                    showPopupWindow(new RankingPopupWindow.Listener() {
                        @Override
                        public void onPopupWindowDismissListener() {

                        }

                        @Override
                        public void onItemClickListener(int position) {
                            // Picking a row copies the code, name, rate and sign of that currency,
                            // shows the rate in a different text color, and focuses the rate field
                            // with the cursor at the end so it can be edited straight away.
                            currencyCode = currencyList.get(position).getCurrencyCode();
                            currencyName = currencyList.get(position).getCurrencyName();
                            exchangeRate = currencyList.get(position).getExchangeRate();
                            currencySign = currencyList.get(position).getCurrencySign();

                            mEexchangeRateName.setText("" + currencyName);
                            mEexchangeRate.setText("" + exchangeRate);
                            mEexchangeRate.setTextColor(0xffc8c8c8);
                            mEexchangeRate.setFocusable(true);
                            mEexchangeRate.requestFocus();
                            mEexchangeRate.setSelection(mEexchangeRate.getText().length());
                        }
                    }, mEexchangeRateName);
            }
        });
        mEexchangeRate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the field is cleared and switched to the typing color, so a newly typed
                // rate replaces the shown default instead of being appended to it; returning false
                // lets the normal focus and cursor handling run.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEexchangeRate.setText("");
                    mEexchangeRate.setTextColor(0xff2f2f2f);
                }
                return false;
            }
        });
        text_exchange_rate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the label behaves like tapping the field and also toggles the soft
                // keyboard, because the label itself cannot take focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEexchangeRate.setText("");
                    mEexchangeRate.setTextColor(0xff2f2f2f);
                    mEexchangeRate.setFocusable(true);
                    mEexchangeRate.requestFocus();

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });


        mCheckFanLiType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked selects percentage rebate and shows the percentage row; unchecked
                // selects a fixed amount.
                if (isChecked) {
                    rebateType = 1;
                    mCheckFanLiType.setText("改成固定返利");
                    mFanLiName.setText("返利百分比");
                    mLL_show_percentage.setVisibility(View.VISIBLE);
                    mFanLiDate.setHint("");
                } else {
                    rebateType = 2;
                    mCheckFanLiType.setText("改成百分比返利");
                    mFanLiName.setText("返利金额（¥）");
                    mFanLiDate.setHint("请输入固定金额");
                    mLL_show_percentage.setVisibility(View.GONE);
                }
                // The rebate text is cleared on each switch, so a value typed for one mode is
                // never read as the other.
                mFanLiDate.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.btn_submit://提交按钮;
                // Ignored while a save is in flight.
                if (clickFlag)
                    saveService();
                break;
            case R.id.ll_pro://关联服务;
                String titleStr = "服务";
                if ("5".equals(postType)) {
                    titleStr = "景点";
                } else if ("7".equals(postType)) {
                    titleStr = "民宿";
                }


                intent.setClass(this, SelectRecommendActivity.class);
                intent.putExtra("title", "添加关联" + titleStr + "及商品");
                intent.putExtra("ActivityID", serviceID);
                intent.putExtra("type", "2");
                // postType is parsed as an integer here, so the related-items screen is only
                // reached with a numeric type.
                intent.putExtra("postType", Integer.valueOf(postType));
                startActivityForResult(intent, 201);
                break;
            case R.id.ll_setting_price://设置价格;
                intent.setClass(this, SettingRoomPriceActivity.class);
                intent.putExtra("postID", serviceID);
                intent.putExtra("postType", postType);
                // The current specs go out as JSON along with the currency sign and duration
                // setting; the edited specs, price and day setting come back in onActivityResult
                // under request 205.
                intent.putExtra("speclist", JSON.toJSONString(specList));
                intent.putExtra("currencySymbol", "" + currencySign);
                intent.putExtra("title", "设置" + setting_price_tv.getText().toString());
                intent.putExtra("durationDayType", durationDayType);//天数限制
                startActivityForResult(intent, 205);
                break;
        }
    }

    /**
     * The popup is built only on the first call, with the current currency names and the first
     * name as the initial selection; later calls reuse it, so the listener given on the first call
     * stays bound. get(0) needs a non-empty name list, which the caller's size check ensures
     * because both lists are filled together.
     */
    private void showPopupWindow(RankingPopupWindow.Listener listener, View view) {
        if (mRankingPopupWindow == null) {
            mRankingPopupWindow = new RankingPopupWindow(ServiceReleaseOrEditActivity.this, currencyNameList, currencyNameList.get(0), listener, null);
            mRankingPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ServiceReleaseOrEditActivity.this, R.color.transparency_bg)));
        }
        mRankingPopupWindow.setOutsideTouchable(true);
        mRankingPopupWindow.setFocusable(false);
        mRankingPopupWindow.showAsDropDown(view);
    }

    //提交帖子 post/savePost;
    private void saveService() {

        //标题
        if (StringUtils.isBlank(mInputTitle.getText().toString())) {
            ToastUtil.showShort(this, "请输入标题");
            return;
        }

        // The currency name is read back from its label, so whatever the label shows is what gets
        // saved.
        currencyName = mEexchangeRateName.getText().toString();
        String cReate = mEexchangeRate.getText().toString();
        if (StringUtils.isEmpty(cReate)) {
            ToastUtil.showShort(this, "请填写汇率");
            return;
        }
        // A rate such as "0" or "0.00" is rejected here; the input filter limits what can be typed
        // into the field.
        if (Float.valueOf(cReate) <= 0) {
            ToastUtil.showShort(this, "汇率必须大于0");
            return;
        }
        exchangeRate = cReate;
        // Services need a positive price and a positive count typed on this screen; the other
        // types take their prices from specList instead.
        if ("6".equals(postType)) {//设置金额（服务相关）;
            String cPrice = mPrice.getText().toString();
            if (StringUtils.isEmpty(cPrice)) {
                ToastUtil.showShort(this, "请填写金额");
                return;
            }
            if (Float.valueOf(cPrice) <= 0) {
                ToastUtil.showShort(this, "金额必须大于0");
                return;
            }
            price = cPrice;

            String cNum = mBuyNum.getText().toString();
            if (StringUtils.isEmpty(cNum)) {
                ToastUtil.showShort(this, "请填写服务件数");
                return;
            }
            if (!(Integer.valueOf(cNum) > 0)) {
                ToastUtil.showShort(this, "服务件数必须大于0");
                return;
            }
            num = Integer.valueOf(cNum);

        } else {//门票价格（景点相关）;房间价格（民宿相关）
            num = 0;
            // Non-service posts need at least one real picture, since an entry count of one or
            // less is treated as having no pictures, and at least one price spec.
            if (list_img.size() <= 1) {
                if ("5".equals(postType)) {
                    ToastUtil.showShort(this, "请上传景点图片");
                } else {
                    ToastUtil.showShort(this, "请上传民宿图片");
                }
                return;
            }
            if (specList.size() <= 0) {
                if ("5".equals(postType)) {
                    ToastUtil.showShort(this, "请设置门票价格");
                } else {
                    ToastUtil.showShort(this, "请设置房间价格");
                }
                return;
            }
        }

        // 返利 1.百分比 2.固定金额
        String fanli = mFanLiDate.getText().toString().trim();

        // An empty rebate field counts as no rebate (0).
        if (StringUtils.isEmpty(fanli)) {
            rebateAmount = 0;
        } else {
            rebateAmount = Double.valueOf(fanli);
        }
        // The percentage may be at most 100; exactly 100 passes.
        if (1 == rebateType) {
            if (100 < rebateAmount) {
                ToastUtil.showShort(this, "返利百分比不能大于100");
                return;
            }
        } else if (2 == rebateType) {
            // A fixed rebate is compared with the price converted by the exchange rate; for
            // example a price of 50 at rate 6.5 gives 325, so a rebate of 330 is rejected and 325
            // is accepted.
            double rmbPrice = Double.valueOf(price) * Double.valueOf(exchangeRate);
            if (rmbPrice < rebateAmount) {//金额（合计）
                ToastUtil.showShort(this, "返利金额不能大于设置价格");
                return;
            }
        }

        // Each real entry becomes its picture path with the image host prefix removed, followed by
        // "|" and the video URL when there is one, and entries are joined by "|||"; for example
        // pictures a.png and b.png, where b has video v, give "a.png|||b.png|v". addListDate
        // reverses this format.
        StringBuffer picUrls = new StringBuffer();

        if (list_img.size() != 0) {
            for (int i = 0; i < list_img.size(); i++) {
                if (!"true".equals(list_img.get(i).getAddImgFlag())) {//过滤传递入关键+号;
                    String picurl = StringUtil.subStringUrl(list_img.get(i).getNetUrl().replace(Const.getIMG_URL(this), ""));
                    String videourl = list_img.get(i).getVideoNetUrl();
                    if ((videourl != null) && (StringUtils.isNotBlank(videourl))) {
                        picurl += "|" + videourl;//封面路径与视频路径;
                    }
                    if (i == 0) {
                        picUrls.append(picurl);//需要去掉图片服务器域名;
                    } else {
                        picUrls.append("|||" + picurl);//需要去掉图片服务器域名;
                    }
                }
            }
        }


        // The flag is cleared and the loading dialog is shown before the request so that the
        // success and failure handlers can dismiss it and reset the flag.
        clickFlag = false;
        saveDialog = DailogUtil.showLoadingDialog(this);
        savePost(picUrls.toString());
    }

    //保存服务 post/savePost;
    private void savePost(String picUrls) {

        String condition = getCondition(picUrls);

        // The picture string also travels as the request's sign argument, so the callbacks receive
        // it back.
        HttpService.SavePost(mHttpClient, condition, this, picUrls);//picUrls作为重传需要的参数;
    }

    /**
     * Builds the JSON request body from the activity's fields, which saveService has validated and
     * refreshed just before.
     */
    private String getCondition(String picUrls) {
        CreatPostInfo info = new CreatPostInfo();
        info.setPostID(serviceID);
        info.setPostType(postType);
        info.setMemberID(memberId);
        info.setPicUrls(picUrls);
        info.setTitle(mInputTitle.getText().toString());
        info.setContents(mServiceInfo.getText().toString().trim());
        info.setKeyWords(mKeyWord.getText().toString().trim());
        info.setRepublishType(republishType);//修改类型  republishType 0，所有信息都需重新编辑;1,只需要重新发布的;  2,选择货币，编辑信息
        info.setCurrencyCode(currencyCode);
        info.setCurrencyName(currencyName);
        info.setExchangeRate(exchangeRate);
        info.setPrice(price);//单价

        info.setRebateType(rebateType);//返利类型 1.百分比 2.固定金额
        info.setRebateAmount(rebateAmount);//返利金额;
        // Service posts send the count and a duration type of 0; all other types send the spec
        // list and the chosen duration type.
        if ("6".equals(postType)) {
            info.setNum(num);//任务需求数量;
            info.setDurationDayType(0);
        } else {
            info.setSpec(specList);//民宿(服务不需要)时间段及多房型;
            info.setDurationDayType(durationDayType);
        }


        return JSON.toJSONString(info);
    }


    /**
     * 存储最近选择的币种;
     */
    private void saveLastCurrency() {
        // Stores code, name, rate and sign joined by "--" under the member id, for example
        // "3--Name--1.2--$"; getLastCurrency splits this format back apart, and saving happens
        // only after a successful save.
        Pref.putString(this, memberId,
                currencyCode + "--" + currencyName + "--" + exchangeRate+"--"+currencySign
                , "haiyitong.currency");
    }

    /**
     * 设置币种：优先使用最近选择的币种，没有则使用币种代码为5的币种;
     */
    private void setCurrency() {
        // The last currency this member saved wins; otherwise the list entry with code 5 is used,
        // and if neither exists the currency fields stay unset.
        CurrencyJsonModel cModel = getLastCurrency();
        if (cModel == null) {
            for (CurrencyJsonModel model : currencyList
                    ) {
                if (model.getCurrencyCode() == 5) {
                    getCurrencyDate(model);
                    break;
                }
            }
        } else {
            getCurrencyDate(cModel);
        }
    }

    private void getCurrencyDate(CurrencyJsonModel model) {
        exchangeRate = model.getExchangeRate();
        // The rate is shown only when it parses to a non-negative number; a stored rate that
        // cannot be parsed makes Float.valueOf throw.
        if (0 <= Float.valueOf(exchangeRate)) {
            mEexchangeRate.setText("" + exchangeRate);
        }
        currencyCode = model.getCurrencyCode();
        currencyName = model.getCurrencyName();
        currencySign=model.getCurrencySign();
        if (currencyName != null && StringUtils.isNotBlank(currencyName)) {
            mEexchangeRateName.setText(currencyName);
        }

        // Entries stored with only three parts carry no sign, so it is looked up in the loaded
        // currency list by code.
        if (currencySign == null) {
            for (CurrencyJsonModel currencyModel : currencyList
                    ) {
                if (currencyModel.getCurrencyCode() == currencyCode) {
                    currencySign = currencyModel.getCurrencySign();
                    break;
                }
            }
        }
    }

    /**
     * post/getPostByID - 获取景点和服务的json　的接口 数据填充接口;
     */
    private void paint(PostEntity info) {
        // The stored picture string is split on "|||" and rebuilt into list_img; a blank string
        // leaves the list as it was.
        if (StringUtils.isNotBlank(info.getPicUrls())) {
            String[] str = info.getPicUrls().split("\\|\\|\\|");
            addListDate(str);
        }
        // On the edit path the adapter has not been created yet, because only the new-post path
        // creates it when the currency list arrives.
        if (adapter == null) {
            adapter = new PicGridAdapter(this, list_img, 20, mDragView);
            mDragView.setAdapter(adapter);
        } else {
            adapter.update(list_img);
        }
        adapter.setOnItemClickListener(this);
        setFootNoPositionChangeItemCount(list_img.size());
        //set 价格和天数;
        if (!"6".equals(postType)) {
            // Specs are appended, not replaced, so specList is expected to be empty when paint
            // runs.
            specList.addAll(info.getSpec());
            durationDayType = info.getDurationDayType();
        }
        mServiceInfo.setText(info.getContents());
        mKeyWord.setText(info.getKeyWords());
        mInputTitle.setText(info.getTitle());
        mInputTitle.setSelection(mInputTitle.getText().length());//光标移到最后

        price = info.getPrice();
        // The price text has to parse as a number, and a negative value is not shown.
        if (Float.valueOf(price) >= 0) {
            mPrice.setText("" + price);
        }
        num = info.getNum();
        if (num >= 0) {
            mBuyNum.setText("" + num);
        }
        //返利 1.百分比
        rebateType = info.getRebateType();
        // A stored rebate type of 0 is treated as a fixed amount.
        if (rebateType == 0) {
            rebateType = 2;
        }
        if (1 == rebateType) {
            // Changing the checkbox fires its listener, which clears the rebate field and sets
            // labels, so the stored amount has to be written after this block, as it is below.
            mCheckFanLiType.setChecked(true);
            mCheckFanLiType.setText("改成固定返利");
            mFanLiName.setText("百分比返利");
            mLL_show_percentage.setVisibility(View.VISIBLE);
        } else {
            mCheckFanLiType.setChecked(false);
            mCheckFanLiType.setText("改成百分比返利");
            mFanLiName.setText("固定返利（¥）");
            mFanLiDate.setHint("请输入固定金额");
            mLL_show_percentage.setVisibility(View.GONE);

        }
        //返利金额
        rebateAmount = info.getRebateAmount();
        // Only a positive amount is written back, so a rebate of 0 leaves the field empty with its
        // hint.
        if (0 < rebateAmount) {
            NumberFormatUtils.setTextContext(mFanLiDate, rebateAmount, "");
        }


        exchangeRate = "" + info.getExchangeRate();
        if (0 <= Float.valueOf(exchangeRate)) {
            mEexchangeRate.setText("" + exchangeRate);
        }
        currencyCode = info.getCurrencyCode();
        currencyName = info.getCurrencyName();
        if (currencyName != null && StringUtils.isNotBlank(currencyName)) {
            mEexchangeRateName.setText(currencyName);
        }
        // Post data only carries the currency code, so the sign comes from the currency list; that
        // list is already loaded because paint runs only after it arrived.
        for (CurrencyJsonModel model : currencyList
                ) {
            if (model.getCurrencyCode() == currencyCode) {
                currencySign=model.getCurrencySign();
                break;
            }
        }
    }

    private TextView tv1, tv2, tv3, tv_pro, text_exchange_rate;

    /**
     * Returns null when nothing with "--" is stored, for example the empty default, which makes
     * setCurrency fall back to the list entry.
     */
    private CurrencyJsonModel getLastCurrency() {
        String globalCurrency = Pref.getString(this, memberId, "", "haiyitong.currency");
        CurrencyJsonModel mCurrencyJsonModel = new CurrencyJsonModel();
        if (globalCurrency.contains("--")) {
            String[] globalCurrencya = globalCurrency.split("--");
            mCurrencyJsonModel.setCurrencyCode(Integer.valueOf(globalCurrencya[0]));
            mCurrencyJsonModel.setCurrencyName(globalCurrencya[1]);
            mCurrencyJsonModel.setExchangeRate(globalCurrencya[2]);
            // Older three-part entries carry no sign, which getCurrencyDate then fills in from the
            // list.
            if(globalCurrencya.length>3)
            {
                mCurrencyJsonModel.setCurrencySign(globalCurrencya[3]);
            }
        } else {
            mCurrencyJsonModel = null;
        }
        return mCurrencyJsonModel;
    }

    /**
     * 解析帖子的图片（及视频）地址，填充图片列表
     *
     * @param strs
     */
    private void addListDate(String[] strs) {
        // Replaces the list with one entry per piece. Each piece is split on "|" into a picture
        // path and an optional video URL; localUrl gets the image host prefixed for display, while
        // netUrl keeps the bare path. For example "p/a.png|v" yields local host+"p/a.png", net
        // "p/a.png" and video "v" for both video fields.
        list_img.clear();
        for (String s : strs) {
            String[] str = s.split("\\|");//第一个为图片地址;第二个为视频地址;
            String picUrl = str[0];
            String videoUrl = "";
            if (str.length > 1) {
                videoUrl = str[1];
            }
            String netPicUrl = picUrl;//加域名为实际url;
            String loaclPicUrl = Const.getIMG_URL(this) + picUrl;
            String netVideoUrl = videoUrl;
            String loaclVideoUrl = "";
            if (StringUtils.isNotBlank(videoUrl)) {
                loaclVideoUrl = videoUrl;
            }
            urlModel = new PicUrlInfo();
            urlModel.setLocalUrl(loaclPicUrl);
            urlModel.setNetUrl(netPicUrl);
            urlModel.setVideoLocalUrl(loaclVideoUrl);
            urlModel.setVideoNetUrl(netVideoUrl);
            list_img.add(urlModel);
        }
    }

    /**
     * The chooser dialog is built and wired only once and then reused; the first call shows it
     * inside the build block and again at the end.
     */
    private void addImg() {
        if (picdialog == null) {
            View view = View.inflate(this, R.layout.dialog_select, null);
            TextView Txt01, Txt02, Txt03;
            LinearLayout upload_video;
            Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);

            Txt02 = (TextView) view.findViewById(R.id.select_Gender_women);
            Txt03 = (TextView) view.findViewById(R.id.select_Gender_many);//多图上传入口

            upload_video = (LinearLayout) view.findViewById(R.id.upload_video);//视频上传入口

            Txt03.setVisibility(View.VISIBLE);
            upload_video.setVisibility(View.VISIBLE);

            Txt01.setText("拍照");
            Txt02.setText("单张上传");
            View v = view.findViewById(R.id.select_Gender_V);
            para = Txt01.getLayoutParams();
            // The first option is stretched to the full screen width measured in initData.
            para.width = screenWidth;
            Txt01.setLayoutParams(para);


            picdialog = new Dialog(this, R.style.friend_dialog);
            picdialog.setContentView(view);
            picdialog.show();
            Txt01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageUtil.takePhotoFromCamera(ServiceReleaseOrEditActivity.this.getTakePhoto(), 0, 0, 0);
                    picdialog.cancel();
                }
            });
            //单张上传
            Txt02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageUtil.takePhotoFromGallery(ServiceReleaseOrEditActivity.this.getTakePhoto(), 0, 0, 0);
                    picdialog.cancel();
                }
            });
            //多图上传入口
            Txt03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One list entry is not counted, so the multi-pick limit is 20 minus (size −
                    // 1); with 6 entries, up to 15 more pictures can be picked.
                    int mlimit = list_img.size() - 1;
                    ImageUtil.takePhotosFromGallery(ServiceReleaseOrEditActivity.this.getTakePhoto(), 0, 0, 20 - mlimit, 0);
                    picdialog.cancel();
                }
            });
            //视频上传入口
            upload_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video picking requires camera and audio permissions, so the picker opens
                    // only after the permission check.
                    applyPermissions();
                }
            });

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 520:    //视频上传;
                    //如果没有文件则返回；
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        videoPath = FileUtils.getPath(ServiceReleaseOrEditActivity.this, data.getData());
                    } else {
                        videoPath = FileUtils.getRealPathFromURI(ServiceReleaseOrEditActivity.this, data.getData());
                    }
                    // The video must resolve to a path, end in ".mp4", exist, and be at most 50
                    // MiB (52,428,800 bytes); each failed check shows a toast and stops.
                    if (videoPath == null) {
                        ToastUtil.showShort(ServiceReleaseOrEditActivity.this, "文件格式有误");
                        return;
                    }
                    File file = new File(videoPath);
                    if (!videoPath.endsWith(".mp4")) {
                        ToastUtil.showShort(ServiceReleaseOrEditActivity.this, "文件格式有误");
                        return;
                    }
                    if (!file.exists()) {
                        ToastUtil.showShort(ServiceReleaseOrEditActivity.this, "文件不存在");
                        return;
                    }
                    if (file.length() > 50 * 1024 * 1024) {
                        ToastUtil.showShort(ServiceReleaseOrEditActivity.this, "文件大于50M");
                        return;
                    }
                    // The upload client is created and initialized once and released in onDestroy.
                    if (vodsVideoUploadClient == null) {
                        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
                        vodsVideoUploadClient.init();//初始化上传器
                    }
                    // A frame from the video serves as the cover picture; if none can be made, the
                    // video is rejected. Once uploading finishes, the flow continues in
                    // OnUploadVideoSuccess.
                    imagePath = ImageUtil.getImagePath(this, videoPath);
                    if (StringUtils.isEmpty(imagePath)) {
                        ToastUtil.showShort(ServiceReleaseOrEditActivity.this, "文件格式有误");
                        return;
                    }
                    //开始上传视频及封面图;
                    AliyunUploadVideo.upLoadVideo(this, vodsVideoUploadClient, imagePath, videoPath);
                    break;
                case 202:        // 加载所有图片
                    // The returned list replaces list_img, and the grid and footer are refreshed;
                    // failures while reading it are printed and not shown to the user.
                    try {
                        list_img.clear();
                        List<PicUrlInfo> list = (List<PicUrlInfo>) data.getSerializableExtra("list");
                        for (int i = 0; i < list.size(); i++) {
                            if (i <= 20) {
                                list_img.add(list.get(i));
                            }
                        }
                        adapter.update(list_img);
                        setFootNoPositionChangeItemCount(list_img.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 205:    // 设置价格返回;
                    // The edited specs fully replace the old ones, and an empty price becomes "0"
                    // so that later numeric parsing of the price works.
                    specList.clear();
                    specList.addAll(JSON.parseArray(data.getStringExtra("speclist"), PostSpec.class));

                    price = data.getStringExtra("price");
                    durationDayType = data.getIntExtra("selectDays", 1);
                    if (StringUtils.isEmpty(price)) {
                        price = "0";
                    }
                    break;
            }
        }

    }

    /**
     * 阿里云视频上传成功后的回调方法
     * videoId : 阿里云视频资源标识
     */
    @Override
    public void OnUploadVideoSuccess(String videoId, String imagePath) {
        // Exchanges the video id for a playable URL; the matching branch of onHttpSuccess then
        // adds the video entry using the cover stored in imagePath.
        HttpServiceOther.GetAliyunVodPlayUrl(mHttpClient, videoId, this, null);
    }

    @Override
    public void OnUploadVideoFailed(String code, String message) {
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Each picked picture is added and its upload started one by one, and the grid is
        // refreshed once after all of them.
        for (TImage mImage : result.getImages()) {
            localPath = mImage.getOriginalPath();
            setDate(localPath, "pic");
        }

        adapter.update(list_img);
        setFootNoPositionChangeItemCount(list_img.size());

    }

    /**
     * upType - video or pic 判断是视频还是图片上传;
     *
     * @param localPath
     */
    private void setDate(final String localPath, String upType) {
        // Each picture gets a random ".png" path under a fixed folder, which serves both as its
        // upload target and as its netUrl.
        String netUrl = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
        // The task starts before the entry is added, but its result handler runs on the UI thread
        // after this method returns, so a failed upload can always find and remove the entry.
        new ImageLoadTask().execute(localPath, netUrl);//压缩和上传，异步任务
        PicUrlInfo model = new PicUrlInfo();
        model.setLocalUrl(localPath);
        model.setNetUrl(netUrl);

        if ("video".equals(upType)) {
            model.setVideoLocalUrl(videoPath);
            model.setVideoNetUrl(videoNetUrl);
        }
        list_img.add(model);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();//上传操作完成后，释放上传过程中临时文件占用空间
        }
    }

    /*multi-threading*/
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        private String failedNetPath;

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {

                String path = strings[0];
                String netpath = strings[1];
                AliyunUpload.upyload(netpath, ImageUtil.compressAndAddWatermark(path), ServiceReleaseOrEditActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                // Recording the failed path tells onPostExecute which list entry to remove.
                failedNetPath = strings[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Successful uploads need no UI change because the entry was added before the upload
            // started.
            if (failedNetPath == null) {
                return;
            }
            PicUrlInfo.removeByNetUrl(list_img, failedNetPath);
            adapter.update(list_img);
            setFootNoPositionChangeItemCount(list_img.size());
            ToastUtil.showShort(ServiceReleaseOrEditActivity.this, "图片上传失败");
        }
    }


    /////////////////////权限问题//////////////////////////////////
    protected String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * 检查权限
     * Android 6.0+
     */
    private void applyPermissions() {
        // Permissions that are already granted open the picker right away; otherwise the request
        // goes out with code 0 and the result arrives through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, perms)) {
            godo();
        } else {
            EasyPermissions.requestPermissions(this, "为了您能正常使用视频功能，旅包需要获取您视频录制和录音权限，请允许。", 0, perms);
        }
    }

    /**
     * 说明: 打开系统选择器选择视频
     */
    private void godo() {
        // Opens the system picker for any openable video with request code 520 and closes the
        // chooser dialog.
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 520);
        picdialog.dismiss();
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        // All permissions are checked again because this callback can report only part of the set
        // as granted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            godo();
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the dialog, which offers to close this screen or open the
        // app's system settings page.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle("为了您能正常使用视频功能，旅包需要获取您视频录制和录音权限，请允许。")
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getApplication().getPackageName(), null));
                            startActivityForResult(localIntent, 1);
                        }
                    }).create();
            mAlertDialog.show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what makes the library call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void deleteImg(final PicUrlInfo item) {
        View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
        TextView TitleStr = (TextView) view.findViewById(R.id.dialog_content);
        TitleStr.setText("确定删除？");
        Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
        Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the chosen entry from the shared list and refreshes the grid and the
                // footer so the pinned cell returns once the list is under 20 entries.
                list_img.remove(item);
                adapter.update(list_img);
                setFootNoPositionChangeItemCount(list_img.size());
                dialog.cancel();
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onItemClickImg(int position, String addImgFlag) {
        // The add cell carries the flag "true" and opens the chooser; any other cell opens the
        // viewer at that position.
        if ("true".equals(addImgFlag)) {
            //add
            addImg();
        } else {
            //配置图片信息以及跳转到查看图片界面
            browsePicAndVideo(list_img, position);
        }

    }

    /**
     * 网络请求返回 相关接口数据填充;
     *
     * @param url    网络请求标记
     * @param result 网络请求返回结果
     * @param sign
     */
    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        // Dispatches on the request URL; any exception thrown while handling a response is printed
        // and does not reach the user.
        super.onHttpSuccess(url, result, sign);
        try {

            if (url.equals("https://mobile.shopapi.example:446/post/getPostByID")) {
                loadDialog.dismiss();
                PostEntity model = JSON.parseObject(result, PostEntity.class);
                paint(model);

            } else if (url.equals("https://mobile.shopapi.example:446/post/savePost")) {

                saveSuccess(result, sign);

            } else if (url.equals("https://mobile.shopapp.example:446/common/getAliyunVodPlayUrl")) {
                // A play-URL reply that cannot be parsed leaves an empty video URL, but the cover
                // picture is still added as an entry.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        videoNetUrl = jsonObject.getString("playUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        videoNetUrl = "";
                    }
                    setDate(imagePath, "video");
                    adapter.update(list_img);
                    setFootNoPositionChangeItemCount(list_img.size());
                }
            } else if (url.equals("https://mobile.shopapi.example:446/currency/getCurrencyList")) {
                currencyList = JSON.parseArray(result, CurrencyJsonModel.class);
                currencyNameList.clear();
                // Names are collected in the same order as currencyList, so a popup row index
                // selects the matching currency.
                if ((currencyList != null) && (currencyList.size() > 0)) {
                    for (CurrencyJsonModel model : currencyList
                            ) {
                        currencyNameList.add(model.getCurrencyName());
                    }
                    // The new-post path creates the empty grid and chooses a currency; every other
                    // republishType fetches the stored post, which paint then shows.
                    if (2 == republishType) {//republishType = 2 初次编辑
                        //adapter 初始化
                        adapter = new PicGridAdapter(this, list_img, 20, mDragView);
                        mDragView.setAdapter(adapter);
                        adapter.setOnItemClickListener(this);
                        setFootNoPositionChangeItemCount(list_img.size());
                        setCurrency();
                    } else {
                        loadDialog = DailogUtil.showLoadingDialog(this);
                        getPostInfo();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the save reply; a resultCode of "0" means success, and any other code only shows a
     * toast.
     */
    private void saveSuccess(String result, String sign) {
        saveDialog.dismiss();

        Response res = JSON.parseObject(result, Response.class);

        Intent intent = new Intent();

        if ("0".equals(res.resultCode)) {
            // For republishType 0 the caller gets the rebate as an amount: a percentage becomes
            // price × rate × percent / 100, for example 200 × 1.0 × 10 / 100 = 20, while a fixed
            // rebate is passed as it is; the price text, currency sign and first entry's netUrl go
            // with it.
            if (republishType == 0) {
                double price_fanli = 0;
                if (1 == rebateType) {
                    price_fanli = Double.valueOf(price) * Double.valueOf(exchangeRate) * (rebateAmount / 100);
                } else if (2 == rebateType) {
                    price_fanli = rebateAmount;
                }
                intent.putExtra("postID", serviceID);
                intent.putExtra("title", mInputTitle.getText().toString());
                //返利和单价
                intent.putExtra("fanli", "" + price_fanli);
                intent.putExtra("price", "" + mPrice.getText().toString());
                intent.putExtra("currencySymbol", "" + currencySign);

                if (list_img != null && list_img.size() > 0) {
                    intent.putExtra("picUrls", list_img.get(0).getNetUrl());
                }

                setResult(Activity.RESULT_OK, intent);
            } else if (1 == republishType) {//重新发布逻辑;
                intent.putExtra("postID", serviceID);
                setResult(Activity.RESULT_OK, intent);
            } else if (addFlag) {
                setResult(Activity.RESULT_OK);
            } else {
                // Without addFlag a first save opens the member's post list and flags the find
                // page to reload.
                Fragment_Find.setResumeLoad(true);//新增景点和服务之后通知主页面刷新
                intent.setClass(ServiceReleaseOrEditActivity.this, MyPostActivity.class);
                startActivity(intent);
            }
            saveLastCurrency();
            finish();
        } else {
            ToastUtil.showShort(this, "提交失败");
        }
        // Reset on both outcomes so the user can submit again after a failure.
        clickFlag = true;
    }

    /**
     * 请求失败
     *
     * @param url      网络请求标记
     * @param errorMsg 网络请求返回错误信息
     * @param sign
     */
    @Override
    public void onHttpFail(String url, String errorMsg, String sign) {
        super.onHttpFail(url, errorMsg, sign);
        // A failed currency request only shows a toast, so neither the new-post grid nor the
        // stored post gets loaded.
        if (url.equals("https://mobile.shopapi.example:446/currency/getCurrencyList")) {
            ToastUtil.showShort(this, "获取货币信息错误");
        } else {
            if (url.equals("https://mobile.shopapi.example:446/post/getPostByID")) {
                loadDialog.dismiss();
            } else if (url.equals("https://mobile.shopapi.example:446/post/savePost")) {//post/savePost;
                // Dismisses the save dialog and re-enables submit so the save can be retried.
                saveDialog.dismiss();
                clickFlag = true;
            }
            ToastUtil.showShort(this, "网络错误");

        }
    }
}
