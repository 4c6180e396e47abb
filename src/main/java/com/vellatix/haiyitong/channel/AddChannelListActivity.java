/*
 * Implements the screen for adding, editing or viewing one logistics channel. The intent extra
 * "type" picks the mode: "1" adds, "2" edits, and any other value shows the channel read-only.
 * Outside add mode, initDate requests the channel by "ModeCode", and piant fills the form from the
 * response. Several fields open pickers: the shared dialogtype tells the single dictionary dialog
 * and its adapter which field a chosen row fills, and the warehouse address chains country, then
 * province, then city dialogs, each opened only when its network list arrives. submit validates
 * the form, serializes a lineInfo to JSON and posts it, and every response is routed by URL
 * through onHttpSuccess.
 */
package com.vellatix.haiyitong.channel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CountryInfo;
import com.vellatix.haiyitong.entity.TransportInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 添加、编辑或查看物流渠道
 */
public class AddChannelListActivity extends Base implements View.OnClickListener {

    /**
     * The three address adapters are created anew each time their dialog opens, and each one wraps
     * whatever list the latest response produced.
     */
    private MyCountryAdapter mCountryAdapter;
    private MyProvinceAdapter mProvinceAdapter;
    private MyCityAdapter mCityAdapter;

    /**
     * title_id：页面标题
     * et_WarehouseAddress：物流渠道，仓库地址
     */
    private TextView tv_Weight_Company,//货物单位
            title_id;


    /**
     * Set once in initDate from the "type" extra and shown in title_id, because the base title bar
     * is turned off by needTitle.
     */
    private String resultstr;//根据传进来的type，判断标题
    private Button mSubmit;
    private EditText et_ChannelName, et_ChargingUnitPrice, et_HeadUnitPrice,
            et_ShipmentWeight, et_ChannelType, et_TransferTime, et_TransportCompany,
            et_ValuationMethod, et_WeighingUnit,
            et_HeadUnitWeiht, et_XuWeightUnitPrice, et_XuWeightUnitWeiht;
    private TextView et_ChannelDescription,//物流渠道，渠道说明
            tv_HeadWeiht_Company,//首重重量单位
            tv_HeadPrice_Company,//首重单价单位
            et_TransportWebsite,//物流渠道，转运网站
            tv_XuWeiht_Company,//续重重量单位
            tv_XuPrice_Company,//续重单价单位
            et_WarehouseAddress;

    /**
     * A new picker dialog is built every time its list arrives, and the matching adapter's row
     * click dismisses it.
     */
    private Dialog dialogCountry, dialogProvince, dialogCity, loadDialog, dialogDate;
    private View viewCountry, viewProvince, viewCity, viewDate;
    private MyDateAdapter adapterDate;
    /**
     * Picker kind for the dictionary dialog: 1 is valuation method, 2 is weighing unit, 3 is
     * channel type, and any other value (4) is currency. onClick sets it before the request, and
     * setDateDialog and MyDateAdapter read it when the response arrives, so the field tapped last
     * decides where a picked row goes.
     */
    private int dialogtype;
    /**
     * Codes sent in the submit payload. The matching text fields show only the display names, so
     * each pick or piant call must update a code and its name together.
     */
    private String valuationMethodCode, weighingUnitCode, chargingUnitPriceCode,
            channelTypeCode;//channelTypeCode 渠道类型

    /**
     * Mirrors of the four checkboxes, kept in step by their listeners and by piant, and copied
     * into lineInfo on submit.
     */
    private boolean ifPayTaxes = false, ifRequireIDCard = false,
            ifCrossBorderLogisticsPriceRatio = false, ifDockingBorderLogistics = false;
    /**
     * JSON of the last submitted payload, returned to the caller as "jsoninfo" when an edit
     * succeeds.
     */
    private String mLineInfo = "";
    /**
     * Layout params shared by all list dialogs. DialogCountry or setDateDialog captures them, and
     * the province and city dialogs reuse the same object with only the height changed.
     */
    private ViewGroup.LayoutParams para02;
    private ImageView iv_IsPriceRatio, iv_IsRatio, iv_IsTaxIncluded, iv_IsNeedIDCard;

    /**
     * Last channel detail parsed from the server; piant copies it into the form.
     */
    private TransportInfo info;
    private LinearLayout ll_IsPriceRatio, ll_IsRatio;
    private CheckBox cb_IsPriceRatio, cb_IsRatio, cb_IsTaxIncluded, cb_IsNeedIDCard;

    /**
     * "0" means no location has been picked. piant maps null codes to "0", and picking a country
     * or province resets the lower levels back to "0". transportModeCode stays "0" in add mode so
     * the server sees a new channel.
     */
    private String mCountryCode = "0",//国家
            mCityCode = "0",
            mStateCode = "0", type, transportModeCode = "0";

    /**
     * Each list is replaced wholesale by the parsed response before its dialog opens.
     */
    private List<CountryInfo> mCountryList = new ArrayList<>();
    protected List<CountryInfo> mProvinceList = new ArrayList<>();
    protected List<CountryInfo> mCityList = new ArrayList<>();
    /**
     * Holds the dictionary list from the latest getDictList response.
     */
    protected List<DateItem> list = new ArrayList<>();
    /**
     * Display names joined with no separator to form the warehouse address text.
     */
    private String mCountry = "",//国家
            mProvince = "",//省份
            mCity = "";//城市


    /**
     * The order matters: initDate uses title_id and mSubmit and may start a request, so initView
     * must bind the views first. initEvent then attaches listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finds every view in the layout returned by $getLayout. Later methods assume these fields
        // are not null.
        initView();
        initDate();
        initEvent();
    }

    private void initView() {
        //标题部分
        title_id = (TextView) findViewById(R.id.title_id);

        et_WarehouseAddress = (TextView) findViewById(R.id.et_WarehouseAddress);
        et_ChannelName = (EditText) findViewById(R.id.et_ChannelName);

        et_ValuationMethod = (EditText) findViewById(R.id.et_ValuationMethod);
        et_WeighingUnit = (EditText) findViewById(R.id.et_WeighingUnit);
        et_ChargingUnitPrice = (EditText) findViewById(R.id.et_ChargingUnitPrice);

        et_HeadUnitPrice = (EditText) findViewById(R.id.et_HeadUnitPrice);
        et_HeadUnitWeiht = (EditText) findViewById(R.id.et_HeadUnitWeiht);
        et_XuWeightUnitPrice = (EditText) findViewById(R.id.et_XuWeightUnitPrice);
        et_XuWeightUnitWeiht = (EditText) findViewById(R.id.et_XuWeightUnitWeiht);
        et_ShipmentWeight = (EditText) findViewById(R.id.et_ShipmentWeight);
        // The same CommonUtil helper is applied to every numeric price and weight field that
        // submit later parses with Float.valueOf.
        CommonUtil.checkMoneyToDouble(et_ShipmentWeight);

        CommonUtil.checkMoneyToDouble(et_HeadUnitPrice);
        CommonUtil.checkMoneyToDouble(et_XuWeightUnitPrice);
        CommonUtil.checkMoneyToDouble(et_HeadUnitWeiht);
        CommonUtil.checkMoneyToDouble(et_XuWeightUnitWeiht);

        et_ChannelType = (EditText) findViewById(R.id.et_ChannelType);
        et_ChannelDescription = (TextView) findViewById(R.id.et_ChannelDescription);
        et_TransferTime = (EditText) findViewById(R.id.et_TransferTime);
        et_TransportCompany = (EditText) findViewById(R.id.et_TransportCompany);

        et_TransportWebsite = (TextView) findViewById(R.id.et_TransportWebsite);

        mSubmit = (Button) findViewById(R.id.Btn_Submit);
        //货物单位
        tv_Weight_Company = (TextView) findViewById(R.id.tv_Weight_Company);
        //续重单价单位
        tv_XuPrice_Company = (TextView) findViewById(R.id.tv_XuPrice_Company);
        //首重单价单位
        tv_HeadPrice_Company = (TextView) findViewById(R.id.tv_HeadPrice_Company);
        //首重重量单位
        tv_HeadWeiht_Company = (TextView) findViewById(R.id.tv_HeadWeiht_Company);
        //续重重量单位
        tv_XuWeiht_Company = (TextView) findViewById(R.id.tv_XuWeiht_Company);
        //跨境物流计价
        cb_IsPriceRatio = (CheckBox) findViewById(R.id.cb_IsPriceRatio);
        iv_IsPriceRatio = (ImageView) findViewById(R.id.iv_IsPriceRatio);

        ll_IsPriceRatio = (LinearLayout) findViewById(R.id.ll_IsPriceRatio);
        //与转运公司对接
        cb_IsRatio = (CheckBox) findViewById(R.id.cb_IsRatio);
        iv_IsRatio = (ImageView) findViewById(R.id.iv_IsRatio);
        ll_IsRatio = (LinearLayout) findViewById(R.id.ll_IsRatio);
        //渠道运费含关税
        cb_IsTaxIncluded = (CheckBox) findViewById(R.id.cb_IsTaxIncluded);
        iv_IsTaxIncluded = (ImageView) findViewById(R.id.iv_IsTaxIncluded);
        //查询物流轨迹必须上传身份证证件号码
        cb_IsNeedIDCard = (CheckBox) findViewById(R.id.cb_IsNeedIDCard);
        iv_IsNeedIDCard = (ImageView) findViewById(R.id.iv_IsNeedIDCard);

    }

    /**
     * Reads the mode from the intent and sets the page title. In edit and view mode it also starts
     * the detail request.
     */
    private void initDate() {
        type = getIntent().getStringExtra("type");

        // "1".equals(null) is false, so a missing type falls into the view-only branch with the
        // submit button hidden.
        if (!"1".equals(type)) {
            try {
                transportModeCode = getIntent().getStringExtra("ModeCode");
                // A blank ModeCode skips the request, so the form stays empty.
                if (StringUtils.isNotBlank(transportModeCode))
                    getTransportModeInfo(transportModeCode);

                if ("2".equals(type)) {
                    resultstr = "编辑渠道";
                } else {
                    resultstr = "详情渠道";
                    // View mode can never reach submit because the only trigger for it is hidden
                    // here.
                    mSubmit.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Add mode always sends "0", whatever was passed in.
            transportModeCode = "0";
            resultstr = "添加自定义渠道";

        }

        title_id.setText(resultstr);

    }

    /**
     * 上传渠道详情ID请求网络数据
     *
     * @param modeCode 渠道ID
     */
    private void getTransportModeInfo(String modeCode) {
        HttpServiceOther.GetTransportModeInfo(mHttpClient, modeCode, this, null);

    }

    /**
     * Wires clicks for the picker and editor fields, plus the four checkboxes whose listeners keep
     * their flag, button drawable and icon in step.
     */
    private void initEvent() {
        et_ValuationMethod.setOnClickListener(this);//计费方式
        et_WeighingUnit.setOnClickListener(this);//计重单位
        et_ChannelType.setOnClickListener(this);//渠道类型

        et_ChannelDescription.setOnClickListener(this);//渠道说明
        // The currency field opens a fixed two-entry list built in onClick, with no network
        // request.
        et_ChargingUnitPrice.setOnClickListener(this);
        et_TransportWebsite.setOnClickListener(this);//转运网站
        et_WarehouseAddress.setOnClickListener(this);//仓库地址
        mSubmit.setOnClickListener(this);

        //渠道运费含关税
        cb_IsTaxIncluded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    cb_IsTaxIncluded.setButtonDrawable(R.drawable.green_check);
                    ifPayTaxes = true;
                    iv_IsTaxIncluded.setImageResource(R.drawable.tax);//高亮
                } else {
                    cb_IsTaxIncluded.setButtonDrawable(R.drawable.close);
                    ifPayTaxes = false;
                    iv_IsTaxIncluded.setImageResource(R.drawable.taxgray);//暗淡
                }
            }
        });

        //查询物流轨迹必须上传身份证
        cb_IsNeedIDCard
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            cb_IsNeedIDCard
                                    .setButtonDrawable(R.drawable.green_check);
                            iv_IsNeedIDCard
                                    .setImageResource(R.drawable.identificationcard); //高亮
                            ifRequireIDCard = true;
                        } else {
                            cb_IsNeedIDCard.setButtonDrawable(R.drawable.close);
                            iv_IsNeedIDCard
                                    .setImageResource(R.drawable.identificationcardgray);
                            ifRequireIDCard = false;
                        }
                    }
                });
        //跨境物流计价
        cb_IsPriceRatio
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            // Shows the pricing section only while cross-border pricing is on.
                            // submit checks the pricing fields under the same flag.
                            ll_IsPriceRatio.setVisibility(View.VISIBLE);
                            cb_IsPriceRatio
                                    .setButtonDrawable(R.drawable.green_check);
                            iv_IsPriceRatio
                                    .setImageResource(R.drawable.taxesonlogistics); //高亮
                            ifCrossBorderLogisticsPriceRatio = true;
                        } else {
                            ll_IsPriceRatio.setVisibility(View.GONE);
                            cb_IsPriceRatio.setButtonDrawable(R.drawable.close);
                            iv_IsPriceRatio
                                    .setImageResource(R.drawable.taxesonlogisticsgray);
                            ifCrossBorderLogisticsPriceRatio = false;
                        }
                    }
                });

        //与转运公司对接
        cb_IsRatio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    // The transfer-company section is visible only while docking is on, matching
                    // the extra checks submit makes for it.
                    ll_IsRatio.setVisibility(View.VISIBLE);
                    cb_IsRatio.setButtonDrawable(R.drawable.green_check);
                    iv_IsRatio
                            .setImageResource(R.drawable.dockinglogistics); //高亮
                    ifDockingBorderLogistics = true;
                } else {
                    ll_IsRatio.setVisibility(View.GONE);
                    cb_IsRatio.setButtonDrawable(R.drawable.close);
                    iv_IsRatio
                            .setImageResource(R.drawable.dockinglogisticsgray);
                    ifDockingBorderLogistics = false;
                }
            }
        });

    }

    /**
     * Copies a TransportInfo into every form field and flag. The four yes/no values arrive as
     * strings, and only an exact "true" counts as checked, so null or "True" leaves a box
     * unchecked.
     */
    private void piant(TransportInfo tInfo) {
        // 渠道运费含关税
        if ("true".equals(tInfo.getIfPayTaxes())) {
            cb_IsTaxIncluded.setChecked(true);
            cb_IsTaxIncluded.setButtonDrawable(R.drawable.green_check);
            iv_IsTaxIncluded.setImageResource(R.drawable.tax);// 高亮

            ifPayTaxes = true;
        } else {
            cb_IsTaxIncluded.setChecked(false);
            cb_IsTaxIncluded.setButtonDrawable(R.drawable.close);
            iv_IsTaxIncluded.setImageResource(R.drawable.taxgray);// 暗淡
            ifPayTaxes = false;
        }

        // 查询物流轨迹必须上传身份证
        if ("true".equals(tInfo.getIfRequireIDCard())) {
            cb_IsNeedIDCard.setButtonDrawable(R.drawable.green_check);
            iv_IsNeedIDCard.setImageResource(R.drawable.identificationcard); // 高亮

            ifRequireIDCard = true;
            cb_IsNeedIDCard.setChecked(true);

        } else {
            cb_IsNeedIDCard.setChecked(false);
            iv_IsNeedIDCard.setImageResource(R.drawable.identificationcardgray);
            cb_IsNeedIDCard.setButtonDrawable(R.drawable.close);

            ifRequireIDCard = false;
        }

        // 跨境物流计价
        if ("true".equals(tInfo.getIfCrossBorderLogisticsPriceRatio())) {

            ll_IsPriceRatio.setVisibility(View.VISIBLE);
            cb_IsPriceRatio.setChecked(true);
            cb_IsPriceRatio.setButtonDrawable(R.drawable.green_check);

            iv_IsPriceRatio.setImageResource(R.drawable.taxesonlogistics); // 高亮

            ifCrossBorderLogisticsPriceRatio = true;
        } else {
            ll_IsPriceRatio.setVisibility(View.GONE);
            cb_IsPriceRatio.setChecked(false);
            cb_IsPriceRatio.setButtonDrawable(R.drawable.close);
            iv_IsPriceRatio.setImageResource(R.drawable.taxesonlogisticsgray);

            ifCrossBorderLogisticsPriceRatio = false;
        }

        // 与转运公司对接
        if ("true".equals(tInfo.getIfDockingBorderLogistics())) {

            ll_IsRatio.setVisibility(View.VISIBLE);
            cb_IsRatio.setChecked(true);

            cb_IsRatio.setButtonDrawable(R.drawable.green_check);
            iv_IsRatio.setImageResource(R.drawable.dockinglogistics); // 高亮
            ifDockingBorderLogistics = true;

        } else {

            ll_IsRatio.setVisibility(View.GONE);
            cb_IsRatio.setChecked(false);
            cb_IsRatio.setButtonDrawable(R.drawable.close);
            iv_IsRatio.setImageResource(R.drawable.dockinglogisticsgray);

            ifDockingBorderLogistics = false;
        }

        // The codes and names are copied as returned. Null codes then fall back to "0" so the
        // payload keeps the same no-selection marker used elsewhere.
        mCountryCode = tInfo.getCountryCode();
        mCountry = tInfo.getCountryName();
        mStateCode = tInfo.getStateCode();
        mProvince = tInfo.getStateName();
        mCityCode = tInfo.getCityCode();
        mCity = tInfo.getCityName();

        if (mCountryCode == null)
            mCountryCode = "0";
        if (mCityCode == null)
            mCityCode = "0";
        if (mStateCode == null)
            mStateCode = "0";

        // A null name concatenates as the text "null", which replace removes. For example, country
        // "A", state null and city null give "Anullnull", shown as "A".
        et_WarehouseAddress.setText((mCountry + mProvince + mCity).replace("null", ""));
        // 渠道
        et_ChannelName.setText(tInfo.getTransportModeName());

        valuationMethodCode = tInfo.getChargeType();
        et_ValuationMethod.setText(tInfo.getChargeTypeName());

        // The one weighing unit name labels all four weight fields, just as a pick in
        // MyDateAdapter does.
        weighingUnitCode = tInfo.getChargeWeightType();
        String wName = tInfo.getChargeWeightTypeName();
        et_WeighingUnit.setText(wName); // 计重单位
        tv_Weight_Company.setText(wName); // 货物单位
        tv_HeadWeiht_Company.setText(wName); // 首重重量单位
        tv_XuWeiht_Company.setText(wName); // 续重重量单位

        chargingUnitPriceCode = tInfo.getCurrencyCode();//货币单位

        String str3;
        String priceCompany;
        // Code "1" is shown as yuan, and any other code, null included, falls back to dollars.
        // MyDateAdapter uses the same mapping when the user picks.
        if ("1".equals(chargingUnitPriceCode)) {
            str3 = "人民币（元）";
            priceCompany = "元";// 金额单位 首位 续重
        } else {
            str3 = "美元（$） ";
            priceCompany = "$";// 金额单位 首位 续重
        }

        tv_XuPrice_Company.setText(priceCompany);
        tv_HeadPrice_Company.setText(priceCompany);

        et_HeadUnitWeiht.setText(tInfo.getFirstWeight()); // 首重重量

        et_XuWeightUnitWeiht.setText(tInfo.getContinuedWeight()); // 续重重量

        et_ChargingUnitPrice.setText(str3);
        et_HeadUnitPrice.setText(tInfo.getFirstPoundFee()); // 首重单价

        et_XuWeightUnitPrice
                .setText(tInfo.getContinuedPoundsFee()); // 续重单价

        String PLeast = tInfo.getPoundsAtLeast();

        // Drops trailing zeros after the dot, so "5.00" shows as "5" and "0.50" as "0.5".
        if (PLeast != null && PLeast.indexOf(".") != -1) {
            // Zeros are stripped only when a dot is present. Without that check "10" would lose
            // its zero and become "1". "100.00" becomes "100." and then "100".
            et_ShipmentWeight
                    .setText(StringUtils.stripEnd(StringUtils.stripEnd(PLeast, "0"), "."));
        } else {
            // A value with no dot, or null, is shown unchanged.
            et_ShipmentWeight.setText(PLeast);

        }

        channelTypeCode = tInfo.getModeType(); // 物流渠道类型
        // 渠道类型ModeType
        et_ChannelType.setText(tInfo.getModeTypeName());

        // Blank values leave the field untouched, so its hint or earlier text stays.
        if (StringUtils.isNotBlank(tInfo.getRestrictionDesc()))
            et_ChannelDescription.setText(tInfo.getRestrictionDesc()); // 物流渠道备注说明

        if (StringUtils.isNotBlank(tInfo.getModeTime()))
            et_TransferTime.setText(tInfo.getModeTime());
        if (StringUtils.isNotBlank(tInfo.getExpressName()))
            et_TransportCompany.setText(tInfo.getExpressName()); // 转运公司名称

        if (StringUtils.isNotBlank(tInfo.getExpressUrl()))
            et_TransportWebsite.setText(tInfo.getExpressUrl()); // 转运网站
    }

    /**
     * Returns an empty title because the page draws its own title in title_id.
     */
    @Override
    protected String $getTitle() {
        return "";
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    protected int $getLayout() {
        return R.layout.add_channel_list;
    }

    /**
     * Handles results from the two EditTextActivity launches in onClick. A cancelled edit (not
     * RESULT_OK) leaves the field as it was. The edited text comes back under the key
     * "dataConent", spelled exactly so.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 渠道描述
                case 201:

                    String content = data.getExtras().getString("dataConent");
                    et_ChannelDescription.setText(content);
                    break;
                // 转运网站
                case 202:
                    String websiteContent = data.getExtras().getString("dataConent");
                    et_TransportWebsite.setText(websiteContent);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 获取字典列表————根据字典类型编码
     *
     * @param dictType 字典类型： ModeChargeType,//计费方式
     *                 ChargeWeightType,//计重单位
     *                 ModeType//渠道类型
     */
    private void getDictList(String dictType) {
        HttpServiceOther.GetDictList(mHttpClient, dictType, this, true, null);

    }

    /**
     * Picker fields set dialogtype before requesting their list. The two editor fields launch
     * EditTextActivity with the current text, and the address field starts the country, province,
     * city chain.
     */
    @Override
    public void onClick(View v) {

        // Only the two editor branches use this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            //渠道计费方式类型
            case R.id.et_ValuationMethod:
                // Set before the request because the reply is asynchronous, and only dialogtype
                // tells the dialog which field it fills.
                dialogtype = 1;
                getDictList("ModeChargeType");
                break;
            //计重单位
            case R.id.et_WeighingUnit:
                dialogtype = 2;
                getDictList("ChargeWeightType");
                break;
            //渠道类型
            case R.id.et_ChannelType:
                dialogtype = 3;
                getDictList("ModeType");
                break;
            //货币单位
            case R.id.et_ChargingUnitPrice:
                // Code "1" is the value piant and MyDateAdapter treat as yuan.
                dialogtype = 4;
                DateItem item1 = new DateItem();
                item1.dictCode = "1";
                item1.dictName = "人民币（元）";
                DateItem item2 = new DateItem();
                item2.dictCode = "2";
                item2.dictName = "美元（$）";
                // This local list hides the list field, so the dictionary list from the last
                // request is left alone.
                List<DateItem> list = new ArrayList<>();
                list.add(item1);
                list.add(item2);
                setDateDialog(list);
                break;

            /*
             * 渠道：渠道说明，传入已输入的内容
             */
            case R.id.et_ChannelDescription:
                intent.putExtra("hint", "请输入渠道说明");
                intent.putExtra("content", et_ChannelDescription.getText().toString().trim());
                intent.putExtra("title", "渠道说明");
                intent.setClass(this, EditTextActivity.class);
                startActivityForResult(intent, 201);
                break;

            /*
             * 渠道：转运网站，传入已输入的内容
             */
            case R.id.et_TransportWebsite:
                intent.putExtra("title", "转运网站");
                // Passes a 400 limit, matching the hint text, for the editor to enforce.
                intent.putExtra("length", 400);
                intent.putExtra("flag", "channellinks");
                intent.putExtra("content", et_TransportWebsite.getText().toString());
                intent.putExtra("hint", "请输入转运网站，最多400个字符。参照格式：http(s)://xxx.xxxx.com");
                intent.setClass(this, EditTextActivity.class);
                // Request code 202 must match the case in onActivityResult.
                startActivityForResult(intent, 202);
                break;

            /*
             * 点击保存按钮
             */
            case R.id.Btn_Submit:
                submit();
                break;
            /*
             * 物流渠道：仓库地址—请求网络获取国家列表
             */
            case R.id.et_WarehouseAddress:
                // Rapid repeat taps are ignored, so one tap cannot queue several country requests
                // and stack several dialogs.
                if (CommonUtil.isFastDoubleClick(2.0F))
                    return;
                loadCountry();
                break;

        }
    }


    /**
     * 字典选项对话框
     *
     * @param list 选项数据
     */
    private void setDateDialog(List<DateItem> list) {
        viewDate = View.inflate(this, R.layout.dialog_listview, null);
        TextView title = (TextView) viewDate.findViewById(R.id.dialog_listview_TxtTitle);
        String titleStr;
        if (dialogtype == 1) {
            titleStr = "计价方式";
        } else if (dialogtype == 2) {
            titleStr = "计重单位";
        } else if (dialogtype == 3) {
            titleStr = "渠道类型";
        } else {
            titleStr = "货币单位";
        }
        title.setText(titleStr);
        ListView LV = (ListView) viewDate.findViewById(R.id.dialog_listview_LV);
        adapterDate = new MyDateAdapter(this, list);
        LV.setAdapter(adapterDate);
        dialogDate = new Dialog(this, R.style.common_dialog);
        dialogDate.setContentView(viewDate);//通过LayoutInflater加載的view
        dialogDate.show();
        dialogDate.setCanceledOnTouchOutside(true);
        // Lists longer than ten rows get a fixed height; shorter ones keep the inflated layout's
        // own size.
        if (list.size() > 10) {
            // 尚未打开过地址对话框时，使用本对话框的布局参数
            if (para02 == null) {
                para02 = viewDate.getLayoutParams();
            }
            // Once para02 is set, it is reused and only its height is changed here.
            para02.height = Pref.dip2px(this, 451.0F);
            viewDate.setLayoutParams(para02);
        }
    }


    /*
     * 校验并提交渠道信息
     */
    private void submit() {
        String
                mChannelName = et_ChannelName.getText().toString().trim(),//渠道
                mWarehouseAddress = et_WarehouseAddress.getText().toString().trim(),//
                mTransferTime = et_TransferTime.getText().toString().trim(),
                mChannelDescription = et_ChannelDescription.getText().toString().trim(),

                mValuationMethod = et_ValuationMethod.getText().toString().trim(),
                mWeighingUnit = et_WeighingUnit.getText().toString().trim(),
                mChargingUnitPrice = et_ChargingUnitPrice.getText().toString().trim(),

                mHeadUnitPrice = et_HeadUnitPrice.getText().toString().trim(),
                mXuWeightUnitPrice = et_XuWeightUnitPrice.getText().toString().trim(),
                mFirstWeight = et_HeadUnitWeiht.getText().toString().trim(),
                mContinuedWeight = et_XuWeightUnitWeiht.getText().toString().trim(),
                mShipmentWeight = et_ShipmentWeight.getText().toString().trim(),

                mChannelType = et_ChannelType.getText().toString().trim(),

                mTransportCompany = et_TransportCompany.getText().toString().trim(),
                mTransportWebsite = et_TransportWebsite.getText().toString().trim();

        if (StringUtils.isBlank(mChannelName)) {
            toast("请填写渠道名称！");
        } else if (StringUtils.isBlank(mWarehouseAddress)) {
            toast("请填写仓储地！");
        } else {

            // Each numeric field must be non-blank and above zero after Float.valueOf. For
            // example, "0" and "-1" are rejected, and "0.5" passes.
            if (ifCrossBorderLogisticsPriceRatio) {
                if (StringUtils.isBlank(mValuationMethod)) {
                    toast("请选择计费方式！");
                    return;

                } else if (StringUtils.isBlank(mWeighingUnit)) {
                    toast("请选择计重单位！");
                    return;

                } else if (StringUtils.isBlank(mChargingUnitPrice)) {
                    toast("请填写货币单位！");
                    return;

                } else if (StringUtils.isBlank(mHeadUnitPrice)
                        || Float.valueOf(mHeadUnitPrice) <= 0) {
                    toast("请填写首重单价！");
                    return;

                } else if (StringUtils.isBlank(mFirstWeight)
                        || Float.valueOf(mFirstWeight) <= 0) {
                    toast("请填写首重重量！");
                    return;

                } else if (StringUtils.isBlank(mXuWeightUnitPrice)
                        || Float.valueOf(mXuWeightUnitPrice) <= 0) {
                    toast("请填写续重单价！");
                    return;

                } else if (StringUtils.isBlank(mContinuedWeight)
                        || Float.valueOf(mContinuedWeight) <= 0) {
                    toast("请填写续重重量！");
                    return;

                } else if (StringUtils.isBlank(mShipmentWeight)
                        || Float.valueOf(mShipmentWeight) <= 0) {
                    toast("请填写起运重量！");
                    return;

                } else if (StringUtils.isBlank(mChannelType)) {
                    toast("请选择渠道类型！");
                    return;
                }
            }

            // Checked after the pricing block, so a pricing error is reported first when both
            // sections are on.
            if (ifDockingBorderLogistics) {
                if (StringUtils.isBlank(mTransportCompany)) {
                    toast("请填写转运公司名称！");
                    return;
                } else if (StringUtils.isBlank(mTransportWebsite)) {
                    toast("请输入转运公司网站！");
                    return;
                }
            }

            // The payload carries codes, not display names, for the valuation method, weighing
            // unit, currency and channel type. The three warehouse fields are left unset.
            lineInfo mInfo = new lineInfo();
            // 初始化参数
            mInfo.transportModeCode = transportModeCode;
            mInfo.transportModeName = mChannelName;// 渠道名称
            mInfo.firstPoundFee = mHeadUnitPrice;// 单价
            mInfo.continuedPoundsFee = mXuWeightUnitPrice;// 续重
            mInfo.poundsAtLeast = mShipmentWeight;// 运费起重
            mInfo.countryCode = mCountryCode;
            mInfo.countryName = mCountry;
            mInfo.stateCode = mStateCode;
            mInfo.stateName = mProvince;
            mInfo.cityCode = mCityCode;
            mInfo.cityName = mCity;

            mInfo.modeTime = mTransferTime;// 转运时间
            mInfo.restrictionDesc = mChannelDescription;// 转运描述
            mInfo.modeType = channelTypeCode;// 渠道类型

            mInfo.chargeType = valuationMethodCode;// 计费方式

            mInfo.currencyCode = chargingUnitPriceCode;// 货币单位

            mInfo.chargeWeightType = weighingUnitCode; // 计重方式

            // Concatenation turns the flags into "true" or "false" strings, the same form piant
            // reads back, while the two flags below stay booleans.
            mInfo.ifPayTaxes = ifPayTaxes + ""; // 渠道运费含关税
            mInfo.ifRequireIDCard = ifRequireIDCard + ""; // 查询物流轨迹必须上传身份证
            mInfo.expressName = mTransportCompany; // 转运公司名称
            mInfo.expressUrl = mTransportWebsite; // 转运网站

            // memberId is not declared here; it comes from Base.
            mInfo.memberID = memberId;// 会员ID

            mInfo.ifCrossBorderLogisticsPriceRatio = ifCrossBorderLogisticsPriceRatio;// 跨境物流计价
            mInfo.ifDockingBorderLogistics = ifDockingBorderLogistics;// 与转运公司对接
            mInfo.firstWeight = mFirstWeight;
            mInfo.continuedWeight = mContinuedWeight;
            // Serializes and posts the payload. The reply is handled in onHttpSuccess.
            addUpdTransportMode(mInfo);
        }
    }


    /**
     * Request body for saving a channel. fastjson serializes its public fields by name, so
     * renaming a field changes the JSON key the server receives.
     */
    public static class lineInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        public String

                warehouseName,// 仓库名称
                warehouseAddress,// 仓库地址
                warehouseTel,// 仓库电话

                firstPoundFee,// 首重费用
                continuedPoundsFee,// 续重费用
                poundsAtLeast,// 运费起重
                memberID, // 会员ID
                countryCode,
                stateCode,
                cityCode,
                countryName,// 国家名称
                stateName,// 州名称
                cityName,// 城市名称
                modeType,// 物流渠道类型代码
                modeTime,// 运输时间（转运时间）
                chargeType,//
                currencyCode,//
                chargeWeightType,//
                restrictionDesc,//
                ifPayTaxes,//
                ifRequireIDCard,//
                expressName,//
                expressUrl,//
                transportModeCode,
                transportModeName,//

                /*
                 * 首重重量、续重重量
                 */
                firstWeight,//
                continuedWeight;//
        public boolean ifCrossBorderLogisticsPriceRatio,//
                ifDockingBorderLogistics; //
    }

    /**
     * One picker entry. fastjson fills it from the dictionary response by field name, and onClick
     * also builds entries by hand for currency. Only dictCode and dictName are read here.
     */
    public static class DateItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public String dictCode;
        public String dictName;
        public String description;
        public String isselect;
    }

    /**
     * Caches the single text view of dialog_item. All four adapters share it.
     */
    private static class ViewHolder {
        private TextView Txt;
    }

    /**
     * Adapter for the dictionary and currency dialog. A row tap writes the picked code and name
     * into the field selected by dialogtype.
     */
    public class MyDateAdapter extends BaseAdapter {
        Context mContext;
        List<DateItem> data;

        MyDateAdapter(Context context, List<DateItem> list) {
            this.mContext = context;
            this.data = list;
        }

        /**
         * Swaps in a new list reference and redraws.
         */
        public void update(List<DateItem> uplist) {
            this.data = uplist;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The click listener is attached on every getView call, replacing the one on a
            // recycled row, so a tap always acts on the item now shown.
            final DateItem titem = (DateItem) getItem(position);
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);
                vh = new ViewHolder();
                vh.Txt = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.Txt.setText(titem.dictName);
            vh.Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogtype == 1) {
                        valuationMethodCode = titem.dictCode;
                        et_ValuationMethod.setText(titem.dictName);
                    } else if (dialogtype == 2) {
                        // A weighing unit pick relabels the cargo, first-weight and
                        // continued-weight unit labels as well as the field.
                        weighingUnitCode = titem.dictCode;
                        et_WeighingUnit.setText(titem.dictName);
                        tv_Weight_Company.setText(titem.dictName);
                        tv_HeadWeiht_Company.setText(titem.dictName);
                        tv_XuWeiht_Company.setText(titem.dictName);
                    } else if (dialogtype == 3) {
                        channelTypeCode = titem.dictCode;
                        et_ChannelType.setText(titem.dictName);

                    } else {
                        // A currency pick also sets the price unit labels, using the same "1"
                        // means yuan rule as piant.
                        chargingUnitPriceCode = titem.dictCode;
                        et_ChargingUnitPrice.setText(titem.dictName);
                        String priceCompany;
                        if ("1".equals(chargingUnitPriceCode)) {
                            priceCompany = "元";// 金额单位 首位 续重
                        } else {
                            priceCompany = "$";// 金额单位 首位 续重
                        }
                        tv_XuPrice_Company.setText(priceCompany);
                        tv_HeadPrice_Company.setText(priceCompany);

                    }
                    // Closes the dialog once the picked value is written.
                    dialogDate.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Lists cities for the chosen province. A pick finishes the address chain.
     */
    public class MyCityAdapter extends BaseAdapter {
        Context mContext;
        List<CountryInfo> data;

        MyCityAdapter(Context context, List<CountryInfo> list) {
            this.mContext = context;
            this.data = list;
        }

        public void update(List<CountryInfo> uplist) {
            this.data = uplist;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CountryInfo titem = (CountryInfo) getItem(position);
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);
                vh = new ViewHolder();
                vh.Txt = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.Txt.setText(titem.getCityName());
            vh.Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Country and province stay as picked, and the address text shows all three
                    // names joined.
                    mCityCode = titem.getCityCode();
                    mCity = titem.getCityName();
                    et_WarehouseAddress.setText(mCountry + mProvince + mCity);
                    dialogCity.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Lists states for the chosen country. A pick resets the city and asks for the new state's
     * cities.
     */
    public class MyProvinceAdapter extends BaseAdapter {
        Context mContext;
        List<CountryInfo> data;

        MyProvinceAdapter(Context context, List<CountryInfo> list) {
            this.mContext = context;
            this.data = list;
        }

        public void update(List<CountryInfo> uplist) {
            this.data = uplist;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CountryInfo titem = (CountryInfo) getItem(position);
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);
                vh = new ViewHolder();
                vh.Txt = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.Txt.setText(titem.getStateName());
            vh.Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The city code and name reset because the previous city belongs to the old
                    // province. loadCity already reads the new mStateCode.
                    mStateCode = titem.getStateCode();
                    mProvince = titem.getStateName();
                    // The city request is asynchronous, so its dialog opens only after this
                    // handler has reset the city and closed the province dialog.
                    loadCity();
                    mCityCode = "0";
                    mCity = "";
                    et_WarehouseAddress.setText(mCountry + mProvince);
                    dialogProvince.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Lists countries from the buyer country response. A pick clears the lower levels and requests
     * that country's states.
     */
    public class MyCountryAdapter extends BaseAdapter {
        Context mContext;
        List<CountryInfo> data;

        MyCountryAdapter(Context context, List<CountryInfo> list) {
            this.mContext = context;
            this.data = list;
        }

        public void update(List<CountryInfo> uplist) {
            this.data = uplist;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CountryInfo titem = (CountryInfo) getItem(position);
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);
                vh = new ViewHolder();
                vh.Txt = (TextView) convertView.findViewById(R.id.dialog_item_Txt);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.Txt.setText(titem.getCountryName());
            vh.Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The state and city codes reset to "0" and their names are cleared because the
                    // previous ones belong to the old country. The address text shows the country
                    // until a province and city are picked.
                    mCountryCode = titem.getCountryCode();
                    mCountry = titem.getCountryName();
                    // Like the city request, the province reply arrives later and opens its own
                    // dialog after this dialog has closed.
                    loadProvince();
                    mStateCode = "0";
                    mCityCode = "0";
                    mProvince = "";
                    mCity = "";
                    et_WarehouseAddress.setText(mCountry);
                    dialogCountry.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Keeps the JSON in mLineInfo so an edit can hand the exact payload back to the caller on
     * success.
     */
    private void addUpdTransportMode(lineInfo mInfo) {
        mLineInfo = JSON.toJSONString(mInfo);
        HttpServiceOther.AddUpdTransportMode(mHttpClient, mLineInfo, this, null);

    }

    /**
     * The reply opens DialogCountry through onHttpSuccess.
     */
    private void loadCountry() {
        HttpServiceOther.GetBuyerCountryList(mHttpClient, this, null);
    }

    /**
     * Reads mCountryCode, so the country pick must be stored before this is called.
     */
    private void loadProvince() {
        HttpServiceOther.GetStateByCountry(mHttpClient, mCountryCode, this, null);
    }

    /**
     * Reads mStateCode, which the province adapter sets before calling.
     */
    private void loadCity() {
        HttpServiceOther.GetCityListByStateCode(mHttpClient, mStateCode, this, null);
    }

    /**
     * Routes each reply by exact URL. A parse or UI exception is printed and swallowed, so a
     * malformed reply leaves the screen as it was with no message.
     */
    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        try {
            if (url.equals("https://mobile.shopapp.example:446/transport/getTransportModeInfo")) {
                // Kept in info, then drawn into the form.
                info = JSON.parseObject(result, TransportInfo.class);
                piant(info);
            } else if (url.equals("https://mobile.shopapp.example:446/transport/addUpdTransportMode")) {
                Response r = JSON.parseObject(result, Response.class);
                // "0" means saved. Edit mode returns the server's simpleLineDesc and the sent
                // JSON, add mode returns a bare RESULT_OK, and the screen closes either way. Any
                // other code shows the server message and keeps the form open for correction.
                if ("0".equals(r.resultCode)) {
                    toast(r.resultMsg);
                    if ("2".equals(type)) {
                        Intent intent = new Intent();
                        intent.putExtra("simpleLineDesc", r.simpleLineDesc);
                        intent.putExtra("jsoninfo", mLineInfo);
                        setResult(RESULT_OK, intent);
                    } else if ("1".equals(type)) {
                        setResult(RESULT_OK);

                    }
                    finish();
                } else {
                    toast(r.resultMsg);
                }

            } else if (url.equals("https://net.shopapp.example:446/api/Utility/GetBuyerCountryList")) {
                // Each address list opens the dialog for its own level.
                mCountryList = JSON.parseArray(result, CountryInfo.class);
                DialogCountry();
            } else if (url.equals("https://net.shopapp.example:446/api/Utility/GetStateByCountry")) {
                mProvinceList = JSON.parseArray(result, CountryInfo.class);
                DialogProvince();
            } else if (url.equals("https://net.shopapp.example:446/api/Utility/GetCityListByStateCode")) {
                mCityList = JSON.parseArray(result, CountryInfo.class);
                DialogCity();
            } else if (url.equals("https://mobile.shopapp.example:446/common/getDictList")) {
                // The old entries are cleared before the field is pointed at the parsed list.
                list.clear();
                list = JSON.parseArray(result, DateItem.class);
                setDateDialog(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every failed request, whatever its URL, shows the same network error toast and leaves the
     * form unchanged.
     */
    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        ToastUtil.showShort(this, "网络错误");
    }

    /**
     * Builds the country picker over mCountryList. It always captures para02 from its own view,
     * which the province and city dialogs reuse afterwards.
     */
    private void DialogCountry() {
        viewCountry = View.inflate(this, R.layout.dialog_listview, null);
        TextView title = (TextView) viewCountry.findViewById(R.id.dialog_listview_TxtTitle);
        title.setText("国家/地区");
        ListView LV = (ListView) viewCountry.findViewById(R.id.dialog_listview_LV);
        mCountryAdapter = new MyCountryAdapter(this, mCountryList);
        LV.setAdapter(mCountryAdapter);
        dialogCountry = new Dialog(this, R.style.common_dialog);
        dialogCountry.setContentView(viewCountry);//通过LayoutInflater加載的view
        dialogCountry.show();
        dialogCountry.setCanceledOnTouchOutside(true);
        para02 = viewCountry.getLayoutParams();
        // A long country list gets the fixed height; otherwise the captured params are kept but
        // left unchanged.
        if (mCountryList.size() > 10) {
            para02.height = Pref.dip2px(this, 451.0F);
            viewCountry.setLayoutParams(para02);
        }
    }

    /**
     * Builds the state picker over mProvinceList. It opens only after a country pick, so para02
     * has already been captured.
     */
    private void DialogProvince() {
        viewProvince = View.inflate(this, R.layout.dialog_listview, null);
        TextView title = (TextView) viewProvince.findViewById(R.id.dialog_listview_TxtTitle);
        title.setText("省份/州");
        ListView LV = (ListView) viewProvince.findViewById(R.id.dialog_listview_LV);
        mProvinceAdapter = new MyProvinceAdapter(this, mProvinceList);
        LV.setAdapter(mProvinceAdapter);
        dialogProvince = new Dialog(this, R.style.common_dialog);
        dialogProvince.setContentView(viewProvince);
        dialogProvince.show();
        dialogProvince.setCanceledOnTouchOutside(true);
        if (mProvinceList.size() > 10) {
            para02.height = Pref.dip2px(this, 451.0F);
            viewProvince.setLayoutParams(para02);
        }
    }

    /**
     * Builds the city picker over mCityList. It reuses para02 for lists longer than ten, just like
     * the province dialog.
     */
    private void DialogCity() {
        viewCity = View.inflate(this, R.layout.dialog_listview, null);
        TextView title = (TextView) viewCity.findViewById(R.id.dialog_listview_TxtTitle);
        title.setText("城市");
        ListView LV = (ListView) viewCity.findViewById(R.id.dialog_listview_LV);
        mCityAdapter = new MyCityAdapter(this, mCityList);
        LV.setAdapter(mCityAdapter);
        dialogCity = new Dialog(this, R.style.common_dialog);
        dialogCity.setContentView(viewCity);
        dialogCity.show();
        dialogCity.setCanceledOnTouchOutside(true);
        if (mCityList.size() > 10) {
            para02.height = Pref.dip2px(this, 451.0F);
            viewCity.setLayoutParams(para02);
        }
    }

}
