/*
 * Edits or creates one product listing. The flow is: load settings and warehouses from the server,
 * fill the form, let the user manage three picture grids, specs or a suite group, rebate, mall and
 * other fields, then validate and post the whole product as JSON. myOnCreate runs initView,
 * initIntentData, initData (whose loadDate sends the first requests) and initOnClickListener in
 * that order. Every server reply comes back through onHttpSuccess, which dispatches on the exact
 * URL and chains further requests, from warehouse list to product details to inventory. State
 * shared between callbacks lives in fields: the picture lists, listSpecs and listGroupGoods,
 * addImgFlag, hasFocusable and the static isNeedShow.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.HorizontalScrollView;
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
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.CurrencyEnum;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.DialogSelectBusinessAdapter;
import com.vellatix.haiyitong.adapter.PicGridAdapter;
import com.vellatix.haiyitong.aliyun.AliyunUpload;
import com.vellatix.haiyitong.aliyun.AliyunUploadVideo;
import com.vellatix.haiyitong.util.NetWatchdog;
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
import com.vellatix.haiyitong.ui.shopping.Select_Brand;
import com.vellatix.haiyitong.ui.shopping.Select_Brand02;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Base, from which it inherits mHttpClient, memberId, context, handler, the loading dialog
 * helpers and getTakePhoto, none of which are declared here. It is also the HTTP callback for
 * every request it sends, the click handler for most views, and the listener that
 * AliyunUploadVideo reports video uploads to.
 */
public class CommodityEditorActivity extends Base implements OnClickListener, AliyunUploadVideo.OnUploadVideoSuccessListener{

    private ScrollView mScrollView;
    private LinearLayout mLLWarehouse;
    /**
     * Three drag-sortable picture grids: carousel pictures (list_img), detail pictures (list_info)
     * and problem pictures (list_problem). initView configures them identically.
     */
    private DragSortGridView mProbleGridView, mProGridView, mImgGridView;
    private ImageButton mBtnCodeSelection;
    private TextView mYunfei,mYunfeiTv,mGuanshui,mGuanshuiTv,mPicDetails,mSettingSuite;
    private EditText mProductName, mBuyNum,mCankaoPrice;
    private CheckBox mCheckOnpenSetting;
    private LinearLayout mLLSpecifications, mLLBrand, mLLType, mLLOriginallink, mLLMarket, mLLProductPrice, mLLFreeYunfei, mLLFreeGuanshui, mLLGuanshui, mLLEndData, mLLShowPercentage,mLLRecommendKeyWords;
    private TextView mTxtBrand, mTxtType,mKeyWords, mTxtOriginallink, mTxtMarket, mTxtEndData,mProductPriceTv;
    private RadioGroup mRadioGroup;
    private ImageView mDeleteBrand,mDeletJumpToMitu;
    private Switch mFreeYunfei, mFreeGuanshui,mCanAdvanceSale,mCheckSuite;
    private EditText mSingleNum, mProductWeight, mRefcode,mFanLiDate,mSKUCode,mProductPrice,mProductStock;
    private TextView mFanLiName,mPresaleTimeTv;
    private LinearLayout mLLSetTransferAndTaxFeeSeparately, mLLAdvancedSetting, mLLPresaleTime, mLLSuite,mDoLLSuite;
    private HorizontalScrollView mHorizontalScrollView;
    private Button mCheckFanLiType,mReleaseBtn;
    private RelativeLayout mRLJumpToMitu;
    private LinearLayout mLLSpecialMerchandise, mLLSaveBtn;
    private Switch mIfSpecialMerchandise;
    private TextView mSaveBtn;

    private String currencyFuhao;
    private String productID;
    /**
     * These lists back the three grids and are handed to PicGridAdapter. paintMoto may replace
     * list_img and list_info with lists from the intent, so setImgAdaper must run again after any
     * such replacement.
     */
    private List<PicUrlInfo> list_img =new ArrayList<PicUrlInfo>();
    private List<PicUrlInfo> list_info = new ArrayList<PicUrlInfo>();
    private List<PicUrlInfo> list_problem = new ArrayList<PicUrlInfo>();

    /**
     * Holds the spec and inventory rows. It is replaced wholesale by paintInventoriesDate and by
     * the spec screen result (request 207), so code should not keep references to an older
     * instance.
     */
    private List<SpecificationsInfo> listSpecs = new ArrayList<>();
    private List<WarehouseBean> warehouseBeanList = new ArrayList<>();

    /**
     * Static, so its value outlives this screen and is shared by every instance. It is cleared
     * once the template-change warning is confirmed, or when fewer than two warehouses are known.
     * It is sent to the spec screen and read back from it. While true, touches on the suite switch
     * are intercepted to show that warning.
     */
    public static boolean isNeedShow = true;
    private PicGridAdapter padapter, infoadapter, problemAdapter;
    private String[] str, strtype;
    /**
     * Filled by submit and read by getProductInfo, so getProductInfo only gives correct picture
     * fields after a submit pass has rebuilt them.
     */
    private StringBuffer sBufferurl, sBuffertype,sBuffertproblem;
    private Dialog picDialog;
    private ViewGroup.LayoutParams para;
    private int screenWidth;
    private String videoPath;// 视频上传本地路径
    private String videoNetUrl;// 视频网络路径
    private String imagePath;// 第一帧图片本地路径
    /**
     * Set by addImgDate before any picker opens. setDate and updateAdapter later read it to choose
     * which of the three lists and adapters receive the new pictures.
     */
    private String addImgFlag;// 上传图片标识 1：图片轮播 2：图文详情 3.问题及相关3个标识
    private VODSVideoUploadClientImpl vodsVideoUploadClient;// 阿里云需要的东西
    private NetWatchdog netWatchdog;
    /**
     * photoID is set only by paintMoto. When it is present and jumpType is "mito",
     * submitConditionJudgment records the photo purchase before saving the product.
     */
    private String photoID,productRefCode,bClueID,jumpType;
    /**
     * brandCode and itemCode default to "0" because getProductInfo passes them to
     * Integer.parseInt. An empty value is reset to "0" there, but any non-numeric value would
     * throw.
     */
    private String marketName = "", marketCode = "", brandName = "",brandCode = "0",itemName = "",itemCode = "0",endDate = "",productName = "",selectWarehouseID;
    private int productStatusCode;
    /**
     * Strings so they can be copied straight to and from text fields. transportModeCode and
     * linkType also go through Integer.parseInt in getProductInfo, hence the "0" defaults.
     */
    private String productPrice = "0",orginalPrice = "0",productWeight = "0",yunFei = "0",linkType = "0",guanShui = "0",memberHSCode = "0",transportModeCode = "0";
    /**
     * Compared as the literal strings "true" and "false" throughout. The settings response writes
     * it by prepending "" to a boolean, and paintRecommendDate copies the product's own value over
     * it.
     */
    private String ifSetTransferAndTaxFeeSeparately = "false";
    /**
     * When true, the tariff row stays hidden whenever the fee rows are shown. It comes from the
     * settings response and is then overwritten by the product's isIfChina.
     */
    protected boolean ifDomesticBusiness = true;
    /**
     * The default rebate types for normal and special-supply products, taken from the settings
     * response. The special-merchandise switch swaps rebateType between them.
     */
    private int productRebateType,specialProductRebateType;
    /**
     * Rebate mode, following the file's own comments: 1 is a percentage, 2 is a fixed amount and 3
     * is a supply price. setCheckFanLiData and the toggle button depend on exactly these three
     * values.
     */
    private int rebateType = 2;
    private float rebateAmount = 0.0f;
    private DecimalFormat df;
    private int limitNum, minPurchaseNum, productStockNum;
    private boolean checkFanLiData, ifSpecialSupplyProduct;
    private RecommendInfo recommendInfo = null;
    private String deletPromptingLanguage,specTemplateID = "";

    /**
     * Mirrors the last flag given to setEditext. When false, price and stock are read-only, and a
     * touch on either opens the spec screen instead.
     */
    private boolean hasFocusable = true;
    private List<GoodsGroupCreateActivity.GoodsGroupBean> listGroupGoods;
    private boolean ifMustSkuCode,ifMustRefCode;

    private Dialog tips1Dialog = null;
    /**
     * Parallel arrays: the label at index i pairs with the day count at the same index.
     * mPresaleTimeCode stays 0 until a choice is made, and submit rejects pre-sale with 0 days.
     */
    String[] mPresaleTimeNames = new String[]{"7天","14天","21天"};
    int[] mPresaleTimeCodes = new int[]{7,14,21};
    int mPresaleTimeCode = 0;
    /**
     * Built lazily by showPresaleTimeDialog and reused on every later open.
     */
    private AlertDialog.Builder mPresaleTimeDialog;

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "";
    }

    @Override
    protected int $getLayout() {
        return R.layout.commodity_editor_layout;
    }

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);

        // Used only to format revenueMoney in updateResult. For example, 12.5 becomes "12.50" and
        // 3 becomes "3.00".
        this.df = new DecimalFormat("0.00");

        // The order matters. initData reads jumpType, productStatusCode and productID, so the
        // intent extras must be read first, and the views must exist before either runs.
        initView();
        initIntentData();
        initData();
        initOnClickListener();
    }

    private void initView() {

        // Screen width in pixels. addImgDate stretches the first option of the picture dialog to
        // this width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        mScrollView = (ScrollView)findViewById(R.id.scrollview);
        mLLWarehouse = (LinearLayout)findViewById(R.id.warehouse_ll);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsllv);
        mRadioGroup = (RadioGroup) findViewById(R.id.rp);

        mRLJumpToMitu = (RelativeLayout) findViewById(R.id.rl_jump);
        mDeletJumpToMitu = (ImageView) findViewById(R.id.delet_img);

        mProGridView = (DragSortGridView) findViewById(R.id.ProductGridView);
        mImgGridView = (DragSortGridView) findViewById(R.id.ImgInfoGridView);
        mProbleGridView = (DragSortGridView) findViewById(R.id.problem_ImgInfoGridView);
        // Five columns per grid. setDragModel(1) is passed unchanged to the custom
        // DragSortGridView.
        mProGridView.setNumColumns(5);
        mProGridView.setDragModel(1);
        mImgGridView.setNumColumns(5);
        mImgGridView.setDragModel(1);
        mProbleGridView.setNumColumns(5);
        mProbleGridView.setDragModel(1);
        mBtnCodeSelection = (ImageButton) findViewById(R.id.btn_code_selection);
        mProductName = (EditText) findViewById(R.id.recommend_release_ETName);

        mLLSuite = (LinearLayout) findViewById(R.id.goods_group_switch_ll);
        mDoLLSuite = (LinearLayout) findViewById(R.id.do_group_ll);
        mSettingSuite = (TextView) findViewById(R.id.do_group_tv);
        mCheckSuite = (Switch) findViewById(R.id.goods_group_swi);
        mLLProductPrice = (LinearLayout) findViewById(R.id.ll_ETPay);
        mProductPrice = (EditText) findViewById(R.id.recommend_release_ETPay);
        mProductPriceTv = (TextView) findViewById(R.id.recommend_release_ETPay_tv);
        mProductStock = (EditText) findViewById(R.id.recommend_release_stock);
        mLLSpecifications = (LinearLayout) findViewById(R.id.buy_request_LLSpecifications);
        mProductWeight = (EditText) findViewById(R.id.recommend_release_ETWeight);
        mLLSetTransferAndTaxFeeSeparately = (LinearLayout) findViewById(R.id.ll_ifSetTransferAndTaxFeeSeparately);
        mYunfei = (TextView) findViewById(R.id.recommend_release_Yunfei);
        mGuanshui = (TextView) findViewById(R.id.recommend_release_ETguanshui);
        mYunfeiTv = (TextView) findViewById(R.id.goods_yunfei_title_tv);
        mGuanshuiTv = (TextView) findViewById(R.id.goods_guansui_title_tv);
        mFreeYunfei = (Switch) findViewById(R.id.free_shipping_swi);
        mFreeGuanshui = (Switch) findViewById(R.id.tariff_free_swi);
        mLLFreeYunfei = (LinearLayout) findViewById(R.id.ll_free_shipping_swi);
        mLLFreeGuanshui = (LinearLayout) findViewById(R.id.ll_tariff_free_swi);
        mLLGuanshui = (LinearLayout) findViewById(R.id.ll_ETguanshui);
        mFanLiName = (TextView) findViewById(R.id.fanli_name);
        mCheckFanLiType = (Button) findViewById(R.id.checkbox_fanli);
        mFanLiDate = (EditText) findViewById(R.id.recommend_release_fanlistock);
        mLLShowPercentage = (LinearLayout) findViewById(R.id.LL_show_percentage);
        mSKUCode = (EditText) findViewById(R.id.edit_goods_skucode_et);
        mPicDetails = (TextView) findViewById(R.id.recommend_release_ETNote);
        mCheckOnpenSetting = (CheckBox) findViewById(R.id.check_setflag);
        mLLAdvancedSetting = (LinearLayout) findViewById(R.id.LL_advanced_setting);
        mCanAdvanceSale = (Switch) findViewById(R.id.goods_presale_swi);
        mLLPresaleTime = (LinearLayout) findViewById(R.id.do_presale_time_ll);
        mPresaleTimeTv = (TextView) findViewById(R.id.do_presale_time_tv);

        mLLRecommendKeyWords = (LinearLayout) findViewById(R.id.recommend_keywords);
        mKeyWords = (TextView) findViewById(R.id.recommend_keywords_editedit);

        mLLSpecialMerchandise = (LinearLayout) findViewById(R.id.ll_special_merchandise);
        mIfSpecialMerchandise = (Switch) findViewById(R.id.cb_special_merchandise);
        mLLEndData = (LinearLayout) findViewById(R.id.recommend_release_LLEndData);
        mTxtEndData = (TextView) findViewById(R.id.recommend_release_TxtEndData);
        mRefcode = (EditText) findViewById(R.id.recommend_refcode_editedit);
        mLLMarket = (LinearLayout) findViewById(R.id.buy_request_LLMarket);
        mTxtMarket = (TextView) findViewById(R.id.recommend_release_TxtMarket);
        mLLOriginallink = (LinearLayout) findViewById(R.id.buy_request_Originallink);
        mTxtOriginallink = (TextView) findViewById(R.id.recommend_Originallink);
        mLLBrand = (LinearLayout) findViewById(R.id.recommend_release_LLBrand);
        mTxtBrand = (TextView) findViewById(R.id.recommend_release_TxtBrand);
        mDeleteBrand = (ImageView) findViewById(R.id.Brand_delete_iv);
        mLLType = (LinearLayout) findViewById(R.id.recommend_release_LLType);
        mTxtType = (TextView) findViewById(R.id.recommend_release_TxtType);
        mSingleNum = (EditText) findViewById(R.id.recommend_release_ETNum);
        mBuyNum = (EditText) findViewById(R.id.recommend_release_buyNum);
        mCankaoPrice = (EditText) findViewById(R.id.domestic_reference_price);
        mReleaseBtn = (Button) findViewById(R.id.recommend_release_Btn);
        mSaveBtn = (TextView)findViewById(R.id.recommend_save_Btn);
        mLLSaveBtn = (LinearLayout) findViewById(R.id.ll_recommend_save_Btn);

        // Keeps the warehouse radio group at least as wide as its scroll view, so a few buttons
        // still fill the row. Passes where the width is still 0 are skipped. The listener is never
        // removed, so it runs again on every layout pass.
        mHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mHorizontalScrollView.getWidth() > 0) {
                    mRadioGroup.setMinimumWidth(mHorizontalScrollView.getWidth());
                }
            }
        });

        // Each numeric field gets a PointLengthFilter. The two price fields share ("999999999",
        // 2), weight uses ("9999999", 0), and stock and the two quantity fields use ("999999", 0).
        mProductPrice.setFilters(new InputFilter[] { new PointLengthFilter("999999999", 2) });
        mProductWeight.setFilters(new InputFilter[] { new PointLengthFilter("9999999", 0) });
        mProductStock.setFilters(new InputFilter[] { new PointLengthFilter("999999", 0) });
        mSingleNum.setFilters(new InputFilter[] { new PointLengthFilter("999999", 0) });
        mBuyNum.setFilters(new InputFilter[] { new PointLengthFilter("999999", 0) });
        mCankaoPrice.setFilters(new InputFilter[] { new PointLengthFilter("999999999", 2) });

    }

    /**
     * Missing extras fall back to defaults: num to 0, productStates to -1 and filterProductType to
     * false. A productStates of -1 is later replaced by 1 when the save button is used.
     */
    private void initIntentData() {
        bClueID = getIntent().getStringExtra("BPClueID");
        jumpType = getIntent().getStringExtra("type");
        productID = getIntent().getStringExtra("RefProductID");
        productStockNum = getIntent().getIntExtra("num",0);
        productStatusCode = getIntent().getIntExtra("productStates",-1);
        ifSpecialSupplyProduct = getIntent().getBooleanExtra("filterProductType",false);
    }

    private void initData() {
        // Adds the member's currency symbol in brackets to the price, tariff and freight labels.
        // For example, a label L with symbol $ becomes L($).
        currencyFuhao = ParameterConfigurationActivity.getGlobalCurrencyFuhao(this,memberId);
        mProductPriceTv.setText(mProductPriceTv.getText()+"("+ currencyFuhao + ")");
        mGuanshuiTv.setText(mGuanshuiTv.getText()+"("+ currencyFuhao + ")");
        mYunfeiTv.setText(mYunfeiTv.getText()+"("+ currencyFuhao + ")");

        // Only sends requests. Everything that depends on the replies happens later, in
        // onHttpSuccess.
        loadDate();

        // Chooses the buttons. For jumpType "0" with status 3, the release button is relabelled
        // and the separate save row is hidden. For "mito", "release" and "4", both buttons keep
        // their layout labels. In every other case the save text is relabelled and the row is
        // shown.
        if ("0".equals(jumpType) && 3 == productStatusCode) {
            mReleaseBtn.setText("保存");
            mLLSaveBtn.setVisibility(View.GONE);
        } else if ("mito".equals(jumpType) || "release".equals(jumpType) || "4".equals(jumpType)){
            mLLSaveBtn.setVisibility(View.VISIBLE);
        }else {
            mSaveBtn.setText("保存");
            mLLSaveBtn.setVisibility(View.VISIBLE);
        }

        // For jumpTypes that do not load an existing product, loadDate has already run initEvent,
        // so checking the switch here fires its listener. That listener picks rebateType from the
        // settings values, which are still 0 until the settings reply arrives and sets rebateType
        // again.
        if (ifSpecialSupplyProduct) {
            mLLAdvancedSetting.setVisibility(View.VISIBLE);
            mIfSpecialMerchandise.setChecked(ifSpecialSupplyProduct);
        }

        // The shortcut banner shows only for jumpType "4", and only while the stored flag is not
        // "true". deleDataDialog with type 2 stores "true", which hides it for good.
        deletPromptingLanguage = Pref.getString(this,"DeletPromptingLanguage",null);
        if ("true".equals(deletPromptingLanguage) || !"4".equals(jumpType)) {
            mRLJumpToMitu.setVisibility(View.GONE);
        } else {
            mRLJumpToMitu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mall list and settings are always requested. jumpTypes "2", "0" and "3" load an existing
     * product through its warehouses, and paintRecommendDate later runs initEvent. Other types use
     * the default warehouse, start from mito data or empty grids, and wire events at once.
     */
    private void loadDate() {
        HttpService.GetMyMalllist(mHttpClient, memberId, this, null);
        HttpService.SelectSloganAndProfit(mHttpClient, memberId, this, null);

        if ("2".equals(jumpType) || "0".equals(jumpType) || "3".equals(jumpType)) {
            HttpService.SelectWarehouseInfoByProductID(mHttpClient, productID, this, true,null);
        } else {
            HttpService.GetDefaultWarehouseByMemberID(mHttpClient, memberId, context, true, null);
            if ("mito".equals(jumpType)){
                // The mito item arrives as a JSON string extra named "info" and is parsed with
                // fastjson.
                MitoInfo mitoInfo = JSON.parseObject(getIntent().getStringExtra("info"),MitoInfo.class);
                paintMoto(mitoInfo);
            } else {
                setImgAdaper();
            }
            initEvent();
        }
    }

    /**
     * Registers this activity as the video-upload listener through a static setter on
     * AliyunUploadVideo. The clicks registered below all go to the single onClick switch, which
     * branches on view id.
     */
    private void initOnClickListener() {
        AliyunUploadVideo.setOnUploadVideoSuccessListener(this);
        mLLSpecifications.setOnClickListener(this);
        mPicDetails.setOnClickListener(this);
        mBtnCodeSelection.setOnClickListener(this);
        mReleaseBtn.setOnClickListener(this);
        mLLSaveBtn.setOnClickListener(this);
        mLLBrand.setOnClickListener(this);
        mLLType.setOnClickListener(this);
        mLLMarket.setOnClickListener(this);
        mLLEndData.setOnClickListener(this);
        mLLOriginallink.setOnClickListener(this);
        mPicDetails.setOnClickListener(this);
        mRLJumpToMitu.setOnClickListener(this);
        mDeletJumpToMitu.setOnClickListener(this);

        mSettingSuite.setOnClickListener(this);
        mDeleteBrand.setOnClickListener(this);
        mCheckFanLiType.setOnClickListener(this);

        mLLRecommendKeyWords.setOnClickListener(this);

        // Each warehouse button carries its warehouse ID as a String tag, set in addWarehouse.
        // Checking a button requests that warehouse's product details, and the ID comes back as
        // the sign so onHttpSuccess can record it. Buttons without a tag are ignored.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View child = group.findViewById(checkedId);
                if (child.getTag() != null) {
                    String warehouseID = (String) child.getTag();
                    loadProductInfo(warehouseID);
                }
            }
        });

    }

    /**
     * Wires text, switch and touch listeners. paintRecommendDate calls it before filling the form,
     * so the setChecked calls made during filling already reach these listeners.
     */
    private void initEvent() {
        // Limits the product name to 70 characters through MaxLengthWatcher.
        mProductName.addTextChangedListener(new MaxLengthWatcher(mProductName,70));
        mCanAdvanceSale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLLPresaleTime.setVisibility(View.VISIBLE);
                } else {
                    mLLPresaleTime.setVisibility(View.GONE);
                }
            }
        });

        mCheckOnpenSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mLLAdvancedSetting.setVisibility(View.VISIBLE);
                    mSingleNum.requestFocus();
                } else{
                    mLLAdvancedSetting.setVisibility(View.GONE);
                }
            }
        });
        mCheckSuite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ifShowCheckSuite(isChecked);
            }
        });

        mIfSpecialMerchandise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ifSpecialSupplyProduct = true;
                    rebateType = specialProductRebateType;
                } else {
                    ifSpecialSupplyProduct = false;
                    rebateType = productRebateType;
                }

                setCheckFanLiData();
            }
        });

        // While price and stock are locked (hasFocusable false, meaning real multi-specs exist),
        // touching the field opens the spec screen instead. isFastDoubleClick(1) stops a double
        // open. Returning false lets the normal touch handling continue.
        mProductPrice.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!hasFocusable) {
                        if (!CommonUtil.isFastDoubleClick(1)) {
                            gotoSpecs();
                        }
                    }
                }
                return false;
            }
        });

        mProductStock.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!hasFocusable) {
                        if (!CommonUtil.isFastDoubleClick(1)) {
                            gotoSpecs();
                        }
                    }
                }
                return false;
            }
        });

        mPresaleTimeTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPresaleTimeDialog();
            }
        });

        // Turning free freight on shows 0 straight away. Turning it off asks the server for a
        // fresh calculation, and getCalcFreight itself decides whether a request is needed.
        mFreeYunfei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mYunfei.setText("0");
                }else{
                    getCalcFreight();
                }
            }
        });
        mFreeGuanshui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mGuanshui.setText("0");
                }else{
                    getCalcFreight();
                }
            }
        });

        // Debounces price edits. Each change cancels any pending delayRun and schedules it again
        // 1000 ms later, so freight is recalculated only after a second without typing.
        mProductPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is detached and then re-attached around the rescheduling. Nothing in
                // between edits the text.
                mProductPrice.removeTextChangedListener(this);// 解绑
                if(delayRun != null){
                    mHandler.removeCallbacks(delayRun);
                }
                // 延迟操作
                mHandler.postDelayed(delayRun, 1000);
                mProductPrice.addTextChangedListener(this);
            }
        });
        // 重量
        mProductWeight.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mProductWeight.removeTextChangedListener(this);// 解绑
                if(delayRun != null){
                    mHandler.removeCallbacks(delayRun);
                }
                // 延迟操作
                mHandler.postDelayed(delayRun, 1000);
                mProductWeight.addTextChangedListener(this);
            }
        });
    }

    /**
     * Suite mode hides the spec, free-freight, tariff and price rows and shows the suite row.
     * Leaving it restores them, and the tariff row comes back only for non-domestic businesses.
     */
    private void ifShowCheckSuite(boolean isChecked) {
        if (isChecked) {
            mDoLLSuite.setVisibility(View.VISIBLE);
            mLLSpecifications.setVisibility(View.INVISIBLE);
            mLLFreeYunfei.setVisibility(View.GONE);
            mLLGuanshui.setVisibility(View.GONE);
            mLLProductPrice.setVisibility(View.GONE);
        } else {
            mDoLLSuite.setVisibility(View.GONE);
            mLLSpecifications.setVisibility(View.VISIBLE);
            mLLFreeYunfei.setVisibility(View.VISIBLE);
            mLLProductPrice.setVisibility(View.VISIBLE);

            if (ifDomesticBusiness) {
                mLLGuanshui.setVisibility(View.GONE);
            }else {
                mLLGuanshui.setVisibility(View.VISIBLE);
            }
        }

        // The tag is null before any product loads. paintRecommendDate sets it false while it
        // checks the switch from loaded data and true afterwards. So only a toggle made after
        // loading discards the suite list and the specs, unlocks price and stock, and resets the
        // suite label.
        if (mCheckSuite.getTag() != null && (Boolean) mCheckSuite.getTag()) {
            listGroupGoods = null;
            listSpecs.clear();
            setEditext(true,0xFF3E3E3E);
            mSettingSuite.setText("未设置");
        }
    }

    /**
     * 设置返利状态
     */
    public void setCheckFanLiData() {
        // The amount field is cleared first. Callers that need to show a stored amount must set it
        // after this call, as paintRecommendDate does.
        mFanLiDate.setText("");
        // Type 1 shows the percentage row. Type 2 labels the toggle according to whether the
        // product is special supply, because the toggle's next state differs. Type 3 shows the
        // supply-price labels. Any other value leaves the labels unchanged.
        if (1 == rebateType) {
            mCheckFanLiType.setText("改成固定返利");
            mFanLiName.setText("返利百分比");
            mLLShowPercentage.setVisibility(View.VISIBLE);
            mFanLiDate.setHint("");

        } else if (2 == rebateType) {

            if (ifSpecialSupplyProduct){
                mCheckFanLiType.setText("改成供货返利");
            }else{
                mCheckFanLiType.setText("改成百分比返利");
            }

            mFanLiName.setText("返利金额（¥）");
            mFanLiDate.setHint("请输入固定金额");
            mLLShowPercentage.setVisibility(View.GONE);

        } else if (3 == rebateType) {

            mCheckFanLiType.setText("改成百分比返利");
            mFanLiName.setText("供货价（¥）");
            mFanLiDate.setHint("请输入固定金额");
            mLLShowPercentage.setVisibility(View.GONE);
        }
    }

    /**
     * The chosen row index goes through both parallel arrays. For example, picking index 1 shows
     * "14天" and sets mPresaleTimeCode to 14.
     */
    private void showPresaleTimeDialog() {
        if (mPresaleTimeDialog == null) {
            mPresaleTimeDialog = new AlertDialog.Builder(context);
            mPresaleTimeDialog.setItems(mPresaleTimeNames, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mPresaleTimeTv.setText(mPresaleTimeNames[which]);
                    mPresaleTimeCode = mPresaleTimeCodes[which];
                }
            });
        }
        mPresaleTimeDialog.show();
    }

    /**
     * When the only spec is the default one, the current stock and price are copied into it first,
     * so the spec screen sees values typed here. An empty price becomes "0". The reply comes back
     * as request 207.
     */
    protected void gotoSpecs() {
        Intent intent = new Intent();
        if (listSpecs.size() == 1 && "默认".equals(listSpecs.get(0).getColorName()) && "默认".equals(listSpecs.get(0).getFreeSize())) {
            listSpecs.get(0).setInventoriesNum(mProductStock.getText().toString().trim());
            String price = mProductPrice.getText().toString().trim();
            if (StringUtils.isEmpty(price)) {
                price = "0";
            }
            listSpecs.get(0).setPrice(price);
        }
        intent.putExtra("productId", productID);
        intent.putExtra("specTemplateId", specTemplateID);
        intent.putExtra("json", JSON.toJSONString(listSpecs));
        intent.putExtra("isNeedShow",isNeedShow);
        intent.setClass(this, SpecificationsActivity.class);
        startActivityForResult(intent, 207);
    }

    private void loadProductInfo(String warehouseID) {
        // warehouseID is sent twice: once as a request parameter and once as the sign, which
        // onHttpSuccess copies to selectWarehouseID only when details were returned.
        HttpService.GetProductDetailsInfo(mHttpClient, productID, memberId, "1", warehouseID, this, true, warehouseID);
    }

    /**
     * Closes the loading dialog that addMarket and delMarket open, so a failed mall request does
     * not leave it on screen.
     */
    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        dismissLoadingDialog();
    }

    /**
     * Dispatches on the exact request URL. Any exception while handling a reply, such as a parse
     * error or a missing view, is printed and otherwise ignored.
     */
    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        try {
            if (url.equals("https://mobile.shopapi.example:446/product/selectWarehouseInfoByProductID")) {
                List<WarehouseBean> mwarehouseBeanList = JSON.parseArray(result, WarehouseBean.class);
                // An empty or missing list leaves the old warehouses and buttons in place and
                // sends no details request. Otherwise the buttons are rebuilt, and checking the
                // first one fires the radio listener, which loads that warehouse's details.
                if (mwarehouseBeanList != null && !mwarehouseBeanList.isEmpty()) {
                    warehouseBeanList.clear();
                    warehouseBeanList.addAll(mwarehouseBeanList);
                    // RadioGroup gives a generated id to any child added without one, so
                    // getChildAt(0).getId() can be used to find and check the first button.
                    addWarehouse(0);
                    ((RadioButton)mRadioGroup.findViewById(mRadioGroup.getChildAt(0).getId())).setChecked(true);
                }
            } else if (url.equals("https://mobile.shopapi.example:446/member/getDefaultWarehouseByMemberID")) {
                WarehouseBean mwarehouseBean = JSON.parseObject(result, WarehouseBean.class);
                // For new products the default warehouse becomes the save target, and its default
                // transport mode is requested next.
                if (mwarehouseBean != null) {
                    selectWarehouseID = mwarehouseBean.getWarehouseID();
                    getDefaultTransportModeCode();
                }
            } else if (url.equals("https://mobile.shopapi.example:446/member/selectSloganAndProfit")) {
                try {
                    JSONObject objjson = new JSONObject(result);
                    // Fields are read with getBoolean and getInt, so a missing key throws
                    // JSONException. The handler then skips every remaining setting, including the
                    // fee-row refresh.
                    ifSetTransferAndTaxFeeSeparately = "" + objjson.getBoolean("ifSetTransferAndTaxFeeSeparately");
                    ifDomesticBusiness = objjson.getBoolean("ifDomesticBusiness");
                    boolean ifOpenBondedWarehouse = objjson.getBoolean("ifOpenBondedWarehouse");

                    ifMustSkuCode = objjson.getBoolean("ifMustSkuCode");
                    ifMustRefCode = objjson.getBoolean("ifMustRefCode");
                    if (ifOpenBondedWarehouse) {
                        mLLWarehouse.setVisibility(View.VISIBLE);
                    }else {
                        mLLWarehouse.setVisibility(View.GONE);
                    }

                    boolean ifSpecialSupplyMember = objjson.getBoolean("ifSpecialSupplyMember");
                    if (ifSpecialSupplyMember) {
                        mLLSpecialMerchandise.setVisibility(View.VISIBLE);
                    } else {
                        mLLSpecialMerchandise.setVisibility(View.GONE);
                    }

                    specialProductRebateType = objjson.getInt("specialProductRebateType");
                    productRebateType = objjson.getInt("productRebateType");

                    // When an existing product is being edited, rebateType comes from its details
                    // in paintRecommendDate. Only other flows take the default from these
                    // settings.
                    if (!"2".equals(jumpType) && !"0".equals(jumpType) && !"3".equals(jumpType)) {
                        if (ifSpecialSupplyProduct) {
                            rebateType = specialProductRebateType;
                        } else {
                            rebateType = productRebateType;
                        }
                        setCheckFanLiData();
                    }

                    // Refreshes the fee and price rows now that ifSetTransferAndTaxFeeSeparately
                    // is known, using the current suite state.
                    ifShowTransferAndTaxFeeSeparately(mCheckSuite.isChecked());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (url.equals("https://mobile.shopapp.example:446/transport/calcFreightAndTariff")) {// 计算运费
                // A reply can arrive after the user has turned a free switch on. Only fields whose
                // switch is still off take the server's rmb and tariff values.
                CalculatedFreightActivity.CalcFreightItem info = JSON.parseObject(result, CalculatedFreightActivity.CalcFreightItem.class);
                if (!mFreeYunfei.isChecked()) {
                    mYunfei.setText("" + info.rmb);
                }
                if (!mFreeGuanshui.isChecked()) {
                    mGuanshui.setText("" + info.tariff);
                }
            } else if (url.equals("https://mobile.shopapi.example:446/transport/getDefaultTransportModeCode")) {
                // A blank reply keeps whatever transport mode code is already held.
                if (StringUtils.isNotBlank(result)) {
                    TransportEntity entity = JSON.parseObject(result, TransportEntity.class);
                    transportModeCode = entity.getTransportModeCode();
                }
            } else if (url.equals("https://mobile.shopapi.example:446/product/getProductDetailsInfo")) {
                recommendInfo = JSON.parseObject(result, RecommendInfo.class);
                if (recommendInfo != null) {
                    // The sign is the warehouse ID chosen in the radio group. It becomes the save
                    // target only when details were returned, but paintRecommendDate is called
                    // either way and does nothing when given null.
                    selectWarehouseID = sign;
                }
                paintRecommendDate(recommendInfo);
            } else if (url.equals("https://mobile.shopapi.example:446/product/getInventoriesList")) {
                paintInventoriesDate(result);
            } else if (url.equals("https://net.shopapi.example:446/api/Mall/GetMyMalllist")) {
                list_market = JSON.parseArray(result, MallInfo.class);
                // Picks the mall automatically only when exactly one exists and jumpType is "1".
                if (list_market.size() == 1 && "1".equals(jumpType)) {
                    MallInfo obj = list_market.get(0);
                    marketName = obj.getMallName();
                    marketCode = obj.getMallID();
                    mTxtMarket.setText(marketName);
                }
            } else if (url.equals("https://net.shopapi.example:446/api/Mall/AddMall")) {
                dismissLoadingDialog();
                MallInfo obj = JSON.parseObject(result, MallInfo.class);
                // Status "0" inserts the new mall at the top and selects index 0 in both the
                // position field and the adapter. This relies on the select dialog and the add
                // dialog having been built, which is the only way AddMall is sent.
                if ("0".equals(obj.getStatus())) {
                    ToastUtil.showShort(this, "添加成功");
                    // 选中新添加的商户
                    mMarketPosition = 0;
                    marketDialogAdapter.setPosition(0);
                    list_market.add(0, obj);
                    marketName = obj.getMallName();
                    marketCode = obj.getMallID();
                    marketDialogAdapter.notifyDataSetChanged();
                    mAddMarketDialog.dismiss();
                } else if ("1".equals(obj.getStatus())) {
                    ToastUtil.showShort(this, "添加失败");
                }
            } else if (url.equals("https://net.shopapi.example:446/api/Mall/DelMall")) {
                dismissLoadingDialog();
                Response r = JSON.parseObject(result, Response.class);
                if ("0".equals(r.Status)) {
                    ToastUtil.showShort(this, "删除成功");
                    // The sign is the list position as a string, set by delMarket. If malls
                    // remain, the selection is cleared to -1. If none remain, -2 switches the
                    // dialog to its empty-state row, and onClick reads both codes.
                    list_market.remove(list_market.get(Integer.valueOf(sign)));
                    if (list_market.size() > 0) {
                        mMarketPosition = -1;
                        marketName = "";
                        marketCode = "";
                        mTxtMarket.setText(marketName);
                        marketDialogAdapter.setPosition(-1);
                        marketDialogAdapter.notifyDataSetChanged();
                    } else {
                        mMarketPosition = -2;
                        mMarketListview.setVisibility(View.GONE);
                        mMarketLinSelect.setVisibility(View.VISIBLE);
                    }

                } else if ("1".equals(r.Status)) {
                    ToastUtil.showShort(this, "删除失败");
                }
            } else if (url.equals("https://mobile.shopapi.example:446/photo/insertPhotoPurchaseDO")) {
                // A successful photo-purchase record continues the mito save chain by saving the
                // product itself.
                addUpdProduct();
            } else if (url.equals("https://mobile.shopapi.example:446/product/addUpdProduct")) {
                Response r = JSON.parseObject(result, Response.class);
                // The server message is shown in every case. Only resultCode "0" leaves the
                // screen: mito and release open the listing screen with show "3", jumpType "0"
                // returns a summary through updateResult, and any other type returns just the
                // product ID.
                ToastUtil.showShort(this, r.resultMsg);
                if ("0".equals(r.resultCode)) {
                    if ("mito".equals(jumpType) || "release".equals(jumpType)) {
                        Intent intent = new Intent();
                        intent.putExtra("show", "3");
                        intent.putExtra("ifSpecialSupplyProduct",ifSpecialSupplyProduct);
                        intent.setClass(this, MyRecommendActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("0".equals(jumpType)) {
                        updateResult();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("productID", productID);
                        intent.putExtra("ifSpecialSupplyProduct",ifSpecialSupplyProduct);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }

            // Runs after every reply, whatever the URL. warehouseBeanList starts empty, so any
            // reply that arrives before the warehouse list also clears isNeedShow and removes the
            // suite-switch touch interceptor.
            if (warehouseBeanList.size() < 2) {
                isNeedShow = false;
                mCheckSuite.setOnTouchListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交后返回结果并关闭界面
     */
    protected void updateResult() {
        // When DateUtil.getgroupTime returns "0" for the current time against endDate, the same
        // test submit uses to warn about the end date, the status returned to the caller becomes
        // 6.
        try {
            if (!StringUtils.isEmpty(endDate)) {
                String time = DateUtil.getgroupTime(DateUtil.getTime("yyyy-MM-dd HH:mm"), endDate);
                if ("0".equals(time)) {
                    productStatusCode = 6;
                }
            }

            Intent intent = new Intent();
            intent.putExtra("productID", productID);
            intent.putExtra("productStatusCode", "" + productStatusCode);
            intent.putExtra("ifSpecialSupplyProduct",ifSpecialSupplyProduct);
            intent.putExtra("position",getIntent().getIntExtra("position",-1));

            // Chooses the thumbnail for the caller. A local path that does not contain the image
            // base URL gets "file_path" appended. A path built from a server picture is kept as it
            // is. An empty local path falls back to the net URL. Index 0 exists because submit
            // requires more than one carousel entry.
            String imgPath = list_img.get(0).getLocalUrl();
            if (! StringUtils.isEmpty(imgPath)){
                if (imgPath.indexOf(Const.getIMG_URL(this)) == -1) {
                    imgPath = list_img.get(0).getLocalUrl() + "file_path";
                }
            } else {
                imgPath = list_img.get(0).getNetUrl();
            }
            intent.putExtra("img", imgPath);

            intent.putExtra("productPrice", productPrice);
            intent.putExtra("productName", productName);
            // Adjusts the total by the change in this warehouse's stock. For example, total 100,
            // old stock 30 and new stock 50 gives 120.
            intent.putExtra("num",DisplayUitl.noShowGroupingUsed(Double.valueOf(recommendInfo.getTotalNum())-Double.valueOf(recommendInfo.getNum())+productStockNum));
            String isTaobao = "false";
            double revenueMoney = 0;
            // For a percentage rebate on price 200 at 15, revenue is 200 × 15 × 0.01 = 30,
            // formatted as "30.00". A fixed rebate returns the amount itself. Type 3 leaves
            // revenue at 0.
            if (1 == rebateType){  // 返利百分比
                revenueMoney = Double.valueOf(mProductPrice.getText().toString().trim()) * Double.valueOf(rebateAmount) * 0.01;
            } else if (2 == rebateType){ //固定金额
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
            intent.putExtra("isSuite",mCheckSuite.isChecked());
            intent.putExtra("isCanPurchaseByMemberPoints", false);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void paintInventoriesDate(String result) {
        // Parses a fresh list into listSpecs. A single default spec leaves price and stock
        // editable in the dark colour. Several specs lock them in grey so that a touch opens the
        // spec screen.
        listSpecs = JSON.parseArray(result, SpecificationsInfo.class);
        if (listSpecs.size() > 0) {
            if (listSpecs.size() == 1 && "默认".equals(listSpecs.get(0).getColorName()) && "默认".equals(listSpecs.get(0).getFreeSize())) {
                setEditext(true,0xFF3E3E3E);
            } else {
                setEditext(false,0xFF717171);
            }
        } else {
            // With no spec rows at all, price and stock stay editable only while no warehouse is
            // selected.
            if (StringUtils.isEmpty(selectWarehouseID)) {
                setEditext(true,0xFF3E3E3E);
            }else {
                setEditext(false,0xFF717171);
            }
        }

        // In suite mode the fields are unlocked, and each returned row becomes a GoodsGroupBean
        // holding its suite count, price, free flags, picture and inventory ID. listSpecs is then
        // cleared so that getProductInfo sends the group list, not the rows.
        if (mCheckSuite.isChecked()) {
            setEditext(true,0xFF3E3E3E);
            if (listSpecs != null && !listSpecs.isEmpty()) {
                mSettingSuite.setText("已设置");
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
            } else {
                if (listGroupGoods != null) {
                    listGroupGoods = null;
                }
                mSettingSuite.setText("未设置");
            }
        } else {
            mSettingSuite.setText("未设置");
            // Outside suite mode, once specs or a warehouse exist, touching the suite switch shows
            // the template-change warning. Returning true swallows the touch, so the switch
            // changes only through the dialog's confirm button.
            if ((listSpecs != null && !listSpecs.isEmpty()) || !StringUtils.isEmpty(selectWarehouseID)) {
                mCheckSuite.setOnTouchListener(new OnTouchListener() {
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
    }

    /**
     * Uses whatever warehouse is selected now. The reply sets transportModeCode when it is not
     * blank.
     */
    private void getDefaultTransportModeCode() {
        HttpService.GetDefaultTransportModeCode(mHttpClient, memberId, selectWarehouseID, this, null);
    }

    /**
     * Fills the form from one warehouse's product details. Inventory is requested first and
     * painted when its reply arrives, which is after the fields below are set.
     */
    private void paintRecommendDate(RecommendInfo mitem) {
        initEvent();
        if (mitem != null) {
            // 查询规格库存
            getInventoriesList();

            // The tag stays false while the switch is set from data, so ifShowCheckSuite does not
            // wipe suite data. It becomes true just after, so later toggles do reset.
            mCheckSuite.setTag(false);
            mCheckSuite.setChecked(mitem.isIfSuite());

            // A product already in suite mode gets the same warning interceptor that
            // paintInventoriesDate installs for products with specs.
            if ((mitem.isIfSuite()) && isNeedShow){
                mCheckSuite.setOnTouchListener(new OnTouchListener() {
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

            mCheckSuite.setTag(true);

            if (mitem.isIfOpenBondedWarehouse()) {
                mLLWarehouse.setVisibility(View.VISIBLE);
            } else {
                mLLWarehouse.setVisibility(View.GONE);
            }

            // Java groups this as (timeLeft not "0" and group-buy price above 0) or time-limited
            // buy. Either case hides the suite row and unchecks the switch. Since the tag is
            // already true, that uncheck runs the full suite reset.
            if (!mitem.getTimeLeft().equals("0") && Float.valueOf(mitem.getGroupBuyPrice()) > 0.0f || mitem.isIfTimeLimitBuy()) {
                mLLSuite.setVisibility(View.GONE);
                mCheckSuite.setChecked(false);
            } else {
                mLLSuite.setVisibility(View.VISIBLE);
            }

            ifSpecialSupplyProduct = mitem.isIfSpecialSupplyProduct();
            // Checking this switch fires its listener, which sets rebateType from the settings
            // defaults. Further down, rebateType is overwritten with the product's own value.
            mIfSpecialMerchandise.setChecked(ifSpecialSupplyProduct);

            //SKUCode
            mSKUCode.setText(mitem.getsKUCode());
            memberHSCode = mitem.getMemberHSCode();
            linkType = mitem.getLinkType();
            mProductName.setText(mitem.getShowTitle());
            mProductName.setSelection(mProductName.getText().length());

            brandName = mitem.getBrandName();
            brandCode = mitem.getBrandCode();
            mTxtBrand.setText(mitem.getBrandName());

            specTemplateID = mitem.getSpecTemplateID();

            itemName = mitem.getGoodsItemName();
            itemCode = mitem.getGoodsItemCode();
            mTxtType.setText(itemName);
            mTxtOriginallink.setText(mitem.getOriginalPurchaseLink());

            marketName = mitem.getMallName();
            marketCode = mitem.getMallID();
            mTxtMarket.setText(marketName);

            // When getPrice is positive, the field shows getProductPrice with ".00" removed:
            // "120.00" becomes "120", while "120.50" stays unchanged. A zero or negative price
            // leaves the field empty.
            if (0 < Double.valueOf(mitem.getPrice())) {
                productPrice = ("" + mitem.getProductPrice()).replace(".00", "");
            } else {
                productPrice = "";
            }

            if (0 < Double.valueOf(mitem.getOriginalPrice())) {
                orginalPrice = ("" + mitem.getOriginalPrice()).replace(".00", "");
            } else {
                orginalPrice = "";
            }

            mCankaoPrice.setText(""+orginalPrice);

            mCanAdvanceSale.setChecked(mitem.isIfPreSale());
            // A delay of 0 means no pre-sale days have been set, so the label is left empty.
            // Otherwise it shows the number followed by the day suffix.
            if (mitem.getPreSaleDelayDays() == 0){
                mPresaleTimeTv.setText("");
            } else {
                mPresaleTimeTv.setText(mitem.getPreSaleDelayDays()+"天");
            }
            mPresaleTimeCode = mitem.getPreSaleDelayDays();

            ifDomesticBusiness = mitem.isIfChina();
            ifSetTransferAndTaxFeeSeparately = mitem.getIfSetTransferAndTaxFeeSeparately();
            ifShowTransferAndTaxFeeSeparately(mitem.isIfSuite());

            mFreeYunfei.setChecked(mitem.isIfDeliveryFree());
            mFreeGuanshui.setChecked(mitem.isIfTaxFree());

            // Stored fees are shown only when fees are set separately. A fee is kept only when it
            // is positive and its free switch is off; otherwise it shows "0".
            if ("true".equals(ifSetTransferAndTaxFeeSeparately)) {
                if ((0 < Double.valueOf(mitem.getTransferFee())) && !mFreeYunfei.isChecked()) {
                    yunFei = ("" + mitem.getTransferFee()).replace(".00", "");
                } else {
                    yunFei = "0";
                }

                if ((0 < Double.valueOf(mitem.getTaxFee())) && !mFreeGuanshui.isChecked()) {
                    guanShui = ("" + mitem.getTaxFee()).replace(".00", "");
                } else {
                    guanShui = "0";
                }

                mYunfei.setText(yunFei);
                mGuanshui.setText(guanShui);
            }

            mProductPrice.setText(productPrice.replace(".00", ""));
            mProductPrice.setSelection(mProductPrice.getText().length());

            if (0 < Double.valueOf(mitem.getWeight())) {
                productWeight = mitem.getWeight().replace(".00", "");
            } else {
                productWeight = "";
            }

            mProductWeight.setText(productWeight);
            mProductWeight.setSelection(mProductWeight.getText().length());

            transportModeCode = mitem.getTransportModeCode();
            mRefcode.setText(mitem.getRefCode());

            minPurchaseNum = mitem.getMinPurchaseNum();
            if (minPurchaseNum > 0) {
                mBuyNum.setText("" + minPurchaseNum);
                mBuyNum.setSelection(mBuyNum.getText().length());
            }

            limitNum = mitem.getLimitNum();
            if (limitNum > 0) {
                mSingleNum.setText("" + limitNum);
                mSingleNum.setSelection(mSingleNum.getText().length());
            }

            // rebateType is set and the labels are refreshed before the amount is written, because
            // setCheckFanLiData clears the amount field.
            rebateType = mitem.getRebateType();
            setCheckFanLiData();
            rebateAmount = mitem.getRebateAmount();
            if ((0 < rebateAmount)) {
                mFanLiDate.setText("" + rebateAmount);
            } else {
                mFanLiDate.setText("");
            }

            // A product with no transport mode, or with "0", asks for the warehouse default.
            if ("0".equals(transportModeCode) || StringUtils.isEmpty(transportModeCode)) {
                getDefaultTransportModeCode();
            }

            // A stock of 0 or less leaves the field blank so its hint shows. Otherwise the value
            // also becomes productStockNum, which the summary in updateResult uses.
            if (StringUtils.isEmpty("" + mitem.getNum()) || mitem.getNum() <= 0) {
                mProductStock.setText("");
            }else {
                productStockNum = mitem.getNum();
                mProductStock.setText(""+productStockNum);
            }

            if (mitem.getInactiveDate() != null && StringUtils.isNotBlank(mitem.getInactiveDate())) {
                // The inactive date arrives as a numeric string. It is parsed as a long and
                // formatted by DateUtil.ToDate, and that string is also what submit later reads
                // back from the field.
                endDate = DateUtil.ToDate(Long.parseLong(mitem.getInactiveDate()));
                mTxtEndData.setText(endDate);
            } else {
                mTxtEndData.setText("");
            }

            mPicDetails.setText(mitem.getShowContent());

            loadImg(mitem);
        }
    }

    /**
     * picUrls and picTypes are parallel lists joined with "|||". Each URL entry may be
     * "picture|video". All three lists are cleared first, and setImgAdaper then rebuilds the
     * adapters over them.
     */
    public void loadImg(RecommendInfo mitem) {
        // 图片轮播图片
        list_img.clear();
        list_problem.clear();
        list_info.clear();

        if (!StringUtils.isEmpty(mitem.getPicUrls()) && !StringUtils.isEmpty(mitem.getPicTypes())) {
            str = mitem.getPicUrls().split("\\|\\|\\|");
            strtype = mitem.getPicTypes().split("\\|\\|\\|");
            for (int i = 0; i < str.length; i++) {
                addListDate(i);
            }
        }
        setImgAdaper();
    }

    private void addListDate(int j) {
        // Splits one entry on "|". For example, "a.png|v.mp4" gives picture "a.png" and video
        // "v.mp4", while "a.png" alone gives no video.
        String[] strs = str[j].split("\\|");
        String netPicUrl = strs[0];
        String netVideoUrl = "";
        String loaclVideoUrl = "";
        if (strs.length > 1){
            netVideoUrl = strs[1];
        }
        // The display URL is the image base URL plus the relative path. submit strips that base
        // again before sending.
        String loaclPicUrl = Const.getIMG_URL(this) + netPicUrl;
        if (StringUtils.isNotBlank(netVideoUrl)){
            loaclVideoUrl = netVideoUrl;
        }

        PicUrlInfo urlItem = new PicUrlInfo();
        urlItem.setLocalUrl(loaclPicUrl);
        urlItem.setAddImgFlag("false");
        urlItem.setNetUrl(netPicUrl);
        urlItem.setVideoLocalUrl(loaclVideoUrl);
        urlItem.setVideoNetUrl(netVideoUrl);

        // Type numbers below 11 mean carousel and 11 or more mean details, matching submit, which
        // writes i+1 for carousel and i+11 for details. For example, types "1|||2|||11" give two
        // carousel pictures and one detail picture.
        if (Integer.parseInt(strtype[j]) < 11) {
            list_img.add(urlItem);
        } else {
            list_info.add(urlItem);
        }
    }

    /**
     * Reads problem pictures in the same "|||" and "picture|video" format. The video path is used
     * as both the local and the net video URL, and the entries are added to list_problem without
     * clearing it first.
     */
    public void loadProblemImg(RecommendInfo mitem) {
        String imaservice = Const.getIMG_URL(this);
        if (!StringUtils.isEmpty(mitem.getQuestionPicUrls())) {
            String[] imaurl = mitem.getQuestionPicUrls().split("\\|\\|\\|");
            for (String s : imaurl) {
                String netPicUrl = s;
                String videoUrl = "";
                if (netPicUrl.contains("|")) {
                    String videourls[] = netPicUrl.split("\\|");
                    netPicUrl = videourls[0];
                    videoUrl = videourls[1];
                }
                String loaclPicUrl = imaservice + netPicUrl;
                PicUrlInfo pulurlItem = new PicUrlInfo();
                pulurlItem.setLocalUrl(loaclPicUrl);
                pulurlItem.setNetUrl(netPicUrl);
                pulurlItem.setAddImgFlag("false");
                pulurlItem.setVideoLocalUrl(videoUrl);
                pulurlItem.setVideoNetUrl(videoUrl);
                list_problem.add(pulurlItem);
            }
        }
    }

    /**
     * With separate fees on, the fee row is shown. Suite mode then hides price, free freight and
     * tariff; otherwise price and free freight show, and tariff only for non-domestic businesses.
     * With separate fees off, only the price row follows the suite state and the fee row is
     * hidden.
     */
    private void ifShowTransferAndTaxFeeSeparately(boolean ifSuite) {
        if ("true".equals(ifSetTransferAndTaxFeeSeparately)){
            mLLSetTransferAndTaxFeeSeparately.setVisibility(View.VISIBLE);

            if (ifSuite) {
                mLLProductPrice.setVisibility(View.GONE);
                mLLFreeYunfei.setVisibility(View.GONE);
                mLLGuanshui.setVisibility(View.GONE);
            } else {
                mLLProductPrice.setVisibility(View.VISIBLE);
                mLLFreeYunfei.setVisibility(View.VISIBLE);
                if (ifDomesticBusiness) {
                    mLLGuanshui.setVisibility(View.GONE);
                }else {
                    mLLGuanshui.setVisibility(View.VISIBLE);
                }

            }

        } else {
            if (ifSuite) {
                mLLProductPrice.setVisibility(View.GONE);
            } else {
                mLLProductPrice.setVisibility(View.VISIBLE);
            }

            mLLSetTransferAndTaxFeeSeparately.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every warehouse button from warehouseBeanList. Each button carries its warehouse ID
     * as its tag, has no radio circle, and has a 10 dp right margin except the last one.
     */
    public void addWarehouse(int index) {
        int marginSize = DisplayUitl.dip2px(context,10);
        mRadioGroup.removeAllViews();
        for (int i = 0; i < warehouseBeanList.size(); i ++) {
            WarehouseBean warehouseBean = warehouseBeanList.get(i);
            RadioButton mRadioButton = new RadioButton(context);
            mRadioButton.setText(warehouseBean.getWarehouseName());
            mRadioButton.setTextColor(getResources().getColorStateList(R.color.color_radiobutton));
            mRadioButton.setTag(warehouseBean.getWarehouseID());
            mRadioButton.setButtonDrawable(null);
            mRadioButton.setBackground(getResources().getDrawable(R.drawable.tag_bg));
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != warehouseBeanList.size() -1){
                lp.setMargins(0,0,marginSize,0);
            }
            mRadioButton.setLayoutParams(lp);
            mRadioGroup.addView(mRadioButton);
        }
    }

    /**
     * 从mito跳转过来
     *
     */
    private void paintMoto(MitoInfo mitoInfo) {

        list_img = (List<PicUrlInfo>) getIntent().getSerializableExtra("list_img");
        list_info = (List<PicUrlInfo>) getIntent().getSerializableExtra("list_info");

        brandCode = mitoInfo.getBrandCode();

        brandName = mitoInfo.getBrandName();

        photoID = mitoInfo.getPhotoID();
        mProductName.setText(brandName);
        mProductName.setSelection(mProductName.getText().length());
        mTxtBrand.setText(brandName);
        mPicDetails.setText(mitoInfo.getGoodsDesc());

        setImgAdaper();
    }

    /**
     * Must run after the three lists are final, because each adapter is built around the list
     * instance it is given.
     */
    private void setImgAdaper() {
        editorAdapater("pro");
        editorAdapater("info");
        editorAdapater("problem");
    }

    /**
     * "pro" gives the carousel grid a limit of 10 and flag "1", "info" gives details 10 and "2",
     * and "problem" gives problem pictures 5 and "3". A tap on the add tile opens the picker for
     * that flag, and any other tap opens the preview.
     */
    private void editorAdapater(String adapter) {

        if ("pro".equals(adapter)) {
            padapter = new PicGridAdapter(this, list_img, 10, mProGridView);
            mProGridView.setAdapter(padapter);
            padapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
                @Override
                public void deleteImg(PicUrlInfo item) {
                    delImg(1, item);
                }

                @Override
                public void onItemClickImg(int position, String addImgFlag) {
                    if ("true".equals(addImgFlag)) {
                        addImgDate("1");
                    }else {
                        previewVideo(position,list_img);
                    }
                }
            });
        } else if ("info".equals(adapter)) {
            infoadapter = new PicGridAdapter(this, list_info, 10, mImgGridView);
            mImgGridView.setAdapter(infoadapter);
            infoadapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
                @Override
                public void deleteImg(PicUrlInfo item) {
                    delImg(2, item);
                }

                @Override
                public void onItemClickImg(int position, String addImgFlag) {
                    if ("true".equals(addImgFlag)) {
                        addImgDate("2");
                    }else {
                        previewVideo(position,list_info);
                    }
                }
            });
        } else if ("problem".equals(adapter)) {
            problemAdapter = new PicGridAdapter(this, list_problem, 5, mProbleGridView);
            mProbleGridView.setAdapter(problemAdapter);
            problemAdapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
                @Override
                public void deleteImg(PicUrlInfo item) {
                    delImg(3, item);
                }

                @Override
                public void onItemClickImg(int position, String addImgFlag) {
                    if ("true".equals(addImgFlag)) {
                        addImgDate("3");
                    }else {
                        previewVideo(position,list_problem);
                    }
                }
            });
        }
    }

    /**
     * 添加图片
     */
    private void addImgDate(String position) {

        // The flag is stored before the dialog opens. The dialog is built once and its listeners
        // read addImgFlag when clicked, so one dialog serves all three grids.
        addImgFlag = position;
        if (picDialog == null) {
            View view = View.inflate(this, R.layout.dialog_select, null);
            TextView Txt01 = ((TextView) view.findViewById(R.id.select_Gender_man));
            TextView Txt02 = ((TextView) view.findViewById(R.id.select_Gender_women));
            TextView Txt03 = ((TextView) view.findViewById(R.id.select_Gender_many));
            LinearLayout upload_video = ((LinearLayout) view.findViewById(R.id.upload_video));
            Txt03.setVisibility(View.VISIBLE);
            upload_video.setVisibility(View.VISIBLE);
            Txt01.setText("拍照");
            Txt02.setText("单张上传");
            View v = view.findViewById(R.id.select_Gender_V);
            para = Txt01.getLayoutParams();
            para.width = screenWidth;
            Txt01.setLayoutParams(para);
            picDialog = new Dialog(this,R.style.friend_dialog);
            picDialog.setContentView(view);
            picDialog.show();

            Txt01.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Pictures for flag "2" are taken with size arguments 0,0, and the other grids
                    // use 800,800.
                    if ("2".equals(addImgFlag)) {
                        ImageUtil.takePhotoFromCamera(getTakePhoto(),0,0,0);
                    } else {
                        ImageUtil.takePhotoFromCamera(getTakePhoto(),800,800,0);
                    }
                    picDialog.cancel();
                }

            });
            Txt02.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if ("2".equals(addImgFlag)) {
                        ImageUtil.takePhotoFromGallery(getTakePhoto(),0,0,0);
                    } else {
                        ImageUtil.takePhotoFromGallery(getTakePhoto(),800,800,0);
                    }
                    picDialog.cancel();
                }
            });

            Txt03.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Remaining picks are limit minus list size plus one. For example, with four
                    // entries in list_img, 10 - 4 + 1 = 7. A result of 0 or less shows the
                    // over-limit message.
                    int mlimit = 0;
                    if ("1".equals(addImgFlag)) {
                        mlimit = 10 - list_img.size() + 1;
                    } else if ("2".equals(addImgFlag)) {
                        mlimit = 10 - list_info.size() + 1;
                    } else if ("3".equals(addImgFlag)) {
                        mlimit = 5 - list_problem.size() + 1;
                    }
                    if (mlimit > 0) {
                        ImageUtil.takePhotosFromGallery(getTakePhoto(),0,0,mlimit,0);
                    } else {
                        ToastUtil.showShort(CommodityEditorActivity.this, "已超出最多图片限制");
                    }
                    picDialog.cancel();
                }
            });

            upload_video.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    godo();
                }
            });

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    picDialog.cancel();
                }
            });
        }
        picDialog.show();
    }

    /**
     * Asks for confirmation, then removes the item from the list matching type (1 carousel, 2
     * details, 3 problem) and refreshes that grid's adapter.
     */
    private void delImg(final int type, final PicUrlInfo item) {
        View view = View.inflate(this, R.layout.del_personal_lable_dialog,
                null);
        ((TextView) view.findViewById(R.id.dialog_content)).setText("确定删除？");
        Button OK = (Button) view.findViewById(R.id.del_per_dia_sure);
        Button Cancel = (Button) view.findViewById(R.id.del_per_dia_cancel);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (type == 2) {
                    list_info.remove(item);
                    infoadapter.update(list_info);
                } else if (type == 1) {
                    list_img.remove(item);
                    padapter.update(list_img);
                } else if (type == 3) {
                    list_problem.remove(item);
                    problemAdapter.update(list_problem);
                }
                dialog.cancel();
            }
        });
        Cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.cancel();
            }
        });
    }

    /**
     * 预览视频和图片
     * @param position
     * @param list
     */
    private void previewVideo(int position, List<PicUrlInfo> list) {

        // The preview screen receives the whole list as JSON plus the tapped index, so it can page
        // through every entry.
        Intent intent = new Intent();
        intent.putExtra("PicUrlInfo", JSON.toJSONString(list));
        intent.putExtra("index",position);
        intent.setClass(this,BrowsePicAndVideoActivity.class);
        startActivity(intent);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Each picked image goes through setDate, which starts its upload and adds it to the
        // current list. The matching grid is refreshed once, after all of them.
        for (TImage tImage : result.getImages()) {
            String currentPath = tImage.getOriginalPath();
            setDate(currentPath, "pic");
        }
        updateAdapter();
    }

    private void setDate(String localPath, String upType) {
        // Every picture gets a unique remote path: a fixed folder, a random UUID and ".png". The
        // entry is added at once with that path, so the grid shows it while the upload is still
        // running.
        String netUrl = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
        new ImageLoadTask().execute(localPath,netUrl);
        PicUrlInfo urlItem = new PicUrlInfo();
        urlItem.setLocalUrl(localPath);
        urlItem.setNetUrl(netUrl);
        urlItem.setAddImgFlag("false");

        if ("video".equals(upType)) {
            urlItem.setVideoLocalUrl(videoPath);
            urlItem.setVideoNetUrl(videoNetUrl);
        }

        // Routes the new entry to the list picked by addImgFlag, the same flag updateAdapter uses
        // afterwards.
        if ("1" == addImgFlag) {
            list_img.add(urlItem);
        } else if ("2" == addImgFlag) {
            list_info.add(urlItem);
        } else if ("3" == addImgFlag) {
            list_problem.add(urlItem);
        }
    }

    /**
     * Compresses and watermarks the picture, then uploads it to the given remote path. On an
     * error the entry with that remote path is removed and the user is told. No bitmap is
     * returned.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Set only when the upload throws. onPostExecute checks it on the UI thread.
         */
        private String failedNetPath;

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                String path = strings[0];
                String netpath = strings[1];
                // Runs on a background thread: the picture at path is compressed and watermarked,
                // then uploaded under netpath.
                AliyunUpload.upyload(netpath,ImageUtil.compressAndAddWatermark(path),CommodityEditorActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                failedNetPath = strings[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (failedNetPath != null) {
                // The task does not record which grid the picture belongs to, so all three lists
                // are searched for the failed path.
                removeImg(list_img, failedNetPath, padapter);
                removeImg(list_info, failedNetPath, infoadapter);
                removeImg(list_problem, failedNetPath, problemAdapter);
                ToastUtil.showShort(CommodityEditorActivity.this, "图片上传失败");
            }
        }
    }

    /**
     * The adapter is refreshed only when something was actually removed and the adapter has been
     * built.
     */
    private void removeImg(List<PicUrlInfo> list, String netPath, PicGridAdapter adapter) {
        if (PicUrlInfo.removeByNetUrl(list, netPath) && adapter != null) {
            adapter.update(list);
        }
    }

    /**
     * 查询库存数据
     */
    public void getInventoriesList() {
        // Uses the warehouse currently selected. paintInventoriesDate handles the reply.
        HttpService.GetInventoriesList(mHttpClient, productID, memberId,selectWarehouseID,this, null);
    }

    /**
     * Refreshes only the adapter for the grid that the last picker was opened from.
     */
    private void updateAdapter() {
        // 更新数据
        if ("1" == addImgFlag) {
            padapter.update(list_img);
        } else if ("2" == addImgFlag) {
            infoadapter.update(list_info);
        } else if ("3" == addImgFlag) {
            problemAdapter.update(list_problem);
        }
    }


    /**
     * 查询店铺
     */
    private Dialog mMarketDialog = null;
    private LinearLayout mMarketDel, mMarketCancel, mMarketLinSelect;
    private ListView mMarketListview;
    private Button mMarketOK;
    private Dialog mAddMarketDialog = null;
    /**
     * Index of the chosen mall in list_market. -1 means nothing is chosen and -2 means the list is
     * empty. The delete button reads both codes.
     */
    private int mMarketPosition = 0;
    private DialogSelectBusinessAdapter marketDialogAdapter;
    private List<MallInfo> list_market = new ArrayList<MallInfo>();
    private TextView mMarketTextAddview;

    /**
     * 店铺dialog
     */
    private void dialogSelectBusiness() {
        // A new dialog is built on every open, anchored to the bottom at full width.
        mMarketDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        mMarketDialog.setContentView(R.layout.popup_selectbusiness);
        mMarketDialog.setCanceledOnTouchOutside(true);
        mMarketDel = (LinearLayout) mMarketDialog.findViewById(R.id.img_del);
        mMarketTextAddview = (TextView) mMarketDialog.findViewById(R.id.text_add);
        mMarketCancel = (LinearLayout) mMarketDialog.findViewById(R.id.lin_cancel);
        mMarketOK = (Button) mMarketDialog.findViewById(R.id.btn_ok);
        mMarketListview = (ListView) mMarketDialog.findViewById(R.id.list);
        mMarketLinSelect = (LinearLayout) mMarketDialog.findViewById(R.id.linearlayou_select);
        mMarketCancel.setOnClickListener(this);
        mMarketDel.setOnClickListener(this);
        mMarketTextAddview.setOnClickListener(this);
        mMarketLinSelect.setOnClickListener(this);
        mMarketOK.setOnClickListener(this);

        mMarketDialog.show();

        // dialog显示的位置
        Window dialogWindow = mMarketDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 5;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);

        marketDialogAdapter = new DialogSelectBusinessAdapter(list_market, this);

        // Finds the current mall by matching both ID and name. For example, a match at index 2
        // selects row 2. With no match, i ends equal to the list size, which points past the last
        // row.
        if (StringUtils.isNotBlank(marketCode) && StringUtils.isNotBlank(marketName)) {
            int i = 0;
            while (i < list_market.size()
                    && !(marketCode.equals(list_market.get(i).getMallID()) && marketName
                    .equals(list_market.get(i).getMallName()))) {
                i++;
            }
            mMarketPosition = i;
            marketDialogAdapter.setPosition(i);
        }
        mMarketListview.setAdapter(marketDialogAdapter);

        // An empty list switches the dialog to its empty-state row and sets the -2 code.
        if (list_market.size() == 0) {
            mMarketPosition = -2;
            mMarketListview.setVisibility(View.GONE);
            mMarketLinSelect.setVisibility(View.VISIBLE);
        } else  if ( StringUtils.isBlank(marketCode) && StringUtils.isBlank(marketName)){
            mMarketListview.setVisibility(View.VISIBLE);
            mMarketLinSelect.setVisibility(View.GONE);
        }

        mMarketListview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row tap updates marketName and marketCode immediately. The OK button only
                // copies the name to the form and closes the dialog.
                marketDialogAdapter.setPosition(i);
                mMarketPosition = i;
                MallInfo obj = (MallInfo) marketDialogAdapter.getItem(i);
                marketName = obj.getMallName();
                marketCode = obj.getMallID();
                marketDialogAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * 添加店铺dialog
     */
    private void addMarketDialog() {
        mAddMarketDialog = new Dialog(this, R.style.common_dialog);
        mAddMarketDialog.setContentView(R.layout.add_businessdialog);
        mAddMarketDialog.setCanceledOnTouchOutside(true);
        mAddMarketDialog.show();
        EditText mEdit = (EditText) mAddMarketDialog.findViewById(R.id.input_bus);
        // The mall name is limited to 40 characters. The empty check uses the raw text, and the
        // name is trimmed only when it is sent.
        mEdit.addTextChangedListener(new MaxLengthWatcher(mEdit,40));
        mAddMarketDialog.findViewById(R.id.input_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEdit.getText().toString().isEmpty()) {
                    ToastUtil.showShort(CommodityEditorActivity.this, "请输入商户名称");
                } else {
                    addMarket(mEdit.getText().toString().trim());
                }

            }
        });
        mAddMarketDialog.findViewById(R.id.del_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddMarketDialog.dismiss();
            }
        });
    }

    /**
     * 添加店铺
     *
     * @param buName
     */
    private void addMarket(String buName) {
        showLoadingDialog();
        HttpService.AddMall(mHttpClient, buName, memberId, this, null);
    }

    /**
     * 删除弹框
     */
    private void deleDataDialog(final int type, final String mallID, final int pos, String msg) {
        final Dialog dialog = DailogUtil.CommonDialog(CommodityEditorActivity.this, msg);
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                if (1 == type) {
                    delMarket(mallID, pos);

                } else {
                    Pref.putString(CommodityEditorActivity.this, "DeletPromptingLanguage", "true");
                    mRLJumpToMitu.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 删除店铺
     *
     * @param mallID
     * @param pos
     */
    private void delMarket(String mallID, int pos) {
        showLoadingDialog();
        // The position travels as the request sign, so the DelMall reply knows which row to
        // remove.
        HttpService.DelMall(mHttpClient, mallID, memberId, this, "" + pos);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and used only by the cases that launch another screen.
        // Request codes: 201 brand, 202 category, 205 customs code, 206 keywords, 207 specs, 208
        // details text, 209 link, and 10000 suite. onActivityResult handles each of them.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.delet_img:
                deleDataDialog(2, "", 0, "关闭后将不再提示");
                break;
            case R.id.rl_jump:
                intent.putExtra("keywords", "");
                intent.putExtra("keywordtype", "0");
                intent.setClass(this, SearchMyMitoActivity.class);
                startActivity(intent);
                break;
            case R.id.recommend_keywords:// 关键字
                intent.putExtra("title", "搜索关键字");
                intent.putExtra("length", 50);
                intent.putExtra("flag", "content");
                intent.putExtra("hint", "请输入搜索关键字，用逗号分隔开。例：化妆水,SK2,SKll");
                intent.putExtra("content", mKeyWords.getText().toString().trim());
                intent.setClass(this, EditTextActivity.class);
                startActivityForResult(intent, 206);
                break;
            case R.id.recommend_release_LLType: // 选择类别
                intent.setClass(this, Select_Brand02.class);
                startActivityForResult(intent, 202);

                break;
            case R.id.buy_request_LLSpecifications: // 选择规格库存
                if (!CommonUtil.isFastDoubleClick(1)) {
                    gotoSpecs();
                }
                break;
            case R.id.recommend_release_LLBrand: // 跳转品牌列表界面
                intent.setClass(this, Select_Brand.class);
                intent.putExtra("brandName", mTxtBrand.getText().toString());
                intent.putExtra("brandFlag", "1");
                startActivityForResult(intent, 201);
                break;
            case R.id.btn_code_selection: // 选择海关代码
                intent.putExtra("type", "1");
                intent.putExtra("MemberHSCode", memberHSCode);
                intent.setClass(this, CodeSelectionActivity.class);
                startActivityForResult(intent, 205);
                break;
            case R.id.checkbox_fanli: // 更改返利状态

                // The toggle cycles the rebate mode. A normal product goes 1, 2, 1, 2. A
                // special-supply product goes 1, 2, 3, 1.
                if (1 == rebateType) {// 百分比变成固定
                    rebateType = 2;
                } else if (2 == rebateType) {// 固定变成供货/百分比
                    if (ifSpecialSupplyProduct){
                        rebateType = 3;
                    } else {
                        rebateType = 1;
                    }
                } else if (3 == rebateType) {// 供货变成百分比
                    rebateType = 1;
                }

                setCheckFanLiData();
                break;
            case R.id.do_group_tv:

                // Existing suite rows are passed as JSON so the suite screen opens pre-filled,
                // along with the separate-fee setting.
                if (listGroupGoods != null && !listGroupGoods.isEmpty()) {
                    intent.putExtra("goodsGroupList", JSON.toJSONString(listGroupGoods));
                }
                intent.putExtra("isFreeShippingAndTax",ifSetTransferAndTaxFeeSeparately);
                intent.setClass(this,GoodsGroupCreateActivity.class);
                startActivityForResult(intent,10000);
                break;
            case R.id.Brand_delete_iv:// 删除品牌
                brandName = "";
                brandCode = "0";
                mTxtBrand.setText(brandName);
                break;
            case R.id.buy_request_Originallink:
                intent.putExtra("title", "商品原链接或淘宝链接");
                intent.putExtra("length", 400);
                intent.putExtra("linkType",linkType);
                intent.putExtra("flag", "links");
                intent.putExtra("hint", "请输入网址链接，最多400个字符。参照格式：http(s)://xxx.xxxx.com");
                intent.putExtra("content", mTxtOriginallink.getText());
                intent.setClass(this, EditTextActivity.class);
                startActivityForResult(intent, 209);
                break;
            case R.id.recommend_release_ETNote: // 图文详情
                intent.putExtra("hint", "请输入图文详情");
                intent.putExtra("content", mPicDetails.getText().toString().trim());
                intent.putExtra("title", "图文详情");
                intent.setClass(this, EditTextActivity.class);
                startActivityForResult(intent, 208);
                break;
            case R.id.buy_request_LLMarket: // 选择商铺
                dialogSelectBusiness();
                break;
            case R.id.recommend_release_LLEndData:
                DateUtil.showTimePickerView(this, mTxtEndData);
                break;
            case R.id.recommend_release_Btn: // 发布按钮
                if (!CommonUtil.isFastDoubleClick(1)) {
                    // Release always saves with status 3, which also turns on the release-only
                    // checks in submit.
                    productStatusCode = 3;
                    submit();
                }
                break;
            case R.id.ll_recommend_save_Btn:
                if (!CommonUtil.isFastDoubleClick(1)) {
                    // Save keeps the status the screen was opened with, or uses 1 when none was
                    // given.
                    productStatusCode = getIntent().getIntExtra("productStates",-1);
                    if (-1 == productStatusCode) {
                        productStatusCode = 1;
                    }
                    submit();
                }
                break;
            case R.id.img_del:// 删除商户
                if (mMarketPosition == -2) {
                    ToastUtil.showShort(this, "暂无商户可删除");
                } else if (mMarketPosition == -1) {
                    ToastUtil.showShort(this, "请选择要删除的商户");
                } else {
                    MallInfo obj = (MallInfo) marketDialogAdapter.getItem(mMarketPosition);
                    if (obj.isIsSystem()) {
                        ToastUtil.showShort(this, "抱歉，系统默认的商户无法删除");
                    } else {
                        deleDataDialog(1, obj.getMallID(), mMarketPosition, "确定删除吗？");
                    }
                }
                break;
            case R.id.text_add: // 添加店铺
                addMarketDialog();
                if (mMarketListview.getVisibility() == View.GONE) {
                    mMarketListview.setVisibility(View.VISIBLE);
                    mMarketLinSelect.setVisibility(View.GONE);
                }
                break;
            case R.id.lin_cancel: // 店铺取消按钮
                mMarketDialog.dismiss();
                break;
            // Both the mall code and the mall name must be set, either by a row tap or by adding a
            // mall.
            case R.id.btn_ok: // 店铺确定按钮
                if (StringUtils.isBlank(marketCode) || StringUtils.isBlank(marketName)) {
                    ToastUtil.showShort(this, "您还未选中商户");
                } else {
                    mTxtMarket.setText(marketName);
                    mMarketDialog.dismiss();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Validates the form step by step and returns at the first failure with a message. It then
     * builds the picture strings and hands over to submitConditionJudgment, either directly or
     * after a confirmation dialog.
     */
    private void submit() {
        if (StringUtils.isEmpty(selectWarehouseID)) {
            ToastUtil.showShort(this,"仓库不能为空");
        }

        productName = mProductName.getText().toString().trim();
        String stockNum = mProductStock.getText().toString().trim();
        String fanli = mFanLiDate.getText().toString().trim();
        orginalPrice = mCankaoPrice.getText().toString().trim();
        // 校验必填项
        if (list_img.size() <= 1) {
            ToastUtil.showShort(this, "请上传轮播图");
        } else if (StringUtils.isEmpty(productName)) {
            ToastUtil.showShort(this, "请输入商品名称");
            mProductName.requestFocus();
        } else {
            if (StringUtils.isEmpty(stockNum)) {
                stockNum = "0";
            }
            // An empty stock field counts as 0. The filters limit the field to digits, so
            // Integer.valueOf gets a number.
            productStockNum = Integer.valueOf(stockNum);
            // Outside suite mode the price must be positive in both fee settings. With separate
            // fees on, empty freight and tariff fields become "0".
            if (!mCheckSuite.isChecked()) {
                productPrice = mProductPrice.getText().toString().trim();
                if ("false".equals(ifSetTransferAndTaxFeeSeparately)) {
                    if (StringUtils.isEmpty(productPrice)) {
                        ToastUtil.showShort(this, "请输入商品价");
                        mProductPrice.requestFocus();
                        return;
                    } else if (Double.valueOf(productPrice) <= 0) {
                        ToastUtil.showShort(this, "商品价必须大于0");
                        mProductPrice.requestFocus();
                        return;
                    }
                } else {
                    yunFei = mYunfei.getText().toString().trim();
                    guanShui = mGuanshui.getText().toString().trim();

                    if (StringUtils.isEmpty(productPrice)) {
                        ToastUtil.showShort(this, "请输入商品价");
                        mProductPrice.requestFocus();
                        return;
                    }else if (Double.valueOf(productPrice) <= 0) {
                        ToastUtil.showShort(this, "商品价必须大于0");
                        mProductPrice.requestFocus();
                        return;
                    }
                    if (StringUtils.isEmpty(yunFei)) {
                        yunFei = "0";
                    }

                    if (StringUtils.isEmpty(guanShui)) {
                        guanShui = "0";
                    }
                }

                // A single default spec takes the stock and price typed on this screen, because
                // those fields are editable in that case.
                if (listSpecs.size() > 0) {
                    if (listSpecs.size() == 1 && "默认".equals(listSpecs.get(0).getColorName()) && "默认".equals(listSpecs.get(0).getFreeSize())) {
                        listSpecs.get(0).setInventoriesNum("" + stockNum);
                        listSpecs.get(0).setPrice(productPrice);
                    }
                }

                if (recommendInfo != null) {
                    // A product with a non-default spec template must have at least one spec row.
                    if (!StringUtils.isEmpty(recommendInfo.getSpecTemplateID()) && !"默认".equals(recommendInfo.getSpecTemplateName())) {
                        if (listSpecs == null || listSpecs.isEmpty()) {
                            ToastUtil.showShort(this, "请完善多规格");
                            return;
                        }
                    }
                }

            } else {
                if (listGroupGoods == null || listGroupGoods.isEmpty()) {
                    ToastUtil.showShort(this, "未设置套件");
                    return;
                } else {
                    // A suite is priced at its cheapest row. For example, rows 30, 25 and 40 give
                    // "30", then "25", which then stays. A row priced "0" is skipped over, because
                    // the next row replaces it.
                    productPrice = "0";
                    for (GoodsGroupCreateActivity.GoodsGroupBean listGroupGood : listGroupGoods) {
                        if (productPrice.equals("0")){
                            productPrice = listGroupGood.getPrice();
                        }else if (Double.valueOf(productPrice) > Double.valueOf(listGroupGood.getPrice())) {
                            productPrice = listGroupGood.getPrice();
                        }
                    }

                    yunFei = mYunfei.getText().toString().trim();
                    guanShui = mGuanshui.getText().toString().trim();

                    if (StringUtils.isEmpty(yunFei)) {
                        yunFei = "0";
                    }

                    if (StringUtils.isEmpty(guanShui)) {
                        guanShui = "0";
                    }

                }
            }

            if (StringUtils.isBlank(fanli)) {
                fanli = "0";
            }

            // A blank rebate becomes "0" before Float.valueOf.
            rebateAmount = Float.valueOf(fanli);
            // A percentage of exactly 100 is allowed, and 100.5 is rejected.
            if (1 == rebateType) {// 百分比
                if (100 < rebateAmount) {
                    ToastUtil.showShort(this, "返利百分比不能大于100");
                    return;
                }
            } else if (2 == rebateType || 3 == rebateType) {// 固定金额或供货价
                // The price is converted with the member's exchange rate when the currency is not
                // RMB, then compared with the rebate. For example, price 10 at rate 7 gives 70, so
                // a rebate of 80 is rejected.
                double price = Double.valueOf(productPrice);
                if (!CurrencyEnum.RMB.getFuhao().equals(currencyFuhao)) {
                    String currencyExchangeRate = ParameterConfigurationActivity.getGlobalCurrencyExchangeRate(context,memberId);
                    price *= Double.valueOf(currencyExchangeRate);
                }

                if (price < rebateAmount) {
                    if ("false".equals(ifSetTransferAndTaxFeeSeparately)) {
                        ToastUtil.showShort(this, "返利金额不能大于商品价");
                    }else {
                        ToastUtil.showShort(this, "返利金额不能大于商品价");
                    }
                    return;
                }
            }

            // Pre-sale needs a day count picked from the dialog. The default 0 fails this check.
            if (mCanAdvanceSale.isChecked() && mPresaleTimeCode <= 0) {
                ToastUtil.showShort(context,"请选择预售天数");
                return;
            }

            productWeight = mProductWeight.getText().toString().trim();
            endDate = mTxtEndData.getText().toString().trim();
            productRefCode = mRefcode.getText().toString().trim();
            String singleNum = mSingleNum.getText().toString().trim();
            String buyNum = mBuyNum.getText().toString().trim();

            if (StringUtils.isBlank(mTxtOriginallink.getText().toString().trim())) {
                linkType = "0";
            }

            if (StringUtils.isEmpty(productWeight)) {
                productWeight = "0";
            }

            // An empty end date is sent as null. Otherwise the "HH:mm" value from the picker gets
            // ":00" appended for seconds.
            if (StringUtils.isEmpty(endDate)) {
                endDate = null;
            } else {
                endDate += ":00";
            }

            if (StringUtils.isEmpty(productRefCode)) {
                productRefCode = "";
            }

            if (StringUtils.isEmpty(singleNum)) {
                limitNum = 0;
            } else {
                limitNum = Integer.parseInt(singleNum);
            }

            if (StringUtils.isEmpty(buyNum)) {
                minPurchaseNum = 0;
            } else {
                minPurchaseNum = Integer.parseInt(buyNum);
            }

            // The minimum purchase can be larger than the limit only when the limit is 0, meaning
            // no limit. For example, limit 5 with minimum 6 is rejected.
            if (limitNum > 0 && minPurchaseNum > limitNum) {
                ToastUtil.showShort(this, "起购数量不能大于单笔限购数量！");
                mBuyNum.requestFocus();
                return;
            }

            // Only releasing requires the customs and weight data, a reference code when the
            // settings demand one, and SKU codes when the settings demand them.
            if (3 == productStatusCode) { // 发布
                if (checkDate()) {
                    return;
                }

                if (ifMustRefCode){
                    if (StringUtils.isEmpty(productRefCode)) {
                        checkDialog("参考编码不能为空，请输入参考编码", 2);
                        return;
                    }
                }

                if (ifMustSkuCode){
                    if (mCheckSuite.isChecked()) {
                        if (StringUtils.isEmpty(mSKUCode.getText().toString().trim())) {
                            checkDialog("SKU编码不能为空，请输入SKU编码",4);
                            return;
                        }
                    } else {
                        // Outside suite mode, every spec row needs its own SKU code. An empty spec
                        // list also fails.
                        if (!isHasSkuCodeForSpecs()) {
                            checkDialog("抱歉！APP暂不支持普通商品SKU编码设置，请到PC去设置。",5);
                            return;
                        }
                    }
                }
            }

            if (StringUtils.isEmpty(productPrice)) {
                productPrice = "0";
            }

            if (StringUtils.isBlank(orginalPrice)) {
                orginalPrice = "0";
            }

            // Builds the joined picture strings: carousel first, then details. Entries flagged as
            // the add tile are skipped, and the image base URL is removed. For example, carousel
            // a, b and detail c give "a|||b|||c" with types "1|||2|||11".
            sBufferurl = new StringBuffer();
            sBuffertype = new StringBuffer();
            sBuffertproblem = new StringBuffer();
            for (int i = 0; i < list_img.size(); i++) {
                if (!"true".equals(list_img.get(i).getAddImgFlag())) {
                    String picurl = list_img.get(i).getNetUrl().replace(
                            Const.getIMG_URL(this), "");
                    String videourl = list_img.get(i).getVideoNetUrl();
                    if (videourl != null && StringUtils.isNotBlank(videourl)) {
                        picurl = picurl + "|" + videourl;
                    }
                    // Only index 0 starts the string without a separator, so the type numbers
                    // follow list positions.
                    if (i == 0) {
                        sBufferurl.append(picurl);
                        sBuffertype.append((i + 1));
                    } else {
                        sBufferurl.append("|||" + picurl);
                        sBuffertype.append("|||" + (i + 1));
                    }
                }
            }
            for (int i = 0; i < list_info.size(); i++) {
                if (!"true".equals(list_info.get(i).getAddImgFlag())) {
                    String picurl = list_info.get(i).getNetUrl().replace(Const.getIMG_URL(this), "");
                    String videourl = list_info.get(i).getVideoNetUrl();
                    if (videourl != null && StringUtils.isNotBlank(videourl)) {
                        picurl = picurl + "|" + videourl;
                    }
                    sBufferurl.append("|||" + picurl);
                    sBuffertype.append("|||" + (i + 11));
                }
            }

            // 问题及相关图片
            sBuffertproblem.setLength(0);
            // Problem pictures are joined with a trailing separator that is cut off afterwards.
            // For example, "p1|||p2|||" becomes "p1|||p2".
            for (int i = 0; i < list_problem.size(); i++) {
                if (!"true".equals(list_problem.get(i).getAddImgFlag())) {
                    String picurl = list_problem.get(i).getNetUrl().replace(Const.getIMG_URL(this), "");
                    String videourl = list_problem.get(i).getVideoNetUrl();
                    if (!StringUtils.isEmpty(videourl)) {
                        picurl = picurl + "|" + videourl;
                    }
                    sBuffertproblem.append(picurl);
                    sBuffertproblem.append("|||");
                }
            }
            // 去掉最后的“|||”
            if (sBuffertproblem.length() >= 3) {
                String mstr = sBuffertproblem.substring(sBuffertproblem.length() - 3, sBuffertproblem.length());
                if (mstr.equals("|||")) {
                    String mString = sBuffertproblem.substring(0, sBuffertproblem.length() - 3);
                    sBuffertproblem.setLength(0);
                    sBuffertproblem.append(mString);
                }
            }
            // Stock below the minimum purchase asks for confirmation first. Otherwise an end date
            // that fails the time check asks too, and only then does the save start.
            if (minPurchaseNum > productStockNum) {
                showTips1Dialog();
            } else {
                if (StringUtils.isNotBlank(endDate)){
                    String time = DateUtil.getgroupTime(DateUtil.getTime("yyyy-MM-dd HH:mm"),endDate);
                    if ("0".equals(time)){
                        showSubmitDialog("商品下架时间早于当前时间，是否继续提交");
                    }else {
                        submitConditionJudgment();
                    }
                }else {
                    submitConditionJudgment();
                }
            }
        }
    }

    /**
     * Confirming starts the save chain and closes the dialog. Returning to edit only closes it.
     */
    private void showSubmitDialog(String sysMsg){
        final  Dialog submitDialog = DailogUtil.CommonDialog_SystemMsg(this,sysMsg);
        Button Cancel = (Button) submitDialog.findViewById(R.id.del_per_dia_cancel);
        TextView content_tv = (TextView) submitDialog.findViewById(R.id.dialog_content);
        content_tv.setText("温馨提示");
        Cancel.setText("返回修改");
        Button save = (Button) submitDialog.findViewById(R.id.del_per_dia_save);
        save.setText("确认提交");
        submitDialog.setCanceledOnTouchOutside(true);
        if (!submitDialog.isShowing()) {
            submitDialog.show();
        }

        Cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                submitDialog.dismiss();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                submitConditionJudgment();
                submitDialog.dismiss();
            }
        });
    }

    /**
     * 判断多规格列表SKUCode是否都有值，列表为空时返回false
     *
     * @return
     */
    private boolean isHasSkuCodeForSpecs() {
        // The loop returns false at the first row whose SKU code is empty.
        boolean isHas = true;
        if (listSpecs != null && listSpecs.size() > 0) {
            for (SpecificationsInfo info : listSpecs) {
                if (StringUtils.isEmpty(info.getSKUCode())){
                    return false;
                }
            }
        } else {
            return false;
        }
        return isHas;
    }

    /**
     * Applies only when fees are separate and the business is not domestic. It needs a customs
     * code and a positive weight. submit has already turned an empty weight into "0", so a blank
     * field fails the second check.
     */
    private boolean checkDate() {
        boolean returnFlag = false;
        if ("true".equals(ifSetTransferAndTaxFeeSeparately) && !ifDomesticBusiness) {
            if (StringUtils.isEmpty(memberHSCode)) {
                checkDialog("海关税码不能为空，请在商品名称图标处选择商品税码！", 1);
                returnFlag = true;
            } else if (StringUtils.isEmpty(productWeight)) {
                checkDialog("请输入重量", 3);
                returnFlag = true;
            } else if (Float.valueOf(productWeight) <= 0) {
                checkDialog("重量必须大于0", 3);
                returnFlag = true;
            }
        }
        return returnFlag;
    }

    /**
     * Built once and reused. Confirming repeats the same end-date test that submit uses before
     * starting the save chain.
     */
    private void showTips1Dialog() {
        if (tips1Dialog == null) {
            tips1Dialog = DailogUtil.CommonDialog(CommodityEditorActivity.this,"当前库存小于起购数量，是否确认继续提交？","提示");
            Button OK = (Button) tips1Dialog.findViewById(R.id.del_per_dia_sure);
            OK.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    if (StringUtils.isNotBlank(endDate)){
                        String time = DateUtil.getgroupTime(DateUtil.getTime("yyyy-MM-dd HH:mm"),endDate);
                        if ("0".equals(time)){
                            showSubmitDialog("商品下架时间早于当前时间，是否继续提交");
                        }else {
                            submitConditionJudgment();
                        }
                    }else {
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
     * A mito listing with a photo ID first records the photo purchase, and the reply to that
     * request calls addUpdProduct. Any other listing saves at once.
     */
    private void submitConditionJudgment() {
        if ("mito".equals(jumpType) && StringUtils.isNotBlank(photoID)) {
            insertPhotoPurchaseDO();
        } else {
            addUpdProduct();
        }
    }

    private void addUpdProduct() {
        String productInfo = getProductInfo();
        HttpService.AddUpdProduct(mHttpClient, productInfo, this, null);
    }

    private void insertPhotoPurchaseDO() {
        HttpService.InsertPhotoPurchaseDO(mHttpClient, memberId, photoID, this, null);
    }

    /**
     * Reads the picture buffers that submit has just rebuilt. Empty brand, category and transport
     * codes become "0" so that parseInt succeeds.
     */
    private String getProductInfo() {
        if (StringUtils.isEmpty(brandCode)) {
            brandCode = "0";
        }
        if (StringUtils.isEmpty(itemCode)) {
            itemCode = "0";
        }
        if (StringUtils.isEmpty(transportModeCode)) {
            transportModeCode = "0";
        }
        ItemProductInfo info = new ItemProductInfo();
        // jumpType "2" sends no product ID.
        if (!"2".equals(jumpType)) {
            info.setProductID(productID);
        }
        info.setIfSuite(mCheckSuite.isChecked());
        info.setBuyerID(memberId);
        // Uses the stored user name, or the login name when there is none.
        info.setBuyerName(Pref.getString(this, "USER_NAME", Pref.getString(this, "LoginName", null)));
        info.setProductName(productName);
        info.setBrandCode(Integer.parseInt(brandCode));
        info.setBrandName(brandName);
        info.setGoodsItemCode(Integer.parseInt(itemCode));
        info.setGoodsItemName(itemName);
        info.setMallID(marketCode);
        info.setMallName(marketName);
        info.setProductPrice(productPrice);
        info.setWeight(productWeight);
        info.setTransportModeCode(Integer.parseInt(transportModeCode));
        info.setShowContent(mPicDetails.getText().toString().trim());
        info.setPicTypes(sBuffertype.toString().trim());
        info.setPicUrls(sBufferurl.toString().trim());
        info.setNum(productStockNum);
        // Suite mode sends the group rows and the typed SKU. Otherwise the spec rows are sent with
        // an empty SKU.
        if (mCheckSuite.isChecked()){
            info.setSKUCode(mSKUCode.getText().toString());
            info.setSpec(listGroupGoods);
        } else {
            info.setSpec(listSpecs);
            info.setSKUCode("");
        }
        info.setRefCode(productRefCode);
        info.setLimitNum(limitNum);
        info.setInactiveDate(endDate);
        info.setSpecTemplateID(specTemplateID);
        info.setOriginalPurchaseLink(mTxtOriginallink.getText().toString().trim());
        info.setLinkType(Integer.parseInt(linkType));
        info.setMemberHSCode(memberHSCode);
        info.setPhotoID(photoID);
        info.setRebateType(rebateType);
        info.setRebateAmount(rebateAmount);
        info.setMinPurchaseNum(minPurchaseNum);
        info.setOriginalPrice(orginalPrice);
        // A free switch that is on forces its fee to "0", whatever the field shows.
        if (mFreeYunfei.isChecked()) {
            info.setTransferFee("0");
        } else {
            info.setTransferFee(yunFei);
        }
        if (mFreeGuanshui.isChecked()) {
            info.setTaxFee("0");
        } else {
            info.setTaxFee(guanShui);
        }

        info.setIfDeliveryFree(mFreeYunfei.isChecked());
        info.setIfTaxFree(mFreeGuanshui.isChecked());
        info.setIfPreSale(mCanAdvanceSale.isChecked());
        if (mCanAdvanceSale.isChecked()) {
            info.setPreSaleDelayDays(mPresaleTimeCode);
        } else {
            info.setPreSaleDelayDays(0);
        }
        info.setQuestionPicUrls(sBuffertproblem.toString());// 问题及相关
        info.setWarehouseID(selectWarehouseID);
        info.setProductStatusCode(productStatusCode);
        info.setIfSpecialSupplyProduct(ifSpecialSupplyProduct);

        info.setProductKeyWords(mKeyWords.getText().toString().trim());

        String s = JSON.toJSONString(info);

        return s;
    }

    /**
     * 提示弹框
     */
    private void checkDialog(String sysMsg, final int type) {
        Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, sysMsg);
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        View view = dialog.findViewById(R.id.view1);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView content_tv = (TextView) dialog.findViewById(R.id.dialog_content);
        content_tv.setText("提示");
        save.setText("确定");
        Cancel.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {

                if (1 == type) {
                    mProductName.requestFocus();
                } else if (2 == type) {
                    mLLAdvancedSetting.setVisibility(View.VISIBLE);
                    mRefcode.requestFocus();
                    showInputWindow(mRefcode);
                } else if (3 == type) {
                    mProductWeight.requestFocus();
                    showInputWindow(mProductWeight);
                } else if (4 == type){
                    mSKUCode.requestFocus();
                    showInputWindow(mSKUCode);
                }
                dialog.dismiss();
            }
        });
    }

    // 跳转到输入焦点
    private void showInputWindow(final EditText editText) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0,editText.getBottom()+10);
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        },200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled child screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201: //品牌
                    brandName = data.getExtras().getString("BrandName");
                    brandCode = data.getExtras().getString("BrandCode");
                    mTxtBrand.setText(brandName);
                    break;
                case 202://货物类别
                    itemName = data.getExtras().getString("name");
                    itemCode = data.getExtras().getString("code");
                    mTxtType.setText(itemName);
                    break;
                case 203: //商铺
                    marketName = data.getExtras().getString("name");
                    marketCode = data.getExtras().getString("code");
                    mTxtMarket.setText(marketName);
                    break;
                case 205: // 海关税码
                    String codeInfo = data.getExtras().getString("CodeInfo");
                    HSCodeEntity.CodeInfo info = JSON.parseObject(codeInfo, HSCodeEntity.CodeInfo.class);
                    String type = data.getExtras().getString("Type");
                    setRecommedDate(info, type);
                    break;
                case 206:
                    String keywords = data.getExtras().getString("dataConent");
                    mKeyWords.setText(keywords);
                    break;
                case 207: // 规格库存返回
                    // The old list is cleared and replaced by the returned one. Stock and price
                    // are copied into the fields only when rows came back, the lock state is set
                    // from the rows, and freight is recalculated.
                    listSpecs.clear();
                    listSpecs = (List<SpecificationsInfo>) data.getSerializableExtra("specifications");
                    productStockNum = data.getIntExtra("num", 0);
                    isNeedShow = data.getBooleanExtra("isNeedShow",isNeedShow);
                    String price = data.getStringExtra("price");
                    specTemplateID = data.getStringExtra("specTemplateID");
                    if (listSpecs.size() > 0) {
                        mProductStock.setText(""+productStockNum);
                        mProductPrice.setText(price);
                        if (listSpecs.size() == 1 && "默认".equals(listSpecs.get(0).getColorName()) && "默认".equals(listSpecs.get(0).getFreeSize())) {
                            setEditext(true,0xFF3E3E3E);
                        } else {
                            setEditext(false,0xFF717171);
                        }
                    } else {
                        setEditext(true,0xFF3E3E3E);
                    }
                    getCalcFreight();// 计算运费
                    break;
                case 208:
                    String content = data.getExtras().getString("dataConent");
                    mPicDetails.setText(content);
                    break;
                case 209:
                    String content1 = data.getExtras().getString("dataConent");
                    linkType = data.getExtras().getString("linkType");
                    mTxtOriginallink.setText(content1);
                    break;
                case 520: { // 上传视频
                    // Above KITKAT the content URI is resolved with FileUtils.getPath, and on
                    // older versions with getRealPathFromURI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
                        videoPath = FileUtils.getPath(this, data.getData());
                    } else {
                        videoPath = FileUtils.getRealPathFromURI(this,data.getData());
                    }

                    File file = new File(videoPath);
                    if (!file.exists()) {
                        ToastUtil.showShort(this, "文件不存在");
                        break;
                    }
                    if (!videoPath.endsWith(".mp4")) {
                        ToastUtil.showShort(this, "文件格式不正确");
                        break;
                    }
                    // 50M以内
                    if (file.length() > 50 * 1024 * 1024) {
                        ToastUtil.showShort(this, "文件大于50M");
                        break;
                    }

                    // The upload client and the network watchdog are created once, on the first
                    // video. The watchdog pauses the upload when the network drops and resumes it
                    // when it returns.
                    if (vodsVideoUploadClient == null) {
                        // 实例化，其中Context请使用全局的ApplicationContext
                        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
                        // 初始化
                        vodsVideoUploadClient.init();
                        netWatchdog = new NetWatchdog(this);
                        netWatchdog.setNetConnectedListener(new NetWatchdog.NetConnectedListener() {
                            @Override
                            public void onReNetConnected(boolean isReconnect) {
                                if (vodsVideoUploadClient != null) {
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

                    // A first-frame image is made from the video. If none can be made, the upload
                    // is not started.
                    imagePath = ImageUtil.getImagePath(this, videoPath);
                    if (StringUtils.isEmpty(imagePath)){
                        ToastUtil.showShort(this,"文件格式有误");
                        break;
                    }
                    AliyunUploadVideo.upLoadVideo(this,vodsVideoUploadClient,imagePath,videoPath);
                    break;
                }
                case 10000:
                    // An empty result marks the suite as not set. Otherwise the returned rows
                    // replace listGroupGoods and freight is recalculated with the suite's cheapest
                    // price.
                    String mcontent = data.getExtras().getString("content");
                    if (!StringUtils.isEmpty(mcontent)) {
                        listGroupGoods = JSON.parseArray(mcontent, GoodsGroupCreateActivity.GoodsGroupBean.class);
                        mSettingSuite.setText("已设置");
                        getCalcFreight();// 计算运费
                    } else {
                        mSettingSuite.setText("未设置");
                    }
                    break;
            }
        }
    }

    /**
     * memberHSCode is always updated. Type "2" also fills in the name, brand and category from the
     * chosen code. Freight is then recalculated with the new code.
     */
    private void setRecommedDate(HSCodeEntity.CodeInfo info, String type) {
        memberHSCode = info.getMemberHSCode();
        if ("2".equals(type)) {
            mProductName.setText(info.getProductName());

            brandName = info.getBrandName();
            brandCode = info.getBrandCode();
            mTxtBrand.setText(brandName);

            itemName = info.getGoodsItemName();
            itemCode = info.getGoodsItemCode();
            mTxtType.setText(itemName);
        }
        getCalcFreight();// 计算运费
    }

    /**
     * true makes price and stock editable in dark text. false locks them in grey, and through
     * hasFocusable a touch then opens the spec screen.
     */
    private void setEditext(boolean flag,int color){
        mProductStock.setFocusable(flag);
        mProductStock.setCursorVisible(flag);
        mProductStock.setFocusableInTouchMode(flag);
        mProductStock.setTextColor(color);
        mProductPrice.setTextColor(color);
        mProductPrice.setFocusable(flag);
        mProductPrice.setCursorVisible(flag);
        mProductPrice.setFocusableInTouchMode(flag);
        hasFocusable = flag;
    }

    @Override
    public void OnUploadVideoSuccess(String videoId,String imagePath) {

    }

    @Override
    public void OnUploadVideoFailed(String code, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the watchdog that the first video upload started, so it does not outlive the
        // screen.
        if (netWatchdog != null) {
            netWatchdog.stopWatch();
        }
    }

    /**
     * Created with the activity, so it is ready before initEvent's debounce callbacks first use
     * it.
     */
    private Handler mHandler = new Handler();
    /**
     * Opens any app that can return an openable video. The result arrives as request 520, and the
     * picture dialog is closed.
     */
    private void godo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        startActivityForResult(intent, 520);
        picDialog.dismiss();
    }

    // 监听运费价格变化
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            getCalcFreight();
        }
    };

    // 计算运费和关税
    private void getCalcFreight() {
        try {
            // Nothing is requested when both fees are free or when fees are not set separately.
            if ((mFreeYunfei.isChecked() && mFreeGuanshui.isChecked()) || !"true".equals(ifSetTransferAndTaxFeeSeparately)){
                return;
            }

            String weight = mProductWeight.getText().toString();
            String price;

            // A suite uses its cheapest row price, and an empty suite uses 0. Outside suite mode
            // the price field is used.
            if (mCheckSuite.isChecked()) {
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
                price = mProductPrice.getText().toString().trim();
            }

            if (StringUtils.isEmpty(weight)) {
                weight = "0";
            }

            if (StringUtils.isEmpty(price)) {
                price = "0";
            }

            // A request is skipped only when both weight and price are 0 or less. For example,
            // weight "0" with price "15" still sends one.
            if ((Float.valueOf(weight) <= 0) && (Float.valueOf(price) <= 0)) {
                return;
            }

            CalculatedFreightActivity.CalcFreightParams paramsInfo = new CalculatedFreightActivity.CalcFreightParams();
            paramsInfo.transportModeCode = transportModeCode;
            paramsInfo.memberID = memberId;
            paramsInfo.weight = weight;
            paramsInfo.memberHSCode = memberHSCode;
            paramsInfo.productTotalPrice = price;
            paramsInfo.flag = 2;
            String paramsJsonInfo = JSON.toJSONString(paramsInfo);

            HttpServiceOther.GetCalcFreightAndTariff(mHttpClient, paramsJsonInfo, this, "deleteDialog");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改商品模版弹框
     */
    private Dialog dialogDel1;

    /**
     * Built once and reused. Confirming turns off the warning for good through the static flag,
     * removes the touch interceptor and flips the switch in code, which runs ifShowCheckSuite. A
     * call while the dialog is already showing closes it.
     */
    private void dialogDel1(String msg, String title) {

        if (dialogDel1 == null) {
            dialogDel1 = DailogUtil.CommonDialog(CommodityEditorActivity.this, msg, title);
            Button OK = (Button) dialogDel1.findViewById(R.id.del_per_dia_sure);
            OK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    isNeedShow = false;
                    mCheckSuite.setOnTouchListener(null);
                    mCheckSuite.setChecked(!mCheckSuite.isChecked());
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

}
