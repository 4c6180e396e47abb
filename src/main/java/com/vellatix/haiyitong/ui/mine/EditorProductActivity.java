/*
 * Edits or publishes one product. Existing products are loaded through signed HTTP requests; a new
 * product starts from the member's default warehouse and settings. The user fills the form
 * directly or through child screens for brand, category, merchant, channel, specs, suite
 * components, pictures and video, and the whole form is posted as one JSON payload. Control starts
 * in myOnCreate: checking a warehouse radio button fetches the product, and paint() spreads it
 * across the fields. onActivityResult updates shared state such as listSpecs, listGroupGoods, the
 * channel and the picture lists. submit() validates, builds pipe-delimited picture strings and
 * hands off to addUpdProduct.
 */
package com.vellatix.haiyitong.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.bigkoo.pickerview.TimePickerView;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.CurrencyEnum;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.DialogSelectBusinessAdapter;
import com.vellatix.haiyitong.adapter.PicGridAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.aliyun.AliyunUploadVideo;
import com.vellatix.haiyitong.util.NetWatchdog;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.entity.HSCodeEntity;
import com.vellatix.haiyitong.entity.ItemProductInfo;
import com.vellatix.haiyitong.entity.MallInfo;
import com.vellatix.haiyitong.entity.MitoInfo;
import com.vellatix.haiyitong.entity.PicUrlInfo;
import com.vellatix.haiyitong.entity.RecommendInfo;
import com.vellatix.haiyitong.entity.SpecificationsInfo;
import com.vellatix.haiyitong.entity.TransportEntity;
import com.vellatix.haiyitong.entity.WarehouseBean;
import com.vellatix.haiyitong.groupgoods.GoodsGroupCreateActivity;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.ParameterConfigurationActivity;
import com.vellatix.haiyitong.ui.mito.SearchMyMitoActivity;
import com.vellatix.haiyitong.ui.recommend.CommodityPoolActivity;
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import com.vellatix.haiyitong.ui.shopping.Select_Brand02;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.DisplayUitl;
import com.vellatix.haiyitong.util.FileUtils;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.MaxLengthWatcher;
import com.vellatix.haiyitong.util.PointLengthFilter;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.DragSortGridView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 商品编辑
 *
 */
public class EditorProductActivity extends Base implements OnClickListener, AliyunUploadVideo.OnUploadVideoSuccessListener, EasyPermissions.PermissionCallbacks {
    /**
     * Static, so every instance shares it. While true, touching the suite switch on a product that
     * already has suite or spec data opens a warning instead of toggling. initView sets it to
     * true. Confirming the warning clears it, and so does any HTTP response that leaves fewer than
     * two warehouses.
     */
    public static boolean isNeedShow = true;
    /**
     * Merchants returned by load() and shown in the merchant picker. addBusiness inserts at index
     * 0 and DelMarket removes by index, so position and the adapter selection must stay in step
     * with this list.
     */
    private List<MallInfo> list = new ArrayList<>();
    private MitoInfo mitoinfo;
    private Button mCheckFanLiType;
    private EditText mETName;
    private TextView mKeywords;
    private TextView mYunfei;
    private TextView mGuanshui;
    private EditText mETPay;
    private TextView mETPayTv;
    private EditText mETStock;
    private EditText mETWeight;
    private TextView mETNote;
    private EditText mNum;
    private EditText mBuyNum;
    private EditText mCankaoPrice;
    private TextView mTxtBrand;
    private TextView mTxtMarket;
    private TextView mTxtChannel;
    private TextView mTxtType;
    private TextView mTxtEndData;
    private TextView mTextAddview;
    private EditText mTxtRefcode;
    private LinearLayout mLLBtnCalculator_TransferAndTax;
    private LinearLayout mLLBrand;
    private LinearLayout mLLMarket;
    private LinearLayout mLLType;
    private LinearLayout mLLChannel;
    private LinearLayout mLLEndData;
    private LinearLayout mLLSpecifications;
    private LinearLayout mLLFanli;
    private LinearLayout mImgDel;
    private LinearLayout mLinSelect;
    private LinearLayout mLinOriginallink;//添加商品原始链接
    private LinearLayout LL_advanced_setting;
    private PicGridAdapter padapter;
    private PicGridAdapter infoadapter;
    private PicGridAdapter problemAdapter;
    private DragSortGridView ProGridView;
    private DragSortGridView ImgGridView;
    private DragSortGridView problemImgInfoGridView;
    private CheckBox check_onpenflag;
    private Button mBtnOK;
    public Map<String, String> map = new HashMap<>();
    private RecommendInfo mitem;
    private Dialog mDialog;
    private ListView mListview;
    private String BPClueID;
    private String Type;
    private String Name;
    private String Refcode;
    private DialogSelectBusinessAdapter dialogAdapter;
    /**
     * Brand, category and channel codes default to "0" because getProductInfo parses them with
     * Integer.parseInt; getProductInfo also resets empty codes to "0".
     */
    private String mBrandName = "";
    private String mBrandCode = "0";
    private String mItemCode = "0";
    private String mItemName = "";
    private String EDate = "";
    private String mChannelName = "";
    private String mChannelCode = "0";
    private String mMarketName = "";
    private String mMarketCode = "";
    private String productName;
    /**
     * Picture lists for the carousel, the detail section and the after-sale section. imgflag "1",
     * "2" and "3" choose which list a new upload joins. submit() serializes them into picUrls,
     * picTypes and questionPicUrls.
     */
    private List<PicUrlInfo> list_img = new ArrayList<>();
    private List<PicUrlInfo> list_info = new ArrayList<>();
    private List<PicUrlInfo> list_problem = new ArrayList<>();
    /**
     * Suite components. Set from the suite editor result, or rebuilt from the inventory list in
     * getInventoriesList when the loaded product is a suite. In suite mode the payload sends this
     * list in place of listSpecs.
     */
    private List<GoodsGroupCreateActivity.GoodsGroupBean> listGroupGoods;
    /**
     * Spec rows. A single row whose color and size are both 默认 counts as the plain product, and
     * the stock and price typed on this screen are copied into it before it leaves.
     */
    private List<SpecificationsInfo> listSpecs = new ArrayList<>();
    private String goodsGroup;
    /**
     * Values kept as strings so they can be posted unchanged. paint() strips a trailing ".00", so
     * 12.00 is shown as 12.
     */
    private String ProductPrice = "0";
    private String OrginalPrice = "0";
    private String specTemplateID = "";
    private String Weight = "0";
    private String Yunfei = "0";
    private String GuanShui = "0";
    private Integer LimitNum = 0;
    private Integer MinPurchaseNum = 0;
    /**
     * Selected merchant row in the picker: -2 when the list is empty, -1 when nothing is selected,
     * otherwise the row index.
     */
    private int position = 0;
    /**
     * Total stock posted as num. Seeded from the Intent, then replaced by the spec screen result
     * and finally parsed from the stock field in submit().
     */
    private int stockNum = 0;
    private ImageView mDelet_img;
    private TextView recommend_save_Btn;
    private Button recommend_release_Btn;
    private EditText mFanLiDate;
    private TextView mFanLiName;
    private Switch mCb_special_merchandise;
    private LinearLayout mLL_show_percentage;
    private LinearLayout mLL_recommend_keywords;
    private LinearLayout mLL_ETPay;
    private LinearLayout ll_stock;
    private EditText medit_goods_skucode_et;
    private RelativeLayout mRL_jump;
    private LinearLayout mLL_ifSetTransferAndTaxFeeSeparately;
    private LinearLayout ll_special_merchandise;
    private LinearLayout mDoGroupLl;
    private LinearLayout goodsGroupSwitchLl;
    private TextView mDoGroupTl;
    private Switch mGoodsGroupSwi;
    private LinearLayout mDoPresaleTimeLl;
    private TextView mDoPresaleTimeTv;
    private Switch mGoodsPresaleSwi;
    private LinearLayout warehouseLl;
    private RadioGroup rp;
    private View hsllv;
    private String videoNetUrl;
    ViewGroup.LayoutParams para;
    private String imagePath;
    private String[] picUrlParts;
    private String[] picTypeParts;
    /**
     * Target list for the next picture or video: "1" carousel, "2" detail, "3" after-sale. addImgP
     * sets it before the source dialog opens, and setDate and updateAdapter read it when results
     * come back.
     */
    private String imgflag;
    private Dialog picdialog;
    private PicUrlInfo urlItem;
    private TimePickerView pvTime;
    private StringBuffer sBufferurl;
    private StringBuffer sBuffertype;
    private StringBuffer sBuffertproblem;
    /**
     * Global currency symbol. When it differs from the RMB symbol, submit() converts the price by
     * the configured exchange rate before comparing it with a fixed rebate.
     */
    private String currencyFuhao;
    private boolean ifOpenBondedWarehouse;
    /**
     * Status posted with the product. The release button forces 3. The save bar uses the Intent
     * value, or 1 when none was passed. updateResult switches to 6 when the end time has passed.
     */
    private int productStatusCode = 1;

    int screenWidth;
    LinkedHashMap<String, String> paramsmap = new LinkedHashMap<String, String>();
    AsyncHttpClient client = new AsyncHttpClient();
    RequestParams params = new RequestParams();
    private String localPath = "";
    private String RefProductID;
    private List<String> previewlist = new ArrayList<>();
    /**
     * Kind of original-purchase link, as a numeric string. It is reset to "0" when the link field
     * is empty and parsed with Integer.parseInt in getProductInfo.
     */
    private String linkType = "0";
    private TextView mTxtOriginallink;
    private ScrollView scrollview;
    private String MemberHSCode = "";
    private String photoID = "";
    private String initTime = "";
    private Dialog dialog;

    private String deletPromptingLanguage = "";
    private SimpleDateFormat formatter;
    protected String countryCode = "";
    /**
     * Rebate mode: 1 is a percentage, 2 a fixed amount, 3 a supply price. mCheckFanLiType cycles
     * through the modes, and selectFanliType relabels the rebate field to match.
     */
    private int rebateType = 2;
    private float rebateAmount = 0f;
    private ImageButton mBtnCodeSelection;
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * False while stock and price are locked because real specs exist. Touches on those fields
     * then open the spec screen instead of typing.
     */
    private boolean hasFocusable = true;
    private LinearLayout mLinearCancel;
    /**
     * Camera and microphone permissions checked by applyPermissions before the video picker opens.
     */
    protected String perms[] = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private LinearLayout ll_free_shipping_swi;
    private Switch free_shipping_swi;
    private LinearLayout ll_tariff_free_swi;
    private Switch tariff_free_swi;
    private LinearLayout ll_ETguanshui;
    /**
     * Held as the string "true" or "false". When "true", the freight and tariff rows are shown,
     * validated, sent and recalculated.
     */
    private String ifSetTransferAndTaxFeeSeparately = "false";
    private List<WarehouseBean> warehouseBeanList = new ArrayList<>();
    /**
     * Warehouse the product is edited for. submit() refuses to run without it, and the channel,
     * inventory and default-transport requests all send it.
     */
    private String selectWarehouseID;
    protected boolean ifDomesticBusiness = true;
    private int specialProductRebateType;
    private int productRebateType;
    private Dialog dialogDel1;
    private LinearLayout mLL_recommend_save_Btn;

    private Dialog tips1Dialog;
    /**
     * Presale labels and day counts, matched by index. mPresaleTimeCode holds the chosen day
     * count; 0 means nothing chosen, which submit() refuses while presale is on.
     */
    String[] mPresaleTimeNames = {"7天", "14天", "21天"};
    int[] mPresaleTimeCodes = {7, 14, 21};
    int mPresaleTimeCode = 0;
    private AlertDialog.Builder mPresaleTimeDialog;
    private boolean ifSpecialSupplyProduct = false;

    private boolean ifMustSkuCode = false;
    private boolean ifMustRefCode = false;

    private ImageView Brand_delete_iv;//选择品牌删除图标

    /**
     * Order matters here. Views are bound before initIntent relabels the buttons. initIntent sets
     * Type before initDate uses it to choose which warehouse request to send. The field listeners
     * are attached last, by initEvent.
     */
    @Override
    protected void myOnCreate(Bundle savedInstanceState) {

        initView();
        getUserCountry();
        initIntent();
        initDate();
        load();//我的商户
        initEvent();

    }

    /**
     * Delay in milliseconds between the last price or weight edit and the freight recalculation.
     */
    int duration = 1000;
    /**
     * Runs delayRun. Each new edit removes the pending run first, so only the last scheduled one
     * fires.
     */
    private Handler mHandler = new Handler();

    /**
     * Binds every view, gives the three picture grids five draggable columns, and attaches
     * listeners that only involve other views. It also restricts numeric input and adds the
     * currency symbol to the fee titles.
     */
    private void initView() {
        isNeedShow = true;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        LL_advanced_setting = (LinearLayout) findViewById(R.id.LL_advanced_setting);
        check_onpenflag = (CheckBox) findViewById(R.id.check_setflag);
        ProGridView = (DragSortGridView) findViewById(R.id.ProductGridView);
        ImgGridView = (DragSortGridView) findViewById(R.id.ImgInfoGridView);
        problemImgInfoGridView = (DragSortGridView) findViewById(R.id.problem_ImgInfoGridView);
        ProGridView.setNumColumns(5);//设置一排放多少个图片
        ProGridView.setDragModel(1);//设置是否可以拖拽
        ImgGridView.setNumColumns(5);//设置一排放多少个图片
        ImgGridView.setDragModel(1);//设置是否可以拖拽
        problemImgInfoGridView.setNumColumns(5);//设置一排放多少个图片
        problemImgInfoGridView.setDragModel(1);//设置是否可以拖拽
        recommend_release_Btn = (Button) findViewById(R.id.recommend_release_Btn);
        recommend_save_Btn = (TextView) findViewById(R.id.recommend_save_Btn);
        mLL_recommend_save_Btn = (LinearLayout) findViewById(R.id.ll_recommend_save_Btn);
        mLLBtnCalculator_TransferAndTax = (LinearLayout) findViewById(R.id.btn_calculator_price);
        mBtnCodeSelection = (ImageButton) findViewById(R.id.btn_code_selection);
        mLLBrand = (LinearLayout) findViewById(R.id.recommend_release_LLBrand);
        mDoGroupLl = (LinearLayout) findViewById(R.id.do_group_ll);
        mDoGroupTl = (TextView) findViewById(R.id.do_group_tv);
        mGoodsGroupSwi = (Switch) findViewById(R.id.goods_group_swi);
        warehouseLl = (LinearLayout) findViewById(R.id.warehouse_ll);
        ll_special_merchandise = (LinearLayout) findViewById(R.id.ll_special_merchandise);
        mDoPresaleTimeTv = (TextView) findViewById(R.id.do_presale_time_tv);
        mDoPresaleTimeLl = (LinearLayout) findViewById(R.id.do_presale_time_ll);
        mGoodsPresaleSwi = (Switch) findViewById(R.id.goods_presale_swi);
        // The presale day row is visible only while presale is on. submit() likewise checks the
        // day count only in that state.
        mGoodsPresaleSwi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDoPresaleTimeLl.setVisibility(View.VISIBLE);
                } else {
                    mDoPresaleTimeLl.setVisibility(View.GONE);
                }
            }
        });
        rp = (RadioGroup) findViewById(R.id.rp);
        // Each warehouse radio button carries its warehouse ID as its tag. Checking one reloads
        // the product for that warehouse, so a setChecked call from code also triggers a fetch.
        rp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View child = group.findViewById(checkedId);
                if (child.getTag() != null) {
                    String id = (String) child.getTag();
                    loadProductInfo(id);
                }
            }
        });
        hsllv = findViewById(R.id.hsllv);
        // The listener stays registered and runs on every layout pass; it only widens the radio
        // group once the container has a measured width.
        hsllv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获得容器的宽度之后进行对横向ListView的宽度赋值
                if (hsllv.getWidth() > 0) {
                    rp.setMinimumWidth(hsllv.getWidth());
                }
            }
        });
        mLLType = (LinearLayout) findViewById(R.id.recommend_release_LLType);
        mLLMarket = (LinearLayout) findViewById(R.id.buy_request_LLMarket);
        mLLChannel = (LinearLayout) findViewById(R.id.recommend_release_LLChannel);
        mLLChannel.setVisibility(View.GONE);
        mLLEndData = (LinearLayout) findViewById(R.id.recommend_release_LLEndData);

        mTxtBrand = (TextView) findViewById(R.id.recommend_release_TxtBrand);
        Brand_delete_iv = (ImageView) findViewById(R.id.Brand_delete_iv);
        // The brand delete icon is visible only while a brand name is shown. Clearing the brand
        // through the icon empties the text, which hides the icon again.
        mTxtBrand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    Brand_delete_iv.setVisibility(View.VISIBLE);
                } else {
                    Brand_delete_iv.setVisibility(View.GONE);
                }
            }
        });

        mTxtType = (TextView) findViewById(R.id.recommend_release_TxtType);
        mTxtMarket = (TextView) findViewById(R.id.recommend_release_TxtMarket);
        mTxtChannel = (TextView) findViewById(R.id.recommend_release_TxtChannel);
        mTxtEndData = (TextView) findViewById(R.id.recommend_release_TxtEndData);
        mTxtRefcode = (EditText) findViewById(R.id.recommend_refcode_editedit);
        mETName = (EditText) findViewById(R.id.recommend_release_ETName);
        mYunfei = (TextView) findViewById(R.id.recommend_release_Yunfei);
        mGuanshui = (TextView) findViewById(R.id.recommend_release_ETguanshui);
        mETPay = (EditText) findViewById(R.id.recommend_release_ETPay);
        mETPayTv = (TextView) findViewById(R.id.recommend_release_ETPay_tv);
        // Price accepts decimal input. Each numeric field gets a PointLengthFilter built from a
        // ceiling string and a count of decimal places.
        mETPay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mETPay.setFilters(new InputFilter[]{new PointLengthFilter("999999999", 2)});
        mETStock = (EditText) findViewById(R.id.recommend_release_stock);
        mETWeight = (EditText) findViewById(R.id.recommend_release_ETWeight);
        mETWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
        mETWeight.setFilters(new InputFilter[]{new PointLengthFilter("9999999", 0)});
        mETNote = (TextView) findViewById(R.id.recommend_release_ETNote);
        mNum = (EditText) findViewById(R.id.recommend_release_ETNum);
        mNum.setFilters(new InputFilter[]{new PointLengthFilter("999999", 0)});
        mBuyNum = (EditText) findViewById(R.id.recommend_release_buyNum);
        mBuyNum.setFilters(new InputFilter[]{new PointLengthFilter("999999", 0)});
        mCankaoPrice = (EditText) findViewById(R.id.domestic_reference_price);
        mKeywords = (TextView) findViewById(R.id.recommend_keywords_editedit);
        mCankaoPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mCankaoPrice.setFilters(new InputFilter[]{new PointLengthFilter("1000000000", 2)});

        mLLSpecifications = (LinearLayout) findViewById(R.id.buy_request_LLSpecifications);
        mLinOriginallink = (LinearLayout) findViewById(R.id.buy_request_Originallink);
        mTxtOriginallink = (TextView) findViewById(R.id.recommend_Originallink);
        mRL_jump = (RelativeLayout) findViewById(R.id.rl_jump);
        mDelet_img = (ImageView) findViewById(R.id.delet_img);
        /**
         * 返利
         */
        mLLFanli = (LinearLayout) findViewById(R.id.ll_fanli);
        mFanLiName = (TextView) findViewById(R.id.fanli_name);
        mFanLiDate = (EditText) findViewById(R.id.recommend_release_fanlistock);
        mCheckFanLiType = (Button) findViewById(R.id.checkbox_fanli);
        mLL_show_percentage = (LinearLayout) findViewById(R.id.LL_show_percentage);

        mCb_special_merchandise = (Switch) findViewById(R.id.cb_special_merchandise);
        mLL_ETPay = (LinearLayout) findViewById(R.id.ll_ETPay);
        ll_stock = (LinearLayout) findViewById(R.id.ll_stock);
        medit_goods_skucode_et = (EditText) findViewById(R.id.edit_goods_skucode_et);
        mLL_recommend_keywords = (LinearLayout) findViewById(R.id.recommend_keywords);
        mLL_ifSetTransferAndTaxFeeSeparately = (LinearLayout) findViewById(R.id.ll_ifSetTransferAndTaxFeeSeparately);
        free_shipping_swi = (Switch) findViewById(R.id.free_shipping_swi);
        tariff_free_swi = (Switch) findViewById(R.id.tariff_free_swi);
        ll_free_shipping_swi = (LinearLayout) findViewById(R.id.ll_free_shipping_swi);
        ll_tariff_free_swi = (LinearLayout) findViewById(R.id.ll_tariff_free_swi);
        ll_ETguanshui = (LinearLayout) findViewById(R.id.ll_ETguanshui);

        CommonUtil.checkMoneyToDouble(mETPay);
        mETPay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mETPay.setFilters(new InputFilter[]{new PointLengthFilter("999999999", 2)});
        mFanLiDate.setFilters(new InputFilter[]{new PointLengthFilter("999999999", 2)});
        if ("1".equals(Type)) {
            Name = getIntent().getStringExtra("Name");
            mETName.setText(Name);
        }
        mETName.setFocusable(true);
        mETName.setFocusableInTouchMode(true);
        mETName.addTextChangedListener(new MaxLengthWatcher(mETName, 70));
        mETName.requestFocus();

        goodsGroupSwitchLl = (LinearLayout) findViewById(R.id.goods_group_switch_ll);

        // The global currency symbol is appended in brackets to the freight and tariff titles, so
        // a title T with symbol S becomes T(S).
        currencyFuhao = ParameterConfigurationActivity.getGlobalCurrencyFuhao(this, memberId);
        TextView goods_yunfei_title_tv = (TextView) findViewById(R.id.goods_yunfei_title_tv);
        goods_yunfei_title_tv.setText(goods_yunfei_title_tv.getText() + "(" + currencyFuhao + ")");
        TextView goods_guansui_title_tv = (TextView) findViewById(R.id.goods_guansui_title_tv);
        goods_guansui_title_tv.setText(goods_guansui_title_tv.getText() + "(" + currencyFuhao + ")");
    }

    /**
     * Reads the launch parameters; productStates is -1 when absent. Type "0" with status 3
     * relabels the release button. Types mito, release and "4" show the save bar with its default
     * label. Every other type shows the save bar labelled as save.
     */
    private void initIntent() {
        BPClueID = getIntent().getStringExtra("BPClueID");
        Type = getIntent().getStringExtra("type");
        RefProductID = getIntent().getStringExtra("RefProductID");
        stockNum = getIntent().getIntExtra("num", 0);
        productStatusCode = getIntent().getIntExtra("productStates", -1);
        ifSpecialSupplyProduct = getIntent().getBooleanExtra("filterProductType", false);
        if ("0".equals(Type) && (3 == productStatusCode)) {
            recommend_release_Btn.setText("保存");
        } else if ("mito".equals(Type) || "release".equals(Type) || "4".equals(Type)) {
            mLL_recommend_save_Btn.setVisibility(View.VISIBLE);
        } else {
            recommend_save_Btn.setText("保存");
            mLL_recommend_save_Btn.setVisibility(View.VISIBLE);
        }
        // The banner linking to the photo search is shown only for type "4", and only until the
        // user dismisses it. Dismissing stores "true" under DeletPromptingLanguage.
        try {
            deletPromptingLanguage = Pref.getString(this, "DeletPromptingLanguage", null);
            if ("true".equals(deletPromptingLanguage) || !"4".equals(Type)) {
                mRL_jump.setVisibility(View.GONE);
            } else {
                mRL_jump.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Types "2", "0" and "3" start from an existing product and ask for its warehouses; every
     * other type starts from the member's default warehouse. loadDate runs first in both cases to
     * fetch the member settings.
     */
    private void initDate() {
        loadDate();
        if ("2".equals(Type) || "0".equals(Type) || "3".equals(Type)) {
            intenet1();
        } else {
            if (ifSpecialSupplyProduct) {
                LL_advanced_setting.setVisibility(View.VISIBLE);
                mCb_special_merchandise.setChecked(ifSpecialSupplyProduct);
            }

            // For new products the debounced freight request is enabled at once. For existing
            // products it stays off until paint() has filled the fields.
            postDelayedFalg = true;
            intenet2();
            // A mito launch prefills from the MitoInfo JSON and the image lists in the Intent;
            // otherwise the three grids start from empty lists.
            if ("mito".equals(Type)) {
                mitoinfo = JSON.parseObject(getIntent().getStringExtra("info"), MitoInfo.class);
                paintMoto(mitoinfo);
            } else {
                setImgAdaper();
            }
        }

    }

    /**
     * Rebuilds the radio group from warehouseBeanList, one button per warehouse, tagged with its
     * ID. Every button except the last gets a 10 dp right margin, so three warehouses give two
     * gaps.
     */
    public void addWarehouse(int index) {
        int marginSize = DisplayUitl.dip2px(context, 10);
        rp.removeAllViews();
        for (int i = 0; i < warehouseBeanList.size(); i++) {
            WarehouseBean warehouseBean = warehouseBeanList.get(i);
            RadioButton mRadioButton = new RadioButton(context);
            mRadioButton.setText(warehouseBean.getWarehouseName());
            mRadioButton.setTextColor(getResources().getColorStateList(R.color.color_radiobutton));
            mRadioButton.setTag(warehouseBean.getWarehouseID());
            mRadioButton.setButtonDrawable(null);
            mRadioButton.setBackground(getResources().getDrawable(R.drawable.tag_bg));
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            if (i != warehouseBeanList.size() - 1) {
                lp.setMargins(0, 0, marginSize, 0);
            }
            mRadioButton.setLayoutParams(lp);
            rp.addView(mRadioButton);
        }
    }

    // 获取商品所在的仓库信息
    private void intenet1() {
        // Asks for the warehouses that hold this product; the answer is handled in onHttpSuccess,
        // matched by its URL.
        HttpService.SelectWarehouseInfoByProductID(mHttpClient, RefProductID, context, true, null);
    }

    // 获取个人默认的仓库信息
    private void intenet2() {
        // Asks for the member's default warehouse; the answer is handled in onHttpSuccess.
        HttpService.GetDefaultWarehouseByMemberID(mHttpClient, memberId, context, true, null);
    }

    /**
     * Dispatches the answers to HttpService requests by URL. A parse or JSON failure is printed,
     * and the rest of the method is skipped, including the warehouse-count check at the end.
     */
    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        try {
            if (url.equals("https://mobile.shopapi.example:446/product/selectWarehouseInfoByProductID")) {
                // A product's warehouse list replaces the current one. Checking the first button
                // then fires the radio listener, which loads the product for that warehouse.
                List<WarehouseBean> mwarehouseBeanList = JSON.parseArray(result, WarehouseBean.class);
                if (mwarehouseBeanList != null && !mwarehouseBeanList.isEmpty()) {
                    warehouseBeanList.clear();
                    warehouseBeanList.addAll(mwarehouseBeanList);
                    addWarehouse(0);
                    ((RadioButton) rp.findViewById(rp.getChildAt(0).getId())).setChecked(true);
                }
            } else if (url.equals("https://mobile.shopapi.example:446/member/getDefaultWarehouseByMemberID")) {
                // For a new product the default warehouse becomes the only choice. Its ID is
                // stored before getDefaultTransportModeCode runs, because that request sends it.
                WarehouseBean mwarehouseBean = JSON.parseObject(result, WarehouseBean.class);
                if (mwarehouseBean != null) {
                    selectWarehouseID = mwarehouseBean.getWarehouseID();
                    warehouseBeanList.clear();
                    warehouseBeanList.add(mwarehouseBean);
                    addWarehouse(-1);
                    getDefaultTransportModeCode();
                    ((RadioButton) rp.findViewById(rp.getChildAt(0).getId())).setChecked(true);
                }
            } else if (url.equals("https://mobile.shopapi.example:446/member/selectSloganAndProfit")) {
                // Member settings: fee handling, domestic flag, bonded warehouse, whether SKU and
                // reference codes are required, and the default rebate types for normal and
                // special-supply products.
                JSONObject objjson = new JSONObject(result);
                ifSetTransferAndTaxFeeSeparately = objjson.getBoolean("ifSetTransferAndTaxFeeSeparately") + "";
                ifDomesticBusiness = objjson.getBoolean("ifDomesticBusiness");
                ifOpenBondedWarehouse = objjson.getBoolean("ifOpenBondedWarehouse");
                ifMustSkuCode = objjson.getBoolean("ifMustSkuCode");
                ifMustRefCode = objjson.getBoolean("ifMustRefCode");
                specialProductRebateType = objjson.getInt("specialProductRebateType");
                productRebateType = objjson.getInt("productRebateType");
                // Only the new-product types take the member's default rebate type here; existing
                // products get theirs from paint().
                if (!"2".equals(Type) && !"0".equals(Type) && !"3".equals(Type)) {
                    if (ifSpecialSupplyProduct) {
                        rebateType = specialProductRebateType;
                    } else {
                        rebateType = productRebateType;
                    }
                    selectFanliType();
                }
                if (ifOpenBondedWarehouse) {
                    warehouseLl.setVisibility(View.VISIBLE);
                } else {
                    warehouseLl.setVisibility(View.GONE);
                }
                boolean ifSpecialSupplyMember = objjson.getBoolean("ifSpecialSupplyMember");
                if (ifSpecialSupplyMember) {
                    ll_special_merchandise.setVisibility(View.VISIBLE);
                } else {
                    ll_special_merchandise.setVisibility(View.GONE);
                }
                // Re-applies the fee row visibility now that the fee mode is known, using the
                // current suite switch state.
                setDate(mGoodsGroupSwi.isChecked());
            } else if (url.equals("https://mobile.shopapp.example:446/transport/calcFreightAndTariff")) {
                // Writes the calculated freight and tariff, but leaves a field alone while its
                // free switch is on, since that switch already shows 0.
                CalculatedFreightActivity.CalcFreightItem info = JSON.parseObject(
                        result, CalculatedFreightActivity.CalcFreightItem.class);
                if (!free_shipping_swi.isChecked()) {
                    mYunfei.setText("" + info.rmb);
                }
                if (!tariff_free_swi.isChecked()) {
                    mGuanshui.setText("" + info.tariff);
                }
            }
            // With fewer than two warehouses the suite-switch warning is turned off and its touch
            // guard removed, so the switch toggles directly.
            if (warehouseBeanList.size() < 2) {
                isNeedShow = false;
                mGoodsGroupSwi.setOnTouchListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
    }

    /**
     * Registers the click handlers and the listeners that tie form fields to each other. The
     * upload listener is set on AliyunUploadVideo so that upload results come back to this
     * activity.
     */
    private void initEvent() {
        AliyunUploadVideo.setOnUploadVideoSuccessListener(EditorProductActivity.this);
        mLLBtnCalculator_TransferAndTax.setOnClickListener(this);
        mBtnCodeSelection.setOnClickListener(this);
        recommend_release_Btn.setOnClickListener(this);
        mLL_recommend_save_Btn.setOnClickListener(this);
        mLLSpecifications.setOnClickListener(this);

        mLLBrand.setOnClickListener(this);
        mLLType.setOnClickListener(this);
        mLLMarket.setOnClickListener(this);
        mLLChannel.setOnClickListener(this);
        mLLEndData.setOnClickListener(this);
        mLinOriginallink.setOnClickListener(this);
        mETNote.setOnClickListener(this);
        mRL_jump.setOnClickListener(this);
        mDelet_img.setOnClickListener(this);
        mDoGroupTl.setOnClickListener(this);
        Brand_delete_iv.setOnClickListener(this);
        mCheckFanLiType.setOnClickListener(this);

        mLL_recommend_keywords.setOnClickListener(this);
        // Switching suite mode swaps the price, fee and spec rows for the suite row. The tag is
        // false while paint() sets the switch from loaded data. Only a change made while the tag
        // is true drops the suite list and specs, unlocks stock and price, and shows the suite as
        // unset.
        mGoodsGroupSwi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDoGroupLl.setVisibility(View.VISIBLE);
                    mLLSpecifications.setVisibility(View.INVISIBLE);
                    ll_free_shipping_swi.setVisibility(View.GONE);
                    ll_ETguanshui.setVisibility(View.GONE);
                    mLL_ETPay.setVisibility(View.GONE);
                } else {
                    mDoGroupLl.setVisibility(View.GONE);
                    mLLSpecifications.setVisibility(View.VISIBLE);
                    ll_free_shipping_swi.setVisibility(View.VISIBLE);
                    mLL_ETPay.setVisibility(View.VISIBLE);
                    if (ifDomesticBusiness) {
                        ll_ETguanshui.setVisibility(View.GONE);
                    } else {
                        ll_ETguanshui.setVisibility(View.VISIBLE);
                    }
                }
                if (mGoodsGroupSwi.getTag() != null && ((Boolean) mGoodsGroupSwi.getTag())) {
                    listGroupGoods = null;
                    listSpecs.clear();
                    setEditext(true, 0xff3e3e3e);
                    mDoGroupTl.setText("未设置");
                }

            }
        });
        // The checkbox reveals the advanced section and moves focus to the purchase-limit field.
        check_onpenflag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean flag) {
                if (flag) {
                    LL_advanced_setting.setVisibility(View.VISIBLE);
                    mNum.requestFocus();
                } else {
                    LL_advanced_setting.setVisibility(View.GONE);
                }
            }
        });
        // Special-supply products use the member's special rebate type, normal products the normal
        // one. Toggling swaps the mode and relabels the field, which also clears any amount
        // already typed.
        mCb_special_merchandise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ifSpecialSupplyProduct = true;
                    rebateType = specialProductRebateType;
                } else {
                    ifSpecialSupplyProduct = false;
                    rebateType = productRebateType;
                }
                selectFanliType();
            }
        });
        mETPay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if ("false".equals(ifSetTransferAndTaxFeeSeparately)) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!hasFocusable) {
                            if (CommonUtil.isFastDoubleClick(1)) return false;
                            gotoSpecs();
                        }
                    }
                }
                return false;
            }
        });
        //规格库存
        mETStock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Reacts only to ACTION_DOWN while the field is locked. isFastDoubleClick drops a
                // second touch in quick succession, and returning false keeps the normal touch
                // handling.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!hasFocusable) {
                        if (CommonUtil.isFastDoubleClick(1)) return false;
                        gotoSpecs();
                    }
                }
                return false;
            }
        });
        mDoPresaleTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPresaleTimeDialog();
            }
        });
        // Turning free shipping on shows 0. Turning it off asks the server again, because the
        // earlier figure was overwritten.
        free_shipping_swi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mYunfei.setText("0");
                } else {
                    getCalcFreight();
                }
            }
        });
        // Same pattern for the tariff: on shows 0, off recalculates.
        tariff_free_swi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mGuanshui.setText("0");
                } else {
                    getCalcFreight();
                }
            }
        });
        // A touch on the locked price field opens the spec screen, with the same double-touch
        // filter. Returning false lets the field handle the touch as usual.
        mETPay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!hasFocusable) {
                        if (CommonUtil.isFastDoubleClick(1)) return false;
                        gotoSpecs();
                    }
                }
                return false;
            }
        });
        // Price edits debounce the freight request. Each change cancels the pending delayRun and
        // posts it again, so typing 1, 2 and 5 within a second sends a single request one second
        // after the 5. Nothing is scheduled while postDelayedFalg is false.
        mETPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mETPay.removeTextChangedListener(this);
                if (postDelayedFalg) {
                    if (delayRun != null) {
                        mHandler.removeCallbacks(delayRun);
                    }
                    mHandler.postDelayed(delayRun, duration);
                }
                mETPay.addTextChangedListener(this);
            }
        });
        // Weight edits share the same delayRun, so a price edit quickly followed by a weight edit
        // still yields a single request.
        mETWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mETWeight.removeTextChangedListener(this);
                if (postDelayedFalg) {
                    if (delayRun != null) {
                        mHandler.removeCallbacks(delayRun);
                    }
                    mHandler.postDelayed(delayRun, duration);
                }
                mETWeight.addTextChangedListener(this);
            }
        });

    }

    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            getCalcFreight();
        }
    };
    /**
     * Gate for the debounced freight request. It is cleared while loaded data is written into the
     * fields, so that paint() does not trigger requests, and set again afterwards.
     */
    private boolean postDelayedFalg = false;

    /**
     * Asks for freight and tariff only when fees are set separately and at least one free switch
     * is off. The price is the pay field, or in suite mode the lowest component price: components
     * at 30, 25 and 40 give 25. Empty weight or price counts as 0, and when both are 0 or less
     * nothing is sent. A non-numeric value throws NumberFormatException, which is caught and
     * printed.
     */
    private void getCalcFreight() {
        try {
            if (!free_shipping_swi.isChecked() || !tariff_free_swi.isChecked()) {
                if ("true".equals(ifSetTransferAndTaxFeeSeparately)) {
                    String weight = mETWeight.getText().toString();
                    String price;
                    if (mGoodsGroupSwi.isChecked()) {
                        if (listGroupGoods != null && listGroupGoods.size() > 0) {
                            price = listGroupGoods.get(0).getPrice();
                            for (GoodsGroupCreateActivity.GoodsGroupBean item : listGroupGoods) {
                                if (Float.valueOf(item.getPrice()) < Float.valueOf(price)) {
                                    price = item.getPrice();
                                }
                            }
                        } else {
                            price = "0";
                        }
                    } else {
                        price = mETPay.getText().toString().trim();
                    }
                    if (StringUtils.isEmpty(weight)) {
                        weight = "0";
                    }
                    if (StringUtils.isEmpty(price)) {
                        price = "0";
                    }
                    if (Float.valueOf(weight) <= 0 && Float.valueOf(price) <= 0) {
                        return;
                    }
                    // The body carries channel, member, weight, HS code and price as JSON; the
                    // answer arrives in onHttpSuccess.
                    CalculatedFreightActivity.CalcFreightParams paramsInfo = new CalculatedFreightActivity.CalcFreightParams();
                    paramsInfo.transportModeCode = mChannelCode;
                    paramsInfo.memberID = memberId;
                    paramsInfo.weight = weight;
                    paramsInfo.memberHSCode = MemberHSCode;
                    paramsInfo.productTotalPrice = price;
                    paramsInfo.flag = 2;
                    String paramsJsonInfo = JSON.toJSONString(paramsInfo);
                    HttpServiceOther.GetCalcFreightAndTariff(mHttpClient, paramsJsonInfo, this, "deleteDialog");
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The builder is made once and reused. A pick stores both the label and its day count, so
     * choosing the second item stores 14.
     */
    private void showPresaleTimeDialog() {
        if (mPresaleTimeDialog == null) {
            mPresaleTimeDialog = new AlertDialog.Builder(context);
            mPresaleTimeDialog.setItems(mPresaleTimeNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDoPresaleTimeTv.setText(mPresaleTimeNames[which]);
                    mPresaleTimeCode = mPresaleTimeCodes[which];
                }
            });
        }
        mPresaleTimeDialog.show();
    }

    /**
     * Requests the member settings; the answer is handled in onHttpSuccess.
     */
    private void loadDate() {
        HttpService.SelectSloganAndProfit(mHttpClient, memberId, this, null);
    }

    /**
     * Shows or hides the price and fee rows. With separate fees, suite mode hides price, free
     * shipping and tariff. Otherwise price and free shipping show, and tariff shows only for
     * non-domestic members. Without separate fees only the price row follows suite mode, and the
     * fee panel stays hidden.
     */
    private void setDate(boolean ifSuite) {
        if ("true".equals(ifSetTransferAndTaxFeeSeparately)) {
            mLL_ifSetTransferAndTaxFeeSeparately.setVisibility(View.VISIBLE);
            if (ifSuite) {
                mLL_ETPay.setVisibility(View.GONE);
                ll_free_shipping_swi.setVisibility(View.GONE);
                ll_ETguanshui.setVisibility(View.GONE);
            } else {
                mLL_ETPay.setVisibility(View.VISIBLE);
                ll_free_shipping_swi.setVisibility(View.VISIBLE);
                if (ifDomesticBusiness) {
                    ll_ETguanshui.setVisibility(View.GONE);
                } else {
                    ll_ETguanshui.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (ifSuite) {
                mLL_ETPay.setVisibility(View.GONE);
            } else {
                mLL_ETPay.setVisibility(View.VISIBLE);
            }
            mLL_ifSetTransferAndTaxFeeSeparately.setVisibility(View.GONE);
        }
    }

    //用户国家信息
    private void getUserCountry() {
        // Signed like the other requests here. The business parameters go into an ordered map,
        // CommonUtil.createIntnetSign combines them with a fresh timestamp, and ts, sign and the
        // same parameters are sent. Only CountryCode is read from the answer; failures are
        // ignored.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("MemberID", Pref.getString(EditorProductActivity.this, "MEMBERID", null));
        String ts = CommonUtil.getTimestamp(); //提交的时候时间戳要动态生成
        String url = "https://net.store.example:446/api/Account/GetMemberCountryInfo";
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("MemberID", Pref.getString(EditorProductActivity.this, "MEMBERID", null));
        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject objjson = new JSONObject(content);
                    countryCode = objjson.getString("CountryCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

        };
        AsyncHttpUtilClient.get(url, params, httpResponseHandler);
    }

    /**
     * 填充美图带入的信息
     */
    private void paintMoto(MitoInfo mitoinfo) {
        // Takes the carousel and detail lists from the Intent and uses the brand name as the
        // initial product name, before the grids are built. photoID later decides whether
        // submission goes through insertPhotoPurchaseDO.
        list_img = (List<PicUrlInfo>) getIntent().getSerializableExtra("list_img");
        list_info = (List<PicUrlInfo>) getIntent().getSerializableExtra("list_info");
        mBrandCode = mitoinfo.getBrandCode();
        mBrandName = mitoinfo.getBrandName();
        photoID = mitoinfo.getPhotoID();
        mETName.setText(mBrandName);
        mETName.setSelection(mETName.getText().length());
        mTxtBrand.setText(mBrandName);
        mETNote.setText(mitoinfo.getGoodsDesc());
        setImgAdaper();
    }

    /**
     * Creates a fresh adapter for each grid. It must run after a list has been replaced, because
     * each adapter is bound to the list object that is current when it is created.
     */
    private void setImgAdaper() {
        editorAdapater("pro", ProGridView, list_img);//商品图片
        editorAdapater("info", ImgGridView, list_info);//商品详情

        editorAdapater("problem", problemImgInfoGridView, list_problem);
    }

    /**
     * Loads the member's merchants into list. With exactly one merchant and type "1", that
     * merchant is selected without asking. A failure leaves the list unchanged.
     */
    private void load() {
        String url = "https://net.store.example:446/api/Mall/GetMyMalllist";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("buyerID", memberId);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("buyerID", memberId);

        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                list = JSON.parseArray(content, MallInfo.class);
                if ((list.size() == 1) && "1".equals(Type)) {
                    MallInfo obj = list.get(0);
                    mMarketName = obj.getMallName();
                    mMarketCode = obj.getMallID();
                    mTxtMarket.setText(mMarketName);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        };
        AsyncHttpUtilClient.get(url, params, httpResponseHandler);
    }

    /**
     * A finished upload gives only a video ID, so the play URL is fetched before the item is added
     * to a grid.
     */
    @Override
    public void OnUploadVideoSuccess(String videoId, String imagePath) {
        getVideoUrl(videoId);
    }

    /**
     * Shows the error, then releases the upload client and stops the watcher, so the next video
     * pick builds new ones.
     */
    @Override
    public void OnUploadVideoFailed(String code, String message) {
        ToastUtil.showShort(this, message);
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.cancel();
            vodsVideoUploadClient.release();
            vodsVideoUploadClient = null;
            if (netWatchdog != null) {
                netWatchdog.stopWatch();
            }
        }
    }

    private VODSVideoUploadClientImpl vodsVideoUploadClient;
    private NetWatchdog netWatchdog;
    private String videoPath;

    /**
     * Resolves the play URL for an uploaded video. It then adds an item, carrying the imagePath
     * picture and the video URLs, to the list chosen by imgflag, and refreshes that grid. Failures
     * are ignored.
     */
    public void getVideoUrl(String videoID) {
        String url = "https://mobile.store.example:446/common/getAliyunVodPlayUrl";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("videoID", videoID);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("videoID", videoID);

        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject objjson = new JSONObject(content);
                    videoNetUrl = objjson.getString("playUrl");
                    setDate(imagePath, "video");
                    updateAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }

        };
        AsyncHttpUtilClient.post(url, params, httpResponseHandler);
    }

    /**
     * Opens the viewer with the whole list as JSON and the tapped index, so the user can page
     * through its pictures and videos.
     */
    private void previewVideo(int position, List<PicUrlInfo> list) {
        Intent intent = new Intent();
        intent.putExtra("PicUrlInfo", JSON.toJSONString(list));
        intent.putExtra("index", position);
        intent.setClass(this, BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    /**
     * 删除
     */
    private void delImg(int type, final PicUrlInfo item) {
        // Asks for confirmation, then removes the item from the list chosen by type (1 carousel, 2
        // detail, 3 after-sale) and pushes that list to its adapter. Any other type only closes
        // the dialog.
        View view = View.inflate(this, R.layout.del_personal_lable_dialog, null);
        TextView dialog_content = (TextView) view
                .findViewById(R.id.dialog_content);
        dialog_content.setText("确定删除？");
        Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
        Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
        final Dialog dialog = new Dialog(EditorProductActivity.this,
                R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        final int mtype = type;
        OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (mtype == 2) {
                    list_info.remove(item);
                    infoadapter.update(list_info);
                } else if (mtype == 1) {
                    list_img.remove(item);
                    padapter.update(list_img);
                } else if (mtype == 3) {
                    list_problem.remove(item);
                    problemAdapter.update(list_problem);
                }
                dialog.cancel();
            }
        });
        Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {// 点击取消的处理事件
                dialog.cancel();
            }
        });
    }


    /**
     * Fetches the product as stored for one warehouse and hands it to paint(). Nothing is sent
     * while RefProductID is empty. The warehouse becomes the selected one only when the answer
     * parses to a product.
     */
    private void loadProductInfo(final String warehouseID) {
        if (TextUtils.isEmpty(RefProductID) || TextUtils.isEmpty(RefProductID) || TextUtils.isEmpty(RefProductID)) {
            return;
        }
        String url = "https://mobile.store.example:446/product/getProductDetailsInfo";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("productID", RefProductID);
        map.put("memberID", memberId);
        map.put("ifGroupBuyLimiteType", "1");
        map.put("warehouseID", warehouseID);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("productID", RefProductID);
        params.put("memberID", memberId);
        params.put("ifGroupBuyLimiteType", "1");
        params.put("warehouseID", warehouseID);
        showLoadingDialog();
        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                dismissLoadingDialog();
                try {
                    mitem = JSON.parseObject(content, RecommendInfo.class);
                    // Turns off the debounced freight request before paint() writes the price and
                    // weight.
                    postDelayedFalg = false;
                    if (mitem != null) {
                        selectWarehouseID = warehouseID;
                    }
                    paint(mitem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dismissLoadingDialog();
                toast("网络错误");
            }
        };
        AsyncHttpUtilClient.get(url, params, httpResponseHandler);
    }

    /**
     * 填充信息
     */
    private void paint(RecommendInfo mitem) {
        // Writes every loaded value into the form. Inventory is requested first. Fee flags are
        // read before setDate. Pictures come last. Amounts lose a trailing ".00", and a price or
        // weight of 0 or less leaves its field empty.
        if (mitem != null) {
            getInventoriesList();
            // The false tag marks the next setChecked as loaded data, so the switch listener keeps
            // the suite and spec data. The tag is set back to true once the guard is in place.
            mGoodsGroupSwi.setTag(false);
            mGoodsGroupSwi.setChecked(mitem.isIfSuite());
            // A suite product gets the touch guard that asks for confirmation before suite mode
            // changes.
            if (mitem.isIfSuite() && isNeedShow) {
                mGoodsGroupSwi.setOnTouchListener(mOnTouchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (isNeedShow) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                dialogDel1("更改商品模版将重置该商品在其他仓库下的规格库存数据，是否继续更改！", "请注意");
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
            mGoodsGroupSwi.setTag(true);
            if (mitem.isIfOpenBondedWarehouse()) {
                warehouseLl.setVisibility(View.VISIBLE);
            } else {
                warehouseLl.setVisibility(View.GONE);
            }
            // Suite mode is offered only when no group buy is running (time left "0", or group
            // price 0 or less) and the product is not a time-limited sale. Otherwise the row is
            // hidden and the switch forced off.
            if (mitem.getTimeLeft().equals("0") || (Float.valueOf(mitem.getGroupBuyPrice()) <= 0)) {
                if (!mitem.isIfTimeLimitBuy()) {
                    goodsGroupSwitchLl.setVisibility(View.VISIBLE);
                } else {
                    goodsGroupSwitchLl.setVisibility(View.GONE);
                    mGoodsGroupSwi.setChecked(false);
                }
            } else {
                goodsGroupSwitchLl.setVisibility(View.GONE);
                mGoodsGroupSwi.setChecked(false);
            }
            // The product's own special-supply flag replaces the one from the Intent, and the
            // advanced section opens when it is set.
            ifSpecialSupplyProduct = mitem.isIfSpecialSupplyProduct();
            if (ifSpecialSupplyProduct) {
                LL_advanced_setting.setVisibility(View.VISIBLE);
            }
            mCb_special_merchandise.setChecked(ifSpecialSupplyProduct);
            medit_goods_skucode_et.setText(mitem.getsKUCode());
            MemberHSCode = mitem.getMemberHSCode();
            linkType = mitem.getLinkType();

            mETName.setText(mitem.getShowTitle());
            mETName.setSelection(mETName.getText().length());
            mBrandName = mitem.getBrandName();
            mBrandCode = mitem.getBrandCode();
            mTxtBrand.setText(mitem.getBrandName());
            specTemplateID = mitem.getSpecTemplateID();
            mItemName = mitem.getGoodsItemName();
            mItemCode = mitem.getGoodsItemCode();
            mTxtType.setText(mItemName);
            mTxtOriginallink.setText(mitem.getOriginalPurchaseLink());

            mMarketName = mitem.getMallName();
            mMarketCode = mitem.getMallID();
            mTxtMarket.setText(mMarketName);
            if (0 < Double.valueOf(mitem.getPrice())) {
                ProductPrice = ("" + mitem.getProductPrice()).replace(".00", "");
            } else {
                ProductPrice = "";
            }
            if (0 < Double.valueOf(mitem.getOriginalPrice())) {
                OrginalPrice = mitem.getOriginalPrice().replace(".00", "");
            } else {
                OrginalPrice = "";
            }
            mGoodsPresaleSwi.setChecked(mitem.isIfPreSale());
            if (mitem.getPreSaleDelayDays() == 0) {
                mDoPresaleTimeTv.setText("");
            } else {
                mDoPresaleTimeTv.setText(mitem.getPreSaleDelayDays() + "天");
            }
            mPresaleTimeCode = mitem.getPreSaleDelayDays();
            mCankaoPrice.setText(OrginalPrice);
            ifDomesticBusiness = mitem.isIfChina();
            // Fee mode and domestic flag come from the product here, replacing the member values
            // set in onHttpSuccess, and setDate re-applies the row visibility.
            ifSetTransferAndTaxFeeSeparately = mitem.getIfSetTransferAndTaxFeeSeparately();
            setDate(mitem.isIfSuite());
            free_shipping_swi.setChecked(mitem.isIfDeliveryFree());
            tariff_free_swi.setChecked(mitem.isIfTaxFree());
            // Freight and tariff are filled only when fees are set separately. Each becomes 0 when
            // its free switch is on or the stored fee is 0 or less.
            if ("true".equals(ifSetTransferAndTaxFeeSeparately)) {
                if (0 < Double.valueOf(mitem.getTransferFee()) && !free_shipping_swi.isChecked()) {
                    Yunfei = ("" + mitem.getTransferFee()).replace(".00", "");
                } else {
                    Yunfei = "0";
                }
                if (0 < Double.valueOf(mitem.getTaxFee()) && !tariff_free_swi.isChecked()) {
                    GuanShui = ("" + mitem.getTaxFee()).replace(".00", "");
                } else {
                    GuanShui = "0";
                }
                mYunfei.setText(Yunfei);
                mGuanshui.setText(GuanShui);
            }
            mETPay.setText(ProductPrice.replace(".00", ""));
            mETPay.setSelection(mETPay.getText().length());
            if (0 < Double.valueOf(mitem.getWeight())) {
                Weight = mitem.getWeight().replace(".00", "");
            } else {
                Weight = "";
            }
            mETWeight.setText(Weight);
            mETWeight.setSelection(mETWeight.getText().length());
            mChannelName = mitem.getTransportModeName();
            mChannelCode = mitem.getTransportModeCode();
            mTxtChannel.setText(mChannelName);
            mTxtRefcode.setText(mitem.getRefCode());
            // Minimum purchase and limit are shown only when above 0; 0 leaves the field empty.
            MinPurchaseNum = mitem.getMinPurchaseNum();
            if (MinPurchaseNum > 0) {
                mBuyNum.setText("" + MinPurchaseNum);
                mBuyNum.setSelection(mBuyNum.getText().length());
            }
            LimitNum = mitem.getLimitNum();
            if (LimitNum > 0) {
                mNum.setText("" + LimitNum);
                mNum.setSelection(mNum.getText().length());
            }
            // The mode is set before the amount because selectFanliType empties the rebate field.
            // An amount of 0 or less leaves it empty.
            rebateType = mitem.getRebateType();
            selectFanliType();
            rebateAmount = mitem.getRebateAmount();
            if (0 < rebateAmount) {
                mFanLiDate.setText("" + rebateAmount);
            } else {
                mFanLiDate.setText("");
            }
            // A product without a channel gets the member's default channel for the current
            // warehouse.
            if ("0".equals(mChannelCode) || (StringUtils.isEmpty(mChannelCode))) {
                getDefaultTransportModeCode();
            }
            // A missing stock leaves the field empty; otherwise stockNum takes the loaded stock.
            if ((mitem.getNum() == null) || !StringUtils.isNotBlank("" + mitem.getNum())) {
                mETStock.setText("");
            } else {
                stockNum = mitem.getNum();
                mETStock.setText("" + stockNum);
            }
            // A missing or blank end date clears the field.
            if (mitem.getInactiveDate() == null || !StringUtils.isNotBlank(mitem.getInactiveDate())) {
                mTxtEndData.setText("");
            } else {
                // The stored end date is epoch milliseconds, which DateUtil.ToDate turns into
                // display text.
                EDate = DateUtil.ToDate(Long.parseLong(mitem.getInactiveDate()));
                mTxtEndData.setText(EDate);
            }

            if (!StringUtils.isEmpty(mitem.getProductKeyWords())) {
                mKeywords.setText(mitem.getProductKeyWords());
            }

            mETNote.setText(mitem.getShowContent());
            loadImg(mitem);
            postDelayedFalg = true;
        }
    }

    /**
     * Applies the results of child screens by request code; results other than RESULT_OK are
     * ignored. Each case copies the child screen's extras into the matching fields, and some also
     * refresh freight.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 201:// 选择品牌
                    // Brand name and code come back together. The code stays a string until
                    // getProductInfo parses it.
                    mBrandName = data.getExtras().getString("BrandName");
                    mBrandCode = data.getExtras().getString("BrandCode");
                    mTxtBrand.setText(mBrandName);
                    break;
                case 202:// 选择品类
                    mItemName = data.getExtras().getString("name");
                    mItemCode = data.getExtras().getString("code");
                    mTxtType.setText(mItemName);
                    break;
                case 203:// 选择市场
                    mMarketName = data.getExtras().getString("name");
                    mMarketCode = data.getExtras().getString("code");
                    mTxtMarket.setText(mMarketName);
                    break;
                case 204:// 计算器
                    mChannelCode = data.getExtras().getString("code");
                    mChannelName = data.getExtras().getString("name");
                    Weight = data.getExtras().getString("weight");
                    mTxtChannel.setText(mChannelName);
                    mETWeight.setText(Weight);
                    // The calculator's price is applied only to a plain product, meaning no specs
                    // or only the default spec. With real specs the price stays as the spec screen
                    // set it.
                    if (listSpecs.size() > 0) {
                        if ((listSpecs.size() == 1) && "默认".equals(listSpecs.get(0).getColorName()) && "默认".equals(listSpecs.get(0).getFreeSize())) {
                            ProductPrice = data.getExtras().getString("price");
                            mETPay.setText(ProductPrice);
                        }
                    } else {
                        ProductPrice = data.getExtras().getString("price");
                        mETPay.setText(ProductPrice);
                    }
                    break;
                case 205:// 选择渠道
                    mChannelName = data.getExtras().getString("name");
                    mChannelCode = data.getExtras().getString("code");
                    mTxtChannel.setText(mChannelName);
                    // A new channel changes freight, so it is recalculated at once.
                    getCalcFreight();
                    break;
                case 206:// 关键字
                    // Keywords are only displayed; getProductInfo reads them back from the text
                    // view.
                    String keywords = data.getExtras().getString("dataConent");
                    mKeywords.setText(keywords);
                    break;
                case 207:// 规格
                    listSpecs.clear();
                    // The spec screen returns the full list, the total stock, a price and the
                    // template ID. With only the default spec, stock and price stay editable. With
                    // real specs they are locked, and touches on them open the spec screen.
                    listSpecs = (List<SpecificationsInfo>) data.getSerializableExtra("specifications");
                    stockNum = data.getIntExtra("num", 0);
                    isNeedShow = getIntent().getBooleanExtra("isNeedShow", isNeedShow);
                    String price = data.getStringExtra("price");
                    specTemplateID = data.getStringExtra("specTemplateID");
                    if (listSpecs.size() > 0) {
                        mETStock.setText("" + stockNum);
                        mETPay.setText(price);
                        if ((listSpecs.size() == 1) && "默认".equals(listSpecs.get(0).getColorName()) && "默认".equals(listSpecs.get(0).getFreeSize())) {
                            setEditext(true, 0xff3e3e3e);
                        } else {
                            setEditext(false, 0xff717171);
                        }
                    } else {
                        setEditext(true, 0xff3e3e3e);
                    }
                    getCalcFreight();
                    break;
                case 208:// 商品详情
                    String content = data.getExtras().getString("dataConent");
                    mETNote.setText(content);
                    break;
                case 209:
                    String content1 = data.getExtras().getString("dataConent");//商品链接
                    // The link screen returns the link type along with the link text.
                    linkType = data.getExtras().getString("linkType");
                    mTxtOriginallink.setText(content1);
                    break;
                case 65:
                    String codeInfo = data.getExtras().getString("CodeInfo");
                    // The HS code chooser returns its choice as JSON plus a type string that
                    // setRecommedDate uses.
                    HSCodeEntity.CodeInfo info = JSON.parseObject(codeInfo, HSCodeEntity.CodeInfo.class);
                    String t = data.getExtras().getString("Type");
                    setRecommedDate(info, t);
                    break;
                case 520:
                    // Newer SDK levels resolve the content URI with FileUtils.getPath, older ones
                    // with getRealPathFromURI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        videoPath = FileUtils.getPath(this, data.getData());
                    } else {
                        videoPath = FileUtils.getRealPathFromURI(this, data.getData());
                    }
                    // The file must exist, end in .mp4 and be at most 50 × 1024 × 1024 =
                    // 52,428,800 bytes. Each failed check shows a toast and stops.
                    File file = new File(videoPath);
                    if (!file.exists()) {
                        ToastUtil.showShort(this, "文件不存在");
                        return;
                    }
                    if (!videoPath.endsWith(".mp4")) {
                        ToastUtil.showShort(this, "文件格式不正确");
                        return;
                    }
                    if (file.length() > 50 * 1024 * 1024) {
                        ToastUtil.showShort(this, "文件大于50M");
                        return;
                    }
                    // The upload client and the network watcher are made once and reused for later
                    // videos; a failed upload releases both, so the next video makes new ones. The
                    // watcher pauses the upload when the network drops and resumes it on reconnect.
                    // onDestroy releases the client and stops the watcher.
                    if (vodsVideoUploadClient == null) {
                        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
                        vodsVideoUploadClient.init();//初始化上传客户端
                        netWatchdog = new NetWatchdog(this);
                        netWatchdog.setNetConnectedListener(new NetWatchdog.NetConnectedListener() {
                            @Override
                            public void onReNetConnected(boolean isReconnect) {
                                if (vodsVideoUploadClient != null) {
                                    //断点续传
                                    vodsVideoUploadClient.resume();
                                }
                            }

                            @Override
                            public void onNetUnConnected() {
                                vodsVideoUploadClient.pause();
                            }
                        });
                        netWatchdog.startWatch();
                    }
                    // An image path derived from the video serves as its grid picture. An empty
                    // result stops before the upload starts.
                    imagePath = ImageUtil.getImagePath(this, videoPath);
                    if (StringUtils.isEmpty(imagePath)) {
                        ToastUtil.showShort(this, "文件格式有误");
                        return;
                    }
                    // The result comes back through OnUploadVideoSuccess or OnUploadVideoFailed.
                    AliyunUploadVideo.upLoadVideo(this, vodsVideoUploadClient, imagePath, videoPath);
                    break;
                case 10000:
                    String mcontent = data.getExtras().getString("content");
                    if (!TextUtils.isEmpty(mcontent)) {
                        // The suite editor returns its components as JSON. A non-empty result
                        // marks the suite as set and refreshes freight; an empty one only relabels
                        // the row as unset.
                        goodsGroup = mcontent;
                        listGroupGoods = JSON.parseArray(mcontent, GoodsGroupCreateActivity.GoodsGroupBean.class);
                        mDoGroupTl.setText("已设置");
                        getCalcFreight();
                    } else {
                        mDoGroupTl.setText("未设置");
                    }
                    break;
            }
        }

    }

    /**
     * Locks or unlocks stock and price together and records the state in hasFocusable, which the
     * touch listeners read. The color argument becomes the text color of both fields.
     */
    private void setEditext(boolean flag, int color) {
        mETStock.setFocusable(flag);
        mETStock.setCursorVisible(flag);
        mETStock.setFocusableInTouchMode(flag);
        mETStock.setTextColor(color);
        mETPay.setTextColor(color);
        mETPay.setFocusable(flag);
        mETPay.setCursorVisible(flag);
        mETPay.setFocusableInTouchMode(flag);
        hasFocusable = flag;
    }

    /**
     * Stores the chosen HS code. When the chooser reports type "2", it also fills product name,
     * brand and category. Freight is recalculated because the HS code is sent with that request.
     */
    private void setRecommedDate(HSCodeEntity.CodeInfo info, String t) {
        MemberHSCode = info.getMemberHSCode();
        if ("2".equals(t)) {
            mETName.setText(info.getProductName());
            mBrandName = info.getBrandName();
            mBrandCode = info.getBrandCode();
            mTxtBrand.setText(mBrandName);
            mItemName = info.getGoodsItemName();
            mItemCode = info.getGoodsItemCode();
            mTxtType.setText(mItemName);
        }
        getCalcFreight();
    }

    /**
     * Adds one item. The local file is compressed and uploaded in the background to a random path
     * such as SharePic/BuyerPhoto/ProductPic/<uuid>.png. An entry with both paths is added at once
     * to the list chosen by imgflag. Video items also carry the local video path and the play URL.
     * updateAdapter refreshes the grid separately.
     */
    private void setDate(String localPath, String upType) {
        String netUrl = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";

        new ImageLoadTask().execute(localPath, netUrl);
        urlItem = new PicUrlInfo();
        urlItem.setLocalUrl(localPath);
        urlItem.setNetUrl(netUrl);
        urlItem.setAddImgFlag("false");
        if ("video".equals(upType)) {
            urlItem.setVideoLocalUrl(videoPath);
            urlItem.setVideoNetUrl(videoNetUrl);
        }
        if ("1" == imgflag) {
            list_img.add(urlItem);
        } else if ("2" == imgflag) {
            list_info.add(urlItem);
        } else if ("3" == imgflag) {
            list_problem.add(urlItem);
        }
    }

    /**
     * Pushes only the list named by imgflag to its adapter.
     */
    private void updateAdapter() {
        if ("1" == imgflag) {
            padapter.update(list_img);
        } else if ("2" == imgflag) {
            infoadapter.update(list_info);
        } else if ("3" == imgflag) {
            problemAdapter.update(list_problem);
        }
    }

    /**
     * One handler for every registered view, including the merchant dialog's buttons, which
     * dialogSelectBusiness binds again each time it runs. The shared Intent is filled only by the
     * branch that matches.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        if (arg0 == mBtnCodeSelection) {
            //选择hs商品编号码
            intent.putExtra("type", "1");
            intent.putExtra("MemberHSCode", MemberHSCode);
            intent.setClass(EditorProductActivity.this, CodeSelectionActivity.class);
            startActivityForResult(intent, 65);
        }
        if (arg0 == mLLMarket) {// 市场选择
            dialogSelectBusiness();
        }

        if (arg0 == mLLSpecifications) {
            if (!CommonUtil.isFastDoubleClick(1)) {
                gotoSpecs();
            }
        }
        if (arg0 == Brand_delete_iv) {
            mBrandName = "";
            mBrandCode = "0";
            mTxtBrand.setText(mBrandName);
        }

        if (arg0 == mLLChannel) {// 渠道选择
            intent.putExtra("type", "2");
            intent.putExtra("warehouseID", selectWarehouseID);
            intent.setClass(EditorProductActivity.this, MyChannelDetailsListActivity.class);
            startActivityForResult(intent, 205);
        }

        if (arg0 == mLLType) {// 品类选择
            intent.setClass(EditorProductActivity.this, Select_Brand02.class);
            startActivityForResult(intent, 202);
        }

        if (arg0 == mLLBrand) {// 品牌选择
            intent.setClass(EditorProductActivity.this, Select_Brand.class);
            intent.putExtra("brandName", mTxtBrand.getText().toString());
            intent.putExtra("brandFlag", "1");
            startActivityForResult(intent, 201);
        }

        if (arg0 == mLinOriginallink) {
            intent.putExtra("title", "商品原链接或淘宝链接");
            intent.putExtra("length", 400);
            intent.putExtra("linkType", linkType);
            intent.putExtra("flag", "links");
            intent.putExtra("hint", "请输入网址链接，最多400个字符。参照格式：http(s)://xxx.xxxx.com");
            intent.putExtra("content", mTxtOriginallink.getText());
            intent.setClass(EditorProductActivity.this, EditTextActivity.class);
            startActivityForResult(intent, 209);
        }
        // Button R.id.btn_calculator_ETPay is matched by ID; its result under 204 returns channel,
        // weight and possibly a price.
        if (arg0.getId() == R.id.btn_calculator_ETPay) {
            gotoCalculatedFreight(intent, 204);
        }
        if (arg0 == mLLBtnCalculator_TransferAndTax) {
            gotoCalculatedFreight(intent, 2010);
        }
        // Cycles the rebate mode: 1 goes to 2; 2 goes to 3 for special-supply products and to 1
        // otherwise; 3 goes to 1.
        if (arg0 == mCheckFanLiType) {
            if (1 == rebateType) {
                rebateType = 2;
            } else if (2 == rebateType) {
                if (ifSpecialSupplyProduct) {
                    rebateType = 3;
                } else {
                    rebateType = 1;
                }
            } else if (3 == rebateType) {
                rebateType = 1;
            }
            selectFanliType();
        }
        if (arg0 == mLLEndData) {// 结束时间
            // The picker writes yyyy-MM-dd HH:mm into the end-date field, starting from now;
            // submit() later appends seconds.
            Calendar selectedDate = Calendar.getInstance();
            pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                    String format = simpleDateFormat.format(date);
                    mTxtEndData.setText(format);
                }

            }).setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .setContentSize(16)//滚轮文字大小
                    .setTitleSize(20)//标题文字大小
                    .setTitleText("")//标题文字
                    .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(true)//是否循环滚动
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                    .setCancelColor(Color.WHITE)//取消按钮文字颜色
                    .setTitleBgColor(0xff666666)//标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(0xffa4a4a7)
                    .setDate(selectedDate)
                    .setLabel("年", "月", "日", "时", "分", "")
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .isDialog(false)//是否显示为对话框样式
                    .build();
            pvTime.show();

        }
        if (arg0 == mLinearCancel) {

            mDialog.dismiss();
        }
        if (arg0 == mTextAddview) {// 添加
            addDialog();
            if (mListview.getVisibility() == View.GONE) {
                mListview.setVisibility(View.VISIBLE);
                mLinSelect.setVisibility(View.GONE);
            }
        }

        // position -2 means there are no merchants and -1 that none is selected. A system merchant
        // cannot be deleted.
        if (arg0 == mImgDel) {// 删除商户
            if (position == -2) {
                toast("暂无商户可删除");
            } else if (position == -1) {
                toast("请选择要删除的商户");
            } else {
                MallInfo obj = (MallInfo) dialogAdapter.getItem(position);
                if (obj.isIsSystem()) {
                    toast("抱歉，系统默认的商户无法删除");
                } else {
                    dialogDel(1, obj.getMallID(), position, "确定删除吗？");
                }
            }
        }
        if (arg0 == mDoGroupTl) {
            if (listGroupGoods != null && !listGroupGoods.isEmpty()) {
                intent.putExtra("goodsGroupList", JSON.toJSONString(listGroupGoods));
            }
            intent.putExtra("isFreeShippingAndTax", ifSetTransferAndTaxFeeSeparately);
            intent.setClass(this, GoodsGroupCreateActivity.class);
            startActivityForResult(intent, 10000);
        }
        // Type 2 in dialogDel only stores the banner dismissal, so the banner stays hidden on
        // later visits.
        if (arg0 == mDelet_img) {
            dialogDel(2, "", 0, "关闭后将不再提示");
        }
        // Confirming needs both a merchant code and a name, which a row tap or a new merchant
        // sets.
        if (arg0 == mBtnOK) {//点击确定商户,便直接可以选择这个商户,而商户的添加是要去添加商户按钮进行操作
            if (StringUtils.isBlank(mMarketCode) || StringUtils.isBlank(mMarketName)) {
                toast("您还未选中商户");
            } else {
                mTxtMarket.setText(mMarketName);
                mDialog.dismiss();
            }
        }

        // The save bar keeps the status from the Intent, or 1 when none was passed; the release
        // button always submits with status 3.
        if (arg0 == mLL_recommend_save_Btn) {
            if (!CommonUtil.isFastDoubleClick(1)) {
                productStatusCode = getIntent().getIntExtra("productStates", -1);
                if ((-1) == productStatusCode) {
                    productStatusCode = 1;
                }
                submit();
            }
        }

        if (arg0 == recommend_release_Btn) {
            if (!CommonUtil.isFastDoubleClick(1)) {
                productStatusCode = 3;
                submit();
            }
        }

        if (arg0 == mLL_recommend_keywords) {
            intent.putExtra("title", "搜索关键字");
            intent.putExtra("length", 50);
            intent.putExtra("flag", "content");
            intent.putExtra("hint", "请输入搜索关键字，用逗号分隔开。例：化妆水,SK2,SKll");
            intent.putExtra("content", mKeywords.getText().toString().trim());
            intent.setClass(EditorProductActivity.this, EditTextActivity.class);
            startActivityForResult(intent, 206);
        }

        if (arg0 == mETNote) {// 图文详情
            intent.putExtra("hint", "请输入图文详情");
            intent.putExtra("content", mETNote.getText().toString().trim());
            intent.putExtra("title", "图文详情");
            intent.setClass(EditorProductActivity.this, EditTextActivity.class);
            startActivityForResult(intent, 208);
        }
        if (arg0 == mRL_jump) {
            intent.putExtra("keywords", "");
            intent.putExtra("keywordtype", "0");
            intent.setClass(this, SearchMyMitoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Relabels the rebate field for the current mode and empties it, so a typed amount is lost on
     * every mode change. The percentage hint row shows only in mode 1.
     */
    private void selectFanliType() {
        mFanLiDate.setText("");
        if (1 == rebateType) {
            mCheckFanLiType.setText("改成固定返利");
            mFanLiName.setText("返利百分比");
            mLL_show_percentage.setVisibility(View.VISIBLE);
            mFanLiDate.setHint("");
        } else if (2 == rebateType) {
            if (ifSpecialSupplyProduct) {
                mCheckFanLiType.setText("改成供货返利");
            } else {
                mCheckFanLiType.setText("改成百分比返利");
            }
            mFanLiName.setText("返利金额（¥）");
            mFanLiDate.setHint("请输入固定金额");
            mLL_show_percentage.setVisibility(View.GONE);
        } else if (3 == rebateType) {
            mCheckFanLiType.setText("改成百分比返利");
            mFanLiName.setText("供货价（¥）");
            mFanLiDate.setHint("请输入固定金额");
            mLL_show_percentage.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the spec editor with the current list as JSON. For a plain product, the default spec
     * first takes the stock and price typed here, an empty price becoming "0", so the editor
     * starts from them.
     */
    protected void gotoSpecs() {
        Intent intent = new Intent();
        if ((listSpecs.size() == 1) && "默认".equals(listSpecs.get(0).getColorName()) && "默认".equals(listSpecs.get(0).getFreeSize())) {
            listSpecs.get(0).setInventoriesNum(mETStock.getText().toString().trim());
            String price = mETPay.getText().toString().trim();
            if (StringUtils.isEmpty(price)) {
                price = "0";
            }
            listSpecs.get(0).setPrice(price);
        }
        intent.putExtra("productId", RefProductID);
        intent.putExtra("specTemplateId", specTemplateID);
        intent.putExtra("json", JSON.toJSONString(listSpecs));
        intent.putExtra("isNeedShow", isNeedShow);
        intent.setClass(EditorProductActivity.this, SpecificationsActivity.class);
        startActivityForResult(intent, 207);
    }

    /**
     * Opens the suite editor with the product, fee mode, template and current specs; its result
     * comes back under 10000.
     */
    protected void gotoGroupGoods(Intent intent) {
        intent.putExtra("productId", RefProductID);
        intent.putExtra("ifSetTransferAndTaxFeeSeparately", ifSetTransferAndTaxFeeSeparately);
        intent.putExtra("specTemplateId", specTemplateID);
        intent.putExtra("json", JSON.toJSONString(listSpecs));
        intent.setClass(EditorProductActivity.this, GoodsGroupCreateActivity.class);
        startActivityForResult(intent, 10000);
    }

    /**
     * Passes HS code, channel, weight and price to the calculator. isNeedAdd is false in suite
     * mode or with more than one spec, and true otherwise.
     */
    protected void gotoCalculatedFreight(Intent intent, int code) {
        intent.putExtra("MemberHSCode", MemberHSCode);
        intent.putExtra("ChannelCode", mChannelCode);
        intent.putExtra("ChannelName", mChannelName);
        intent.putExtra("Weight", mETWeight.getText().toString().trim());
        intent.putExtra("ProductPrice", mETPay.getText().toString().trim());
        if ((mGoodsGroupSwi.isChecked() || listSpecs.size() > 1)) {
            intent.putExtra("isNeedAdd", false);
        } else {
            intent.putExtra("isNeedAdd", true);
        }
        intent.setClass(EditorProductActivity.this, CalculatedFreightActivity.class);
        startActivityForResult(intent, code);
    }

    /**
     * Sets the channel to the member's default for the selected warehouse. A blank answer leaves
     * it unchanged; a failure shows a network toast.
     */
    private void getDefaultTransportModeCode() {
        String url = "https://mobile.store.example:446/transport/getDefaultTransportModeCode";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("memberID", memberId);
        map.put("warehouseID", selectWarehouseID);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("memberID", memberId);
        params.put("warehouseID", selectWarehouseID);

        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                if (StringUtils.isNotBlank(content)) {
                    TransportEntity entity = JSON.parseObject(content, TransportEntity.class);
                    mChannelCode = entity.getTransportModeCode();
                    mChannelName = entity.getTransportModeName();
                    mTxtChannel.setText(mChannelName);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                toast("网络错误");
            }
        };
        AsyncHttpUtilClient.get(url, params, httpResponseHandler);
    }

    /**
     * Current time as yyyy-MM-dd HH:mm, the same form as the picked end date, for
     * DateUtil.getgroupTime to compare. The result is also kept in initTime.
     */
    private String getinitTime() {
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        initTime = formatter.format(curDate);
        return initTime;

    }

    //获取规格库存数据
    private void getInventoriesList() {
        // Loads specs for this product and warehouse and decides whether stock and price stay
        // editable: the default spec alone, or no specs and no template, keep them open; anything
        // else locks them. In suite mode each spec becomes a suite component and listSpecs is
        // emptied. Otherwise, existing specs or a template add the touch guard to the suite
        // switch. It reads mitem, so it must run after a product has loaded.
        String url = "https://mobile.store.example:446/product/getInventoriesList";
        String ts = CommonUtil.getTimestamp();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("productID", RefProductID);
        map.put("memberID", memberId);
        map.put("warehouseID", selectWarehouseID);
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("productID", RefProductID);
        params.put("memberID", memberId);
        params.put("warehouseID", selectWarehouseID);
        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    listSpecs = JSON.parseArray(result, SpecificationsInfo.class);
                    if (listSpecs.size() > 0) {
                        if ((listSpecs.size() == 1) && "默认".equals(listSpecs.get(0).getColorName()) && "默认".equals(listSpecs.get(0).getFreeSize())) {
                            setEditext(true, 0xff3e3e3e);
                        } else {
                            setEditext(false, 0xff717171);
                        }
                    } else {
                        if (TextUtils.isEmpty(mitem.getSpecTemplateID())) {
                            setEditext(true, 0xff3e3e3e);
                        } else {
                            setEditext(false, 0xff717171);
                        }
                    }
                    // Suite mode always unlocks stock and price, since they are not taken from
                    // specs there.
                    if (mGoodsGroupSwi.isChecked()) {
                        setEditext(true, 0xff3e3e3e);
                        if (listSpecs == null || listSpecs.isEmpty()) {
                            if (listGroupGoods != null) {
                                listGroupGoods = null;
                            }
                            mDoGroupTl.setText("未设置");
                        } else {
                            mDoGroupTl.setText("已设置");
                            listGroupGoods = new ArrayList<>();
                            for (SpecificationsInfo listSpec : listSpecs) {
                                GoodsGroupCreateActivity.GoodsGroupBean mGoodsGroupBean = new GoodsGroupCreateActivity.GoodsGroupBean();
                                mGoodsGroupBean.setSuiteProudctNum(listSpec.getSuiteProudctNum());
                                mGoodsGroupBean.setPrice(listSpec.getPrice());
                                mGoodsGroupBean.setIfDeliveryFree(listSpec.isIfDeliveryFree());
                                mGoodsGroupBean.setIfTaxFree(listSpec.isIfTaxFree());
                                mGoodsGroupBean.setPicUrl(listSpec.getPicUrl());
                                mGoodsGroupBean.setInventoriesID(listSpec.getInventoriesID());
                                listGroupGoods.add(mGoodsGroupBean);
                            }
                            listSpecs.clear();
                        }
                    } else {
                        mDoGroupTl.setText("未设置");
                        if ((listSpecs != null && !listSpecs.isEmpty()) || !TextUtils.isEmpty(mitem.getSpecTemplateID())) {
                            mGoodsGroupSwi.setOnTouchListener(mOnTouchListener = new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (isNeedShow) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            dialogDel1("更改商品模版将重置该商品在其他仓库下的规格库存数据，是否继续更改！", "请注意");
                                        }
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        };
        AsyncHttpUtilClient.get(url, params, httpResponseHandler);
    }

    private View.OnTouchListener mOnTouchListener;

    /**
     * Type 1 deletes the merchant after confirmation; any other type stores the banner dismissal
     * and hides the banner.
     */
    private void dialogDel(int type, String mallID, int pos, String msg) {
        Dialog dialog = DailogUtil.CommonDialog(EditorProductActivity.this, msg);
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        final int mType = type;
        final String mMallID = mallID;
        final int mPos = pos;
        final Dialog mDialog = dialog;
        OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                mDialog.dismiss();
                if (1 == mType) {
                    DelMarket(mMallID, mPos);
                } else {
                    Pref.putString(EditorProductActivity.this, "DeletPromptingLanguage", "true");
                    mRL_jump.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Second chance when the end date has passed: confirming submits anyway, the other button
     * returns to editing.
     */
    private void showDialog(String sysMsg) {
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, sysMsg);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_content.setText("温馨提示");
        Cancel.setText("返回修改");
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        save.setText("确认提交");
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                submitConditionJudgment();
                dialog.dismiss();
            }
        });
    }

    /**
     * Built once. Confirming turns off the warning, removes the touch guard and flips the suite
     * switch in code. The switch listener then runs with its tag true and clears the suite and
     * spec data. Calling this while the dialog is showing hides it.
     */
    private void dialogDel1(String msg, String title) {
        if (dialogDel1 == null) {
            dialogDel1 = DailogUtil.CommonDialog(EditorProductActivity.this, msg, title);
            Button OK = (Button) dialogDel1.findViewById(R.id.del_per_dia_sure);
            OK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    isNeedShow = false;
                    mGoodsGroupSwi.setOnTouchListener(null);
                    mGoodsGroupSwi.setChecked(!mGoodsGroupSwi.isChecked());
                    dialogDel1.dismiss();
                }
            });
        }
        if (!dialogDel1.isShowing()) {
            dialogDel1.show();
        } else {
            dialogDel1.dismiss();
        }

    }

    /**
     * On status "0" the merchant at pos is removed. If merchants remain, the selection and market
     * fields are cleared. If none remain, the empty view replaces the list and position becomes
     * -2. Status "1" shows a failure toast.
     */
    private void DelMarket(String MallID, final int pos) {
        String url = "https://net.store.example:446/api/Mall/DelMall";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("mallID", MallID);
        map.put("memberID", memberId);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("memberID", memberId);
        params.put("mallID", MallID);

        showLoadingDialog();
        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                dismissLoadingDialog();
                Response r = JSON.parseObject(content, Response.class);
                if ("0".equals(r.Status)) {
                    toast("删除成功");
                    list.remove(pos);
                    // Selection resets to none because indexes after pos have shifted.
                    if (list.size() > 0) {
                        position = -1;
                        mMarketName = "";
                        mMarketCode = "";
                        mTxtMarket.setText(mMarketName);
                        dialogAdapter.setPosition(-1);
                        dialogAdapter.notifyDataSetChanged();
                    } else {
                        position = -2;
                        mListview.setVisibility(View.GONE);
                        mLinSelect.setVisibility(View.VISIBLE);
                    }

                } else if ("1".equals(r.Status)) {
                    toast("删除失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dismissLoadingDialog();
            }
        };
        AsyncHttpUtilClient.post(url, params, httpResponseHandler);
    }

    /**
     * 增加商户
     */
    private void addDialog() {
        // Asks for a merchant name of at most 40 characters. An empty name is refused before any
        // request is sent.
        final Dialog mDialog = new Dialog(EditorProductActivity.this, R.style.common_dialog);
        mDialog.setContentView(R.layout.add_businessdialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        final EditText mEdit;
        mEdit = (EditText) mDialog.findViewById(R.id.input_bus);
        mEdit.addTextChangedListener(new MaxLengthWatcher(mEdit, 40));
        View OK = mDialog.findViewById(R.id.input_sure);
        View cancel = mDialog.findViewById(R.id.del_img);
        OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEdit.getText().toString().isEmpty()) {
                    toast("请输入商户名称");
                } else {
                    addBusiness(mEdit.getText().toString().trim(), mDialog);
                }

            }
        });

        cancel.setOnClickListener(new OnClickListener() {// 取消按钮，关闭
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 增加商户
     */
    private void addBusiness(String businessName, final Dialog mDialog) {
        // On status "0" the new merchant goes to the top of the list and becomes the selection at
        // index 0.
        String url = "https://net.store.example:446/api/Mall/AddMall";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("mallName", businessName);
        map.put("memberID", memberId);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("mallName", businessName);
        params.put("memberId", memberId);
        showLoadingDialog();
        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                MallInfo obj = JSON.parseObject(content, MallInfo.class);
                if ("0".equals(obj.getStatus())) {
                    mDialog.dismiss();
                    dismissLoadingDialog();
                    toast("添加成功");
                    position = 0;
                    // Position and adapter selection are set to 0 together with the insert at
                    // index 0, so the new top row shows as selected.
                    dialogAdapter.setPosition(0);
                    list.add(0, obj);
                    mMarketName = obj.getMallName();
                    mMarketCode = obj.getMallID();
                    dialogAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                } else if ("1".equals(obj.getStatus())) {
                    dismissLoadingDialog();
                    toast("添加失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dismissLoadingDialog();
                toast("网络错误");
            }
        };
        AsyncHttpUtilClient.post(url, params, httpResponseHandler);
    }

    /**
     * 市场
     */
    private void dialogSelectBusiness() {
        // Builds the bottom merchant dialog anew each time and binds its buttons to onClick. The
        // current merchant is found by matching both code and name.
        mDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        // 获取Dialog布局
        mDialog.setContentView(R.layout.popup_selectbusiness);
        mDialog.setCanceledOnTouchOutside(true);
        mImgDel = (LinearLayout) mDialog.findViewById(R.id.img_del);
        mTextAddview = (TextView) mDialog.findViewById(R.id.text_add);
        mLinearCancel = (LinearLayout) mDialog.findViewById(R.id.lin_cancel);
        mBtnOK = (Button) mDialog.findViewById(R.id.btn_ok);
        mListview = (ListView) mDialog.findViewById(R.id.list);
        mLinSelect = (LinearLayout) mDialog.findViewById(R.id.linearlayou_select);
        mImgDel.setOnClickListener(this);
        mTextAddview.setOnClickListener(this);
        mLinearCancel.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 5;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogAdapter = new DialogSelectBusinessAdapter(list, this);
        if (StringUtils.isNotBlank(mMarketCode) && StringUtils.isNotBlank(mMarketName)) {
            int i = 0;
            for (; i < list.size(); ) {
                // The index stops at the first match. With three merchants and a match on the
                // second, position becomes 1; no match leaves i at the list size, which gives -1.
                if (mMarketCode.equals(list.get(i).getMallID()) && mMarketName.equals(list.get(i).getMallName())) {
                    break;
                }
                i++;
            }
            position = i < list.size() ? i : -1;
            dialogAdapter.setPosition(position);
        }
        mListview.setAdapter(dialogAdapter);
        // An empty list shows the empty view and sets position to -2.
        if (list.size() == 0) {
            position = -2;
            mListview.setVisibility(View.GONE);
            mLinSelect.setVisibility(View.VISIBLE);
        } else if (StringUtils.isBlank(mMarketCode) && StringUtils.isBlank(mMarketName)) {
            mListview.setVisibility(View.VISIBLE);
            mLinSelect.setVisibility(View.GONE);
        }
        // A row tap selects the merchant in the adapter and the market fields at once; the market
        // text view changes only when OK is pressed.
        mListview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialogAdapter.setPosition(i);//设置选中的position
                position = i;
                MallInfo obj = (MallInfo) dialogAdapter.getItem(i);
                mMarketName = obj.getMallName();
                mMarketCode = obj.getMallID();
                dialogAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A mito launch with a photo ID records the purchase first and saves the product only if that
     * succeeds; otherwise the product is saved at once.
     */
    private void submitConditionJudgment() {
        if ("mito".equals(Type) && StringUtils.isNotBlank(photoID)) {
            insertPhotoPurchaseDO();
        } else {
            addUpdProduct("");
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast or dialog. It then
     * builds the picture strings, and either asks about low stock or a past end date, or submits.
     */
    private void submit() {
        if (TextUtils.isEmpty(selectWarehouseID)) {
            toast("仓库不能为空");
            return;
        }
        // Name, stock, rebate and reference price are read first. The reference price is stored in
        // its field even when a later check fails.
        productName = mETName.getText().toString().trim();
        String num = mETStock.getText().toString().trim();
        String fanli = mFanLiDate.getText().toString().trim();
        OrginalPrice = mCankaoPrice.getText().toString().trim();
        // Fewer than two carousel entries counts as no carousel picture.
        if (list_img.size() <= 1) {
            toast("请上传轮播图");
        } else {
            if (TextUtils.isEmpty(productName)) {
                toast("请输入商品名称");
                mETName.requestFocus();
            } else {
                if (!mGoodsGroupSwi.isChecked()) {
                    // Outside suite mode the price must be present and above 0. With separate
                    // fees, an empty freight or tariff becomes 0.
                    ProductPrice = mETPay.getText().toString().trim();
                    if ("false".equals(ifSetTransferAndTaxFeeSeparately)) {
                        if (TextUtils.isEmpty(ProductPrice)) {
                            toast("请输入商品价");
                            mETPay.requestFocus();
                            return;
                        } else if (Double.valueOf(ProductPrice) <= 0) {
                            toast("商品价必须大于0");
                            mETPay.requestFocus();
                            return;
                        }
                    } else {
                        Yunfei = mYunfei.getText().toString().trim();
                        GuanShui = mGuanshui.getText().toString().trim();
                        if (TextUtils.isEmpty(ProductPrice)) {
                            toast("请输入商品价");
                            mETPay.requestFocus();
                            return;
                        } else if (Double.valueOf(ProductPrice) <= 0) {
                            toast("商品价必须大于0");
                            mETPay.requestFocus();
                            return;
                        }
                        if (TextUtils.isEmpty(Yunfei)) {
                            Yunfei = "0";
                        }
                        if (TextUtils.isEmpty(GuanShui)) {
                            GuanShui = "0";
                        }
                    }
                    if (TextUtils.isEmpty(num)) {
                        num = "0";
                    }
                    stockNum = Integer.valueOf(num);
                    if (listSpecs.size() > 0) {//规格库存只有一条且规格名称和内容都是默认时，用页面上的库存和商品价
                        if ((listSpecs.size() == 1) && "默认".equals(listSpecs.get(0).getColorName()) && "默认".equals(listSpecs.get(0).getFreeSize())) {
                            listSpecs.get(0).setInventoriesNum(stockNum + "");
                            listSpecs.get(0).setPrice(ProductPrice);
                        }
                    }
                    // A product using a template other than the default must still have at least
                    // one spec.
                    if ((mitem != null) && (!TextUtils.isEmpty(mitem.getSpecTemplateID())) && (!"默认".equals(mitem.getSpecTemplateName()))) {
                        if ((listSpecs == null) || (listSpecs.isEmpty())) {
                            toast("请完善多规格");
                            return;
                        }
                    }
                } else {
                    if (listGroupGoods == null || listGroupGoods.isEmpty()) {
                        toast("未设置套件");
                        return;
                    } else {
                        if (TextUtils.isEmpty(num)) {
                            num = "0";
                        }
                        stockNum = Integer.valueOf(num);
                        ProductPrice = "0";
                        // The suite price is the lowest component price. "0" is the starting
                        // value, so the first component sets it: 30, 25 and 40 give 25.
                        for (GoodsGroupCreateActivity.GoodsGroupBean listGroupGood : listGroupGoods) {
                            if (ProductPrice.equals("0")) {
                                ProductPrice = listGroupGood.getPrice();
                                continue;
                            }
                            if (Double.valueOf(ProductPrice) > Double.valueOf(listGroupGood.getPrice())) {
                                ProductPrice = listGroupGood.getPrice();
                            }
                        }
                        Yunfei = mYunfei.getText().toString().trim();
                        GuanShui = mGuanshui.getText().toString().trim();

                        if (TextUtils.isEmpty(Yunfei)) {
                            Yunfei = "0";
                        }
                        if (TextUtils.isEmpty(GuanShui)) {
                            GuanShui = "0";
                        }
                    }
                }
                if (StringUtils.isBlank(fanli)) {
                    fanli = "0";
                }
                // Percentage rebates above 100 are refused. Fixed and supply amounts may not
                // exceed the price, converted when the currency is not RMB: a price of 50 at a
                // rate of 7 gives 350, so 400 is refused.
                rebateAmount = Float.valueOf(fanli);
                if (1 == rebateType) {  //1为百分比返利
                    if (100 < rebateAmount) {
                        toast("返利百分比不能大于100");
                        return;
                    }
                } else if ((2 == rebateType) || (3 == rebateType)) {
                    double price = Double.valueOf(ProductPrice);
                    if (!CurrencyEnum.RMB.getFuhao().equals(currencyFuhao)) {
                        price = price * Double.valueOf(ParameterConfigurationActivity.getGlobalCurrencyExchangeRate(context, memberId));
                    }
                    if (price < rebateAmount) {
                        if ("false".equals(ifSetTransferAndTaxFeeSeparately)) {
                            toast("返利金额不能大于商品价");
                        } else {
                            toast("返利金额不能大于商品价");
                        }
                        return;
                    }
                }
                if (mGoodsPresaleSwi.isChecked() && mPresaleTimeCode <= 0) {
                    ToastUtil.showShort(context, "请选择预售天数");
                    return;
                }
                // Weight, end date, reference code and limits are read only after the price and
                // rebate checks have passed.
                Weight = mETWeight.getText().toString().trim();

                EDate = mTxtEndData.getText().toString().trim();
                Refcode = mTxtRefcode.getText().toString().trim();
                String Num = mNum.getText().toString().trim();
                String buyNum = mBuyNum.getText().toString().trim();
                // An empty link resets linkType to 0, so a previous link type is not sent.
                if (StringUtils.isBlank(mTxtOriginallink.getText().toString().trim())) {
                    linkType = "0";
                }

                if (TextUtils.isEmpty(Weight)) {
                    Weight = "0";
                }
                if (TextUtils.isEmpty(EDate)) {
                    EDate = null;
                } else {
                    // The picker gives minutes only, so seconds are appended: yyyy-MM-dd HH:mm
                    // becomes yyyy-MM-dd HH:mm:00.
                    EDate = EDate + ":00";
                }
                if (TextUtils.isEmpty(Refcode)) {
                    Refcode = "";
                }
                if (TextUtils.isEmpty(Num)) {
                    LimitNum = 0;
                } else {
                    LimitNum = Integer.parseInt(Num);
                }
                if (TextUtils.isEmpty(buyNum)) {
                    MinPurchaseNum = 0;
                } else {
                    MinPurchaseNum = Integer.parseInt(buyNum);
                }
                // A limit of 0 means no limit. Otherwise the minimum purchase may not exceed it:
                // limit 5 with minimum 6 is refused.
                if (LimitNum > 0 && MinPurchaseNum > LimitNum) {
                    toast("起购数量不能大于单笔限购数量！");
                    mBuyNum.requestFocus();
                } else {
                    // Checks for release only. The fee checks come first. A required reference
                    // code comes next. Required SKU codes come last: the suite field in suite
                    // mode, otherwise every spec.
                    if (productStatusCode == 3) {
                        if (checkDate()) return;
                        if (ifMustRefCode && StringUtils.isEmpty(Refcode)) {
                            checkDialog("参考编码不能为空，请输入参考编码", 2);
                            return;
                        }
                        if (ifMustSkuCode) {
                            if (mGoodsGroupSwi.isChecked()) {
                                if (StringUtils.isEmpty(medit_goods_skucode_et.getText().toString().trim())) {
                                    checkDialog("SKU编码不能为空，请输入SKU编码", 4);
                                    return;
                                }
                            } else {
                                if (!isHasSkuCodeForSpecs()) {
                                    checkDialog("抱歉！APP暂不支持普通商品SKU编码设置，请到PC去设置。", 5);
                                    return;
                                }
                            }
                        }
                    }
                    // Price and reference price fall back to "0" in the payload.
                    if (StringUtils.isEmpty(ProductPrice)) {
                        ProductPrice = "0";
                    }
                    if (StringUtils.isBlank(OrginalPrice)) {
                        OrginalPrice = "0";
                    }
                    // 处理图片地址
                    sBufferurl = new StringBuffer();
                    // Carousel and detail pictures share one URL string and one type string,
                    // joined by |||. The image host prefix is removed, and a video URL follows its
                    // picture after a single |. Carousel types are 1, 2, and so on; detail types
                    // are 11, 12, and so on. Carousel a, b and detail c give a|||b|||c and
                    // 1|||2|||11.
                    sBuffertype = new StringBuffer();
                    sBuffertproblem = new StringBuffer();
                    int i = 0;
                    for (; i < list_img.size(); i++) {
                        // Entries whose add flag is "true" are skipped, so they never reach the
                        // server.
                        if (!"true".equals(list_img.get(i).getAddImgFlag())) {
                            String picurl = list_img.get(i).getNetUrl().replace(Const.getIMG_URL(this), "");
                            String videourl = list_img.get(i).getVideoNetUrl();
                            if (videourl != null && StringUtils.isNotBlank(videourl)) {
                                picurl = picurl + "|" + videourl;
                            }

                            if (i == 0) {
                                sBufferurl.append(picurl);
                                sBuffertype.append(i + 1);
                            } else {
                                sBufferurl.append("|||" + picurl);
                                sBuffertype.append("|||" + (i + 1));
                            }
                        }
                    }

                    for (i = 0; i < list_info.size(); i++) {
                        if (!("true".equals(list_info.get(i).getAddImgFlag()))) {
                            String picurl = list_info.get(i).getNetUrl().replace(Const.getIMG_URL(this), "");
                            String videourl = list_info.get(i).getVideoNetUrl();
                            if (videourl != null && StringUtils.isNotBlank(videourl)) {
                                picurl = picurl + "|" + videourl;
                            }
                            sBufferurl.append("|||" + picurl);
                            sBuffertype.append("|||" + (i + 11));
                        }
                    }
                    // After-sale pictures form their own string, with ||| after each item and the
                    // last one trimmed: p1|||p2||| becomes p1|||p2.
                    sBuffertproblem.setLength(0);
                    for (i = 0; i < list_problem.size(); i++) {
                        if (!("true".equals(list_problem.get(i).getAddImgFlag()))) {
                            String picurl = list_problem.get(i).getNetUrl().replace(Const.getIMG_URL(this), "");
                            String videourl = list_problem.get(i).getVideoNetUrl();
                            if (!TextUtils.isEmpty(videourl)) {
                                picurl = picurl + "|" + videourl;
                            }
                            sBuffertproblem.append(picurl);
                            sBuffertproblem.append("|||");
                        }
                    }
                    if (sBuffertproblem.length() >= 3) {
                        if (sBuffertproblem.substring(sBuffertproblem.length() - 3, sBuffertproblem.length()).equals("|||")) {
                            String mString = sBuffertproblem.substring(0, sBuffertproblem.length() - 3);
                            sBuffertproblem.setLength(0);
                            sBuffertproblem.append(mString);
                        }
                    }

                    // A minimum purchase above the stock asks for confirmation first; the end-date
                    // check then runs from that dialog.
                    if (MinPurchaseNum > stockNum) {
                        // 库存小于起购数量的时候提示
                        showTips1Dialog();
                    } else {
                        // A result of "0" from DateUtil.getgroupTime leads to the prompt that the
                        // end time is before now.
                        if (StringUtils.isNotBlank(EDate)) {
                            String time = DateUtil.getgroupTime(getinitTime(), EDate);
                            if ("0".equals(time)) {
                                showDialog("商品下架时间早于当前时间，是否继续提交");
                            } else {
                                submitConditionJudgment();
                            }

                        } else {
                            submitConditionJudgment();
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when there is at least one spec and every spec has a SKU code; no specs counts as
     * false.
     */
    private boolean isHasSkuCodeForSpecs() {

        boolean isHas = true;
        if ((listSpecs != null) && (listSpecs.size() > 0)) {
            for (SpecificationsInfo info : listSpecs) {
                if (StringUtils.isEmpty(info.getSKUCode())) {
                    isHas = false;
                    break;
                }
            }
        } else {
            isHas = false;
        }
        return isHas;
    }

    /**
     * Applies only with separate fees and a non-domestic member. An HS code is required first,
     * then a weight above 0. It returns true after showing the first failing dialog.
     */
    private boolean checkDate() {
        boolean returnFlag = false;
        if ("true".equals(ifSetTransferAndTaxFeeSeparately)) {
            if (!ifDomesticBusiness) {
                if (StringUtils.isEmpty(MemberHSCode)) {
                    checkDialog("海关税码不能为空，请在商品名称图标处选择商品税码！", 1);
                    returnFlag = true;
                } else if (StringUtils.isEmpty(Weight)) {
                    checkDialog("请输入重量", 3);
                    returnFlag = true;
                } else if (Float.valueOf(Weight) <= 0) {
                    checkDialog("重量必须大于0", 3);
                    returnFlag = true;
                }
            }

        }
        return returnFlag;
    }

    /**
     * Single-button notice; type chooses where focus goes after closing: 1 name, 2 reference code
     * with the advanced section opened, 3 weight, 4 SKU field. Types 2 to 4 also raise the
     * keyboard; other types only close.
     */
    private void checkDialog(String sysMsg, final int type) {
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(EditorProductActivity.this, sysMsg);
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        View view = dialog.findViewById(R.id.view1);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_content.setText("提示");
        save.setText("确定");
        Cancel.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (type == 1) {
                    mETName.requestFocus();
                } else if (type == 2) {

                    LL_advanced_setting.setVisibility(View.VISIBLE);
                    mTxtRefcode.requestFocus();
                    showInputWindow(mTxtRefcode);// 弹出输入窗口
                } else if (type == 3) {
                    mETWeight.requestFocus();
                    showInputWindow(mETWeight);// 弹出输入窗口
                } else if (type == 4) {
                    medit_goods_skucode_et.requestFocus();
                    showInputWindow(medit_goods_skucode_et);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * After a short delay, scrolls to 10 px below the field's bottom and toggles the soft keyboard
     * for it.
     */
    private void showInputWindow(final EditText editText) {

        handler.postDelayed(new Runnable() {
            public void run() {
                scrollview.scrollTo(0, editText.getBottom() + 10);
                InputMethodManager imm = (InputMethodManager) editText
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200); // 延迟200ms显示
    }

    /**
     * Records the mito purchase for the photo and, only on success, saves the product with type
     * "mito". A failure shows a toast, and nothing is saved.
     */
    private void insertPhotoPurchaseDO() {
        String url = "https://mobile.store.example:446/photo/insertPhotoPurchaseDO";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("memberID", memberId);
        map.put("photoID", mitoinfo.getPhotoID());
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("memberID", memberId);
        params.put("photoID", mitoinfo.getPhotoID());

        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                addUpdProduct("mito");
            }

            @Override
            public void onFailure(Throwable error, String content) {
                toast("添加失败");
            }
        };
        AsyncHttpUtilClient.post(url, params, httpResponseHandler);
    }

    /**
     * Posts the product JSON and shows the server message. On resultCode "0", mito and release
     * launches open the recommendation list and close. Type "0" returns the edited summary through
     * updateResult. Other types return the product ID.
     */
    private void addUpdProduct(final String type) {
        String productInfo = getProductInfo();
        String url = "https://mobile.store.example:446/product/addUpdProduct";
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("productInfo", productInfo);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, timestamp);
        RequestParams params = new RequestParams();
        params.put("ts", timestamp);
        params.put("sign", sign);
        params.put("productInfo", productInfo);

        showLoadingDialog();
        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                dismissLoadingDialog();
                Response r = JSON.parseObject(content, Response.class);
                ToastUtil.showShort(EditorProductActivity.this, r.resultMsg);
                if ("0".equals(r.resultCode)) {
                    if ("mito".equals(Type) || "release".equals(Type)) {
                        Intent intent = new Intent();
                        intent.putExtra("show", "3");
                        intent.putExtra("ifSpecialSupplyProduct", ifSpecialSupplyProduct);
                        intent.setClass(EditorProductActivity.this, MyRecommendActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("0".equals(Type)) {
                        updateResult();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("productID", RefProductID);
                        intent.putExtra("ifSpecialSupplyProduct", ifSpecialSupplyProduct);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                dismissLoadingDialog();
            }
        };
        AsyncHttpUtilClient.post(url, params, httpResponseHandler);
    }

    /**
     * Builds the payload from values that submit() sets, so it must run after submit(). Empty
     * codes become "0" so Integer.parseInt succeeds. Type "2" leaves the product ID unset. Suites
     * send the SKU code and suite list; others send an empty SKU and the spec list. A free switch
     * forces its fee to "0", and presale days are 0 unless presale is on.
     */
    private String getProductInfo() {
        if (StringUtils.isEmpty(mBrandCode)) {
            mBrandCode = "0";
        }
        if (StringUtils.isEmpty(mItemCode)) {
            mItemCode = "0";
        }
        if (StringUtils.isEmpty(mChannelCode)) {
            mChannelCode = "0";
        }
        ItemProductInfo info = new ItemProductInfo();
        if (!"2".equals(Type)) {
            info.setProductID(RefProductID);
        }
        info.setIfSuite(mGoodsGroupSwi.isChecked());
        if (mGoodsGroupSwi.isChecked()) {
            info.setSKUCode(medit_goods_skucode_et.getText().toString());
        } else {
            info.setSKUCode("");
        }
        info.setBuyerID(memberId);
        info.setBuyerName(Pref.getString(this, "USER_NAME", Pref.getString(this, "LoginName", null)));
        info.setProductName(productName);
        info.setBrandCode(Integer.parseInt(mBrandCode));
        info.setBrandName(mBrandName);
        info.setGoodsItemCode(Integer.parseInt(mItemCode));
        info.setGoodsItemName(mItemName);
        info.setMallID(mMarketCode);
        info.setMallName(mMarketName);
        info.setProductPrice(ProductPrice);
        info.setWeight(Weight);
        info.setTransportModeCode(Integer.parseInt(mChannelCode));
        info.setTransportModeName(mChannelName);
        info.setShowContent(mETNote.getText().toString().trim());
        info.setPicTypes(sBuffertype.toString().trim());
        info.setPicUrls(sBufferurl.toString().trim());
        info.setNum(stockNum);// 总库存
        if (mGoodsGroupSwi.isChecked()) {
            info.setSpec(listGroupGoods);
        } else {
            info.setSpec(listSpecs);
        }
        info.setRefCode(Refcode);
        info.setLimitNum(LimitNum);
        info.setInactiveDate(EDate);
        info.setSpecTemplateID(specTemplateID);
        info.setOriginalPurchaseLink(mTxtOriginallink.getText().toString().trim());
        info.setLinkType(Integer.parseInt(linkType));
        info.setMemberHSCode(MemberHSCode);
        info.setPhotoID(photoID);
        info.setRebateType(rebateType);
        info.setRebateAmount(rebateAmount);
        info.setMinPurchaseNum(MinPurchaseNum);
        info.setOriginalPrice(OrginalPrice);
        if (free_shipping_swi.isChecked()) {
            info.setTransferFee("0");
        } else {
            info.setTransferFee(Yunfei);
        }
        if (tariff_free_swi.isChecked()) {
            info.setTaxFee("0");
        } else {
            info.setTaxFee(GuanShui);

        }
        info.setIfDeliveryFree(free_shipping_swi.isChecked());
        info.setIfTaxFree(tariff_free_swi.isChecked());
        info.setIfPreSale(mGoodsPresaleSwi.isChecked());
        if (mGoodsPresaleSwi.isChecked()) {
            info.setPreSaleDelayDays(mPresaleTimeCode);
        } else {
            info.setPreSaleDelayDays(0);
        }
        info.setQuestionPicUrls(sBuffertproblem.toString());
        info.setWarehouseID(selectWarehouseID);
        info.setProductStatusCode(productStatusCode);
        info.setIfSpecialSupplyProduct(ifSpecialSupplyProduct);
        info.setProductKeyWords(mKeywords.getText().toString().trim());
        return JSON.toJSONString(info);
    }

    /**
     * 返回编辑后的商品信息
     */
    protected void updateResult() {
        // An end time already in the past marks the result with status 6.
        try {
            if (!StringUtils.isEmpty(EDate)) {
                String time = DateUtil.getgroupTime(getinitTime(), EDate);
                if ("0".equals(time)) {
                    productStatusCode = 6;
                }

            }
            Intent intent = new Intent();
            intent.putExtra("productID", RefProductID);
            intent.putExtra("productStatusCode", productStatusCode + "");
            intent.putExtra("ifSpecialSupplyProduct", ifSpecialSupplyProduct);
            intent.putExtra("position", getIntent().getIntExtra("position", -1));
            // The first carousel item supplies the list image. A local path without the image host
            // prefix gets the file_path marker appended; an empty local path falls back to the net
            // URL.
            String imgPath = list_img.get(0).getLocalUrl();
            if (!StringUtils.isEmpty(imgPath)) {
                if (imgPath.indexOf(Const.getIMG_URL(this)) == -1) {
                    imgPath = list_img.get(0).getLocalUrl() + "file_path";
                }
            } else {
                imgPath = list_img.get(0).getNetUrl();
            }
            intent.putExtra("img", imgPath);
            intent.putExtra("productPrice", ProductPrice);
            intent.putExtra("productName", productName);
            // The stock handed back is the old total minus this product's old stock plus the new
            // stock: a total of 100, old 20 and new 35 give 115.
            intent.putExtra("num", DisplayUitl.noShowGroupingUsed(Double.valueOf(mitem.getTotalNum()) - Double.valueOf(mitem.getNum() == null ? 0 : mitem.getNum().intValue()) + stockNum));
            String isTaobao = "false";
            double revenueMoney = 0;
            // Revenue handed back to the caller. Percentage mode uses the submitted price: 200 × 15 ×
            // 0.01 = 30.00. Fixed mode uses the amount as it is. Mode 3 leaves 0. df formats the
            // result with two decimals.
            if (1 == rebateType) {   //1为百分比返利
                revenueMoney = Double.valueOf(ProductPrice) * (Double.valueOf(rebateAmount)) * 0.01;
            } else if (2 == rebateType) {
                revenueMoney = rebateAmount;
            }
            if ("2".equals(linkType)) {
                isTaobao = "true";
            }
            intent.putExtra("revenueMoney", df.format(revenueMoney));
            intent.putExtra("isTaoBaoProduct", isTaobao);
            intent.putExtra("isTaoBaoProduct", isTaobao);
            intent.putExtra("memberPointsPrice", "0");
            intent.putExtra("memberPoints", "0");
            intent.putExtra("isSuite", mGoodsGroupSwi.isChecked());
            intent.putExtra("isCanPurchaseByMemberPoints", false);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-button exit prompt. Type 1 offers save (runs submit), leave without saving (finishes)
     * and cancel (stays). Type 2 hides save, relabels the leave button and blocks outside taps. It
     * opens the product pool when leaving and also closes the screen on cancel.
     */
    private void dialog(final int type, String content) {
        dialog = DailogUtil.CommonDialog_ThreeButton(EditorProductActivity.this, content);
        View ll_save = dialog.findViewById(R.id.view_del_per_dia_nosave);
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        Button noSave = (Button) dialog.findViewById(R.id.del_per_dia_nosave);
        Button cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        dialog.show();
        if (2 == type) {
            noSave.setText("确定");
            dialog.setCanceledOnTouchOutside(false);//禁止dialog之外的点击
            ll_save.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
        }

        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submit();
            }
        });
        noSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                if (2 == type) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "0");
                    intent.setClass(EditorProductActivity.this, CommodityPoolActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                try {
                    if (2 == type) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The save prompt opens and the key is consumed; other keys are passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog(1, "是否保存对商品信息的修改？");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "商品发布";
    }

    @Override
    protected int $getLayout() {
        return R.layout.editorproductinfo;
    }

    /**
     * The title bar's back button shows the same save prompt as the back key.
     */
    @Override
    public void back(View v) {

        dialog(1, "是否保存对商品信息的修改？");
    }

    /**
     * Adds every picked or taken image through setDate, which starts one upload each, then
     * refreshes the target grid once.
     */
    @Override
    public void takeSuccess(TResult result) {
        List<TImage> images = result.getImages();
        for (TImage tImage : images) {
            String currentPath1 = tImage.getOriginalPath();
            setDate(currentPath1, "pic");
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
     * Compresses and watermarks the local image off the main thread, then uploads the result to
     * the given net path. Errors are only printed. The result is always null, and the post-execute
     * hook does nothing.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                String path = params[0];
                String netpath = params[1];
                String CurrentPath = ImageUtil.compressAndAddWatermark(path);
                AliyunUpload.upyload(netpath, CurrentPath, EditorProductActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Bitmap result) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();
        }
        if (netWatchdog != null) {
            netWatchdog.stopWatch();
        }

    }

    public static class Item implements Serializable {
        public String PicUrl;
        public String PicType;
        public String TransferFee;
        public String status;
    }

    /**
     * Opens the video picker when both camera and microphone are granted. Otherwise it requests
     * them with a rationale, and the answer arrives through onRequestPermissionsResult.
     */
    private void applyPermissions() {
        if (EasyPermissions.hasPermissions(this, perms)) {
            godo();
        } else {
            EasyPermissions.requestPermissions(this, "为了您能正常使用视频功能，云购宝需要获取您视频录制和录音权限，请允许。", 0, perms);
        }

    }

    /**
     * Opens the system picker for any video type; the chosen file comes back under request code
     * 520. It also closes the picture dialog, which must already exist.
     */
    private void godo() {
        Intent intent = new Intent();
        /* 选择视频文件 */
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 520);
        picdialog.dismiss();
    }

    /**
     * Opens the picker only when both permissions are now granted; granting just one of the two
     * does nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permss) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            godo();
        }

    }


    /**
     * A permanent denial offers to leave this screen or to open the app's settings page; a plain
     * denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AlertDialog mAlertDialog = new AlertDialog.Builder(this).
                    setTitle("为了您能正常使用视频功能，云购宝需要获取您视频录制和录音权限，请允许。").
                    setNegativeButton("退出",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .setPositiveButton("去允许",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 跳转到应用设置页
                                    Intent localIntent = new Intent();
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(localIntent, 1);
                                }
                            }).create();
            mAlertDialog.show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Built once. Confirming continues as submit() would after its stock check: the end-date
     * check, then submission.
     */
    private void showTips1Dialog() {
        if (tips1Dialog == null) {
            tips1Dialog = DailogUtil.CommonDialog(EditorProductActivity.this, "当前库存小于起购数量，是否确认继续提交？", "提示");
            Button OK = (Button) tips1Dialog.findViewById(R.id.del_per_dia_sure);
            OK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    if (StringUtils.isNotBlank(EDate)) {
                        String time = DateUtil.getgroupTime(getinitTime(), EDate);
                        if ("0".equals(time)) {
                            showDialog("商品下架时间早于当前时间，是否继续提交");
                        } else {
                            submitConditionJudgment();
                        }
                    } else {
                        submitConditionJudgment();
                    }

                    tips1Dialog.dismiss();
                }
            });
        }
        if (!tips1Dialog.isShowing()) {
            tips1Dialog.show();
        }
    }

    /**
     * Builds a string from one code point. Code points above 0xFFFF, such as 0x1F600, become a
     * two-char surrogate pair.
     */
    private String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Binds a grid to a new adapter, capped at 10 pictures for carousel and detail and 5 for
     * after-sale. Tapping the add item opens the source dialog for that list; any other item opens
     * the viewer; deleting goes through delImg with type 1, 2 or 3.
     */
    private void editorAdapater(String adapter, DragSortGridView GridView, List<PicUrlInfo> list) {
        if ("pro".equals(adapter)) {
            padapter = new PicGridAdapter(this, list_img, 10, ProGridView);
            ProGridView.setAdapter(padapter);
            padapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
                @Override
                public void deleteImg(PicUrlInfo item) {
                    delImg(1, item);
                }

                @Override
                public void onItemClickImg(int position, String addImgFlag) {
                    if ("true".equals(addImgFlag)) {
                        addImgP("1");
                    } else {
                        previewVideo(position, list_img);
                    }
                }
            });
        } else if ("info".equals(adapter)) {
            infoadapter = new PicGridAdapter(this, list_info, 10, ImgGridView);
            ImgGridView.setAdapter(infoadapter);
            infoadapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
                @Override
                public void deleteImg(PicUrlInfo item) {
                    delImg(2, item);
                }

                @Override
                public void onItemClickImg(int position, String addImgFlag) {
                    if ("true".equals(addImgFlag)) {
                        addImgP("2");
                    } else {
                        previewVideo(position, list_info);
                    }

                }
            });
        } else if ("problem".equals(adapter)) {
            problemAdapter = new PicGridAdapter(this, list_problem, 5, problemImgInfoGridView);
            problemImgInfoGridView.setAdapter(problemAdapter);
            problemAdapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
                @Override
                public void deleteImg(PicUrlInfo item) {
                    delImg(3, item);
                }

                @Override
                public void onItemClickImg(int position, String addImgFlag) {
                    if ("true".equals(addImgFlag)) {
                        addImgP("3");
                    } else {
                        previewVideo(position, list_problem);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds all three lists from the loaded product. After-sale pictures come first. Carousel
     * and detail pictures follow, both taken from one string split on |||, and only when the URL
     * and type strings are both present. The grids are rebuilt either way.
     */
    public void loadImg(RecommendInfo mitem) {
        list_img.clear();
        list_problem.clear();
        list_info.clear();

        loadProblemImg(mitem);
        if (StringUtils.isNotBlank(mitem.getPicUrls()) && StringUtils.isNotBlank(mitem.getPicTypes())) {
            picUrlParts = mitem.getPicUrls().split("\\|\\|\\|");
            picTypeParts = mitem.getPicTypes().split("\\|\\|\\|");
            for (int i = 0; i < picUrlParts.length; i++) {
                addListDate(i);
            }
        }
        setImgAdaper();
    }

    /**
     * Turns one stored entry back into a grid item, reversing what submit() writes. picture|video
     * splits at the single pipe, the image host prefix is added for display, and the type chooses
     * the list: below 11 carousel, otherwise detail. picTypeParts must have at least as many parts
     * as picUrlParts.
     */
    private void addListDate(int j) {
        String netPicUrl;
        String[] strs = picUrlParts[j].split("\\|");
        String picUrl = strs[0];
        String videoUrl = "";
        if (strs.length > 1) {
            videoUrl = strs[1];
        }
        netPicUrl = picUrl;
        String loaclPicUrl = Const.getIMG_URL(this) + picUrl;

        String netVideoUrl = videoUrl;
        String loaclVideoUrl = "";
        if (StringUtils.isNotBlank(videoUrl)) {
            loaclVideoUrl = videoUrl;
        }
        urlItem = new PicUrlInfo();
        urlItem.setLocalUrl(loaclPicUrl);
        urlItem.setAddImgFlag("false");
        urlItem.setNetUrl(netPicUrl);
        urlItem.setVideoLocalUrl(loaclVideoUrl);
        urlItem.setVideoNetUrl(netVideoUrl);
        if (Integer.parseInt(picTypeParts[j]) < 11) {
            list_img.add(urlItem);
        } else {
            list_info.add(urlItem);
        }
    }

    /**
     * Parses the after-sale string the same way. An entry containing a pipe yields a picture and a
     * video, and the video URL fills both the local and net video fields.
     */
    public void loadProblemImg(RecommendInfo mitem) {
        String imaservice = Const.getIMG_URL(this);
        if (!StringUtils.isEmpty(mitem.getQuestionPicUrls())) {
            String[] imaurl = mitem.getQuestionPicUrls().split("\\|\\|\\|");
            PicUrlInfo pulurlItem;
            String videourl;
            String[] videourls;
            for (String s : imaurl) {
                String netPicUrl = s;

                videourl = "";
                if (netPicUrl.contains("|")) {
                    videourls = netPicUrl.split("\\|");
                    netPicUrl = videourls[0];
                    videourl = videourls[1];
                }
                String loaclPicUrl = imaservice + netPicUrl;
                pulurlItem = new PicUrlInfo();
                pulurlItem.setLocalUrl(loaclPicUrl);
                pulurlItem.setNetUrl(netPicUrl);
                pulurlItem.setAddImgFlag("false");
                pulurlItem.setVideoLocalUrl(videourl);
                pulurlItem.setVideoNetUrl(videourl);
                list_problem.add(pulurlItem);
            }
        }

    }

    /**
     * Records the target list, then shows the picture-source dialog, which is built once and
     * reused. Its handlers read imgflag when tapped, so the reused dialog always fills the list
     * chosen last.
     */
    private void addImgP(String position) {

        imgflag = position;//1主图,2详情，3售后

        if (picdialog == null) {
            View view = View.inflate(this, R.layout.dialog_select, null);
            TextView Txt01 = (TextView) view.findViewById(R.id.select_Gender_man);
            TextView Txt02 = (TextView) view
                    .findViewById(R.id.select_Gender_women);
            TextView Txt03 = (TextView) view
                    .findViewById(R.id.select_Gender_many);
            LinearLayout upload_video = (LinearLayout) view.findViewById(R.id.upload_video);
            Txt03.setVisibility(View.VISIBLE);
            upload_video.setVisibility(View.VISIBLE);

            Txt01.setText("拍照");
            Txt02.setText("单张上传");
            View v = view.findViewById(R.id.select_Gender_V);
            para = Txt01
                    .getLayoutParams();
            para.width = screenWidth;
            Txt01.setLayoutParams(para);
            picdialog = new Dialog(this, R.style.friend_dialog);
            picdialog.setContentView(view);
            picdialog.show();
            Txt01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if ("2".equals(imgflag)) {//详情不需要裁剪
                        ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
                    } else {//1商品主图  3售后提醒
                        // Carousel and after-sale photos are cropped to 800 by 800; detail photos
                        // are not cropped.
                        ImageUtil.takePhotoFromCamera(getTakePhoto(), 800, 800, 0);

                    }

                    picdialog.cancel();
                }
            });
            Txt02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 相册
                    if ("2".equals(imgflag)) {
                        ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
                    } else {
                        ImageUtil.takePhotoFromGallery(getTakePhoto(), 800, 800, 0);
                    }
                    picdialog.cancel();
                }
            });
            Txt03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 多张照片
                    int mlimit = 0;
                    // Multi-select allows the cap minus the list size plus one: a carousel list of
                    // 4 allows 10 − 4 + 1 = 7. A result of zero or less shows the limit toast.
                    if ("1".equals(imgflag)) {
                        mlimit = 10 - list_img.size() + 1;
                    } else if ("2".equals(imgflag)) {
                        mlimit = 10 - list_info.size() + 1;
                    } else if ("3".equals(imgflag)) {
                        mlimit = 5 - list_problem.size() + 1;
                    }
                    if (mlimit > 0) {
                        ImageUtil.takePhotosFromGallery(getTakePhoto(), 0, 0, mlimit, 0);
                    } else {
                        ToastUtil.showShort(context, "已超出最多图片限制");
                    }


                    picdialog.cancel();
                }
            });

            // The video entry calls godo directly, which opens the picker and closes this dialog.
            upload_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    godo();
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    picdialog.cancel();
                }
            });
        }
        picdialog.show();
    }
}
