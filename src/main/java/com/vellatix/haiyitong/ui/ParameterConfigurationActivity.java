/*
 * Shows a member settings screen and keeps those settings in step with the server. On creation it
 * requests the member's current settings and the currency list. onHttpSuccess and onHttpFail
 * handle every response, dispatched by the request URL. The settings response fills the fields
 * and, for userType "2", binds switches; each toggle posts a JSON body of memberID plus one flag.
 * The currency display setting takes a currency and an exchange rate. On success it is saved per
 * member in preferences as "code-rate", and static getters read that value back for other screens.
 */
package com.vellatix.haiyitong.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.CurrencyEnum;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.channel.MyChannelDetailsListActivity;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.mine.EditTextActivity;
import com.vellatix.haiyitong.util.DisplayUitl;
import com.vellatix.haiyitong.util.PointLengthFilter;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.RankingPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParameterConfigurationActivity extends Base implements  View.OnClickListener{
	private LinearLayout mLLchannel,mLLadvertisinglanguage,mLLpaymentmethod,mLLShopCart,mLLFreightTariff;
	private Switch mCB,mCB_FreightTariff,CB_Domestic_Business;
	protected boolean ifSupportShopCart = false;
	private Switch currency_setting_cb;
	private LinearLayout currency_setting_ll,currency_setting_cb_ll;
	private TextView ipfoUnitStv;
	private EditText ipfo_exchange_rate_et;
	private Button currency_submit_but;

	/**
	 * currencyName, currencyCode and exchangeRate hold the values last read from the settings
	 * response. editexchangeRate holds the rate typed at submit time until the update response
	 * arrives and it is saved.
	 */
	private String currencyName;
	private String currencyCode;
	private String exchangeRate;
	private String editexchangeRate;

	protected boolean ifCanSetSalesPrice = false;//是否可见销售人员的现金价
	protected boolean ifSetTransferAndTaxFeeSeparately  = false;//是否单独设置转账和税点价格
	private boolean ifOpenCurrencyShow;//是否开启惠意投货币显示
	protected boolean ifDomesticBusiness;//是否开启国内业务
	protected boolean ifSpecialSupplyMember;//是否开启特供
	protected  String mSlogan;
	private RankingPopupWindow mRankingPopupWindow;
	/**
	 * Filled together from the currency list response. The names, in server order, back the popup
	 * and the submit check, and the map finds a model by its display name. A duplicate name keeps
	 * both list entries, but the map keeps only the later model.
	 */
	private List<String> currencyNameList =new ArrayList<>();
	private List<CurrencyJsonModel> currencyList = new ArrayList<>();
	private Map<String,CurrencyJsonModel> currencyMap = new HashMap<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound first, since every later step and the HTTP callbacks use them. The
		// settings and currency requests are asynchronous, so their results arrive later in
		// onHttpSuccess.
		super.onCreate(savedInstanceState);
		initView();
		loadDate();//初始化数据
		initDate();
		initEvent();
		loadcurrency();
	}
	private Switch CBSpecialProvision;
	private void initView(){
		mLLchannel = (LinearLayout)findViewById(R.id.ll_channel);
		mLLadvertisinglanguage = (LinearLayout)findViewById(R.id.ll_advertisinglanguage);
		mLLpaymentmethod = (LinearLayout)findViewById(R.id.ll_paymentmethod);	
		mLLShopCart = (LinearLayout)findViewById(R.id.ll_ShopCart);
		mLLFreightTariff = (LinearLayout)findViewById(R.id.ll_FreightTariff);
		mCB_FreightTariff = (Switch)findViewById(R.id.CB_Freight_Tariff);
		mCB = (Switch)findViewById(R.id.CB_Shop_Cart);
		ipfoUnitStv = (TextView)findViewById(R.id.ipfo_unit_stv);
		currency_setting_cb = (Switch)findViewById(R.id.currency_setting_cb);
		currency_setting_ll = (LinearLayout)findViewById(R.id.currency_setting_ll);
		currency_submit_but = (Button)findViewById(R.id.currency_submit_but);
		ipfo_exchange_rate_et = (EditText)findViewById(R.id.ipfo_exchange_rate_et);
		currency_setting_cb_ll = (LinearLayout)findViewById(R.id.currency_setting_cb_ll);
		CB_Domestic_Business = (Switch)findViewById(R.id.CB_Domestic_Business);
		CBSpecialProvision = (Switch)findViewById(R.id.cb_special_provision);
		// The filter is kept in a field and installed on the exchange rate input, so every edit of
		// the rate passes through PointLengthFilter.
		len5 = new InputFilter[]{new PointLengthFilter("1000",4)};
		ipfo_exchange_rate_et.setFilters(len5);
	}
	private void initDate(){
		// These rows are made visible only when userType is "2"; for other users this method
		// changes nothing. paintData likewise reads the switch flags and binds the switches only
		// for this user type.
		if("2".equals(userType)){
			mLLpaymentmethod.setVisibility(View.VISIBLE);
			mLLShopCart.setVisibility(View.VISIBLE);
			mLLFreightTariff.setVisibility(View.VISIBLE);
			currency_setting_cb_ll.setVisibility(View.VISIBLE);
		}
	}
	private void initEvent(){
		mLLchannel.setOnClickListener(this);
		mLLadvertisinglanguage.setOnClickListener(this);
		mLLpaymentmethod.setOnClickListener(this);
		ipfoUnitStv.setOnClickListener(this);
		currency_submit_but.setOnClickListener(this);
	}

	/**
	 * 是否单独设置转账和税点价格
	 */
	protected void upateIsSetTransferAndTaxFeeSeparately(boolean ifSetTransferAndTaxFeeSeparately) {
		// Each update method builds a JSON body of memberID plus one flag and posts it.
		// onHttpSuccess matches the response by URL and only toasts success or failure; the switch
		// is not reverted on failure.
		CreatParamJson json = new CreatParamJson();
		json.add("memberID",memberId);
		json.add("ifSetTransferAndTaxFeeSeparately",ifSetTransferAndTaxFeeSeparately);
		String info = json.toString();
		HttpService.ParameterConfiguration(mHttpClient,info,this,"https://mobile.shop-host.example:446/member/upateIsSetTransferAndTaxFeeSeparately");
	}

	protected void setSalesPrice(boolean setSalesFlag) {
		CreatParamJson json = new CreatParamJson();
		json.add("memberID",memberId);
		json.add("ifCanSetSalesPrice",setSalesFlag);
		String info = json.toString();
		HttpService.ParameterConfiguration(mHttpClient,info,this,"https://mobile.shop-host.example:446/member/updateIsCanSetSalesPrice");

	}

	protected void setSupportShopCar(boolean ifSupportShopCar) {
		CreatParamJson json = new CreatParamJson();
		json.add("memberID",memberId);
		json.add("ifSupportShopCart",ifSupportShopCart);
		String info = json.toString();
		HttpService.ParameterConfiguration(mHttpClient,info,this,"https://mobile.shop-host.example:446/member/updateIsSupportShopCart");
	}
	
	private void setDomesticBusiness(boolean ifDomesticBusiness) {

		// The server receives this flag as an integer, so true becomes 1 and false stays 0.
		int ifChina=0;
		if(ifDomesticBusiness){
			ifChina=1;
		}
		CreatParamJson json = new CreatParamJson();
		json.add("memberID",memberId);
		json.add("ifChina",ifChina);
		String info = json.toString();
		HttpService.ParameterConfiguration(mHttpClient,info,this,"https://mobile.shop-host.example:446/member/updateIsDomesticBusiness");
		
	}

	private void loadDate() {
		// The sign argument is null here, so the response is told apart from the others only by
		// its URL.
		HttpService.SelectSloganAndProfit(mHttpClient, memberId,this,null);
	}
	private void loadcurrency() {
		HttpService.GetCurrencyList(mHttpClient,this,null);
	}
	@Override
	public void onHttpSuccess(String url, String result,String sign) {
		super.onHttpSuccess(url, result,sign);
		try {
			// Responses are dispatched by exact comparison of the request URL. Any exception
			// raised while handling one, including a number parse failure inside paintData, is
			// caught below and only printed.
			if(url.equals("https://mobile.shopapi.example:446/member/selectSloganAndProfit")){
				paintData(result);
			}else if(url.equals("https://mobile.shopapi.example:446/currency/getCurrencyList")){
				List<CurrencyJsonModel> mResult = JSON.parseArray(result,CurrencyJsonModel.class);
				// The three collections are cleared before the null check. A null or empty parse
				// therefore leaves them empty, and the next popup or submit click requests the
				// list again.
				currencyList.clear();
				currencyNameList.clear();
				currencyMap.clear();
				if(mResult == null){
					return;
				}else if(mResult.size() != 0){
					for(CurrencyJsonModel currencyBean:mResult){
						currencyList.add(currencyBean);
						currencyNameList.add(currencyBean.getCurrencyName());
						currencyMap.put(currencyBean.getCurrencyName(),currencyBean);
					}
				}
			}else if(url.equals("https://mobile.shopapi.example:446/member/updateIsOpenCurrencyShow")){
				Response response = JSON.parseObject(result, Response.class);
				if("0".equals(response.resultCode)){
					ToastUtil.showShort(context,"设置成功");
					// The sign carries what was sent: "1" when the switch was turned off,
					// otherwise the chosen currency code. Turning off saves "1-1"; submitting code
					// 3 with rate "6.5" saves "3-6.5".
					saveGlobalCurrencyCode(context,memberId,sign,"1".equals(sign) ? "1" : editexchangeRate);
				}else if("1".equals(sign)){
					// A rejected switch-off flips the switch back to checked. Its listener then
					// sets ifOpenCurrencyShow to true and shows the settings row again, without
					// sending a new request. A rejected submit, whose sign is a currency code,
					// gets no message here.
					currency_setting_cb.setChecked(!currency_setting_cb.isChecked());
				}
			}else if(url.equals("https://mobile.shop-host.example:446/member/upateIsSetTransferAndTaxFeeSeparately")){
				successResult(result);
				
			}else if(url.equals("https://mobile.shop-host.example:446/member/updateIsCanSetSalesPrice")){
				successResult(result);
			}else if(url.equals("https://mobile.shop-host.example:446/member/updateIsSupportShopCart")){
				successResult(result);
			}else if(url.equals("https://mobile.shop-host.example:446/member/updateIsDomesticBusiness")){
				successResult(result);
			}else if(url.equals("https://mobile.shopapi.example:446/memberConfig/updateMemberConfig")){
				successResult(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void successResult(String result) {
		Response response = JSON.parseObject(result, Response.class);

		if ("0".equals(response.resultCode)) {
			ToastUtil.showShort(this, "设置成功");
		}else{
			ToastUtil.showShort(this, "设置失败");
		}
		
	}

	private void paintData(String result) {
		try {
			JSONObject objjson = new JSONObject(result);
			// A missing key makes getString or getBoolean throw JSONException, which is caught
			// below. setDate is then skipped and the switches stay unbound.
			mSlogan = objjson.getString("slogan");
			if("2".equals(userType)){
				ifSupportShopCart = objjson.getBoolean("ifSupportShopCart");
				ifSetTransferAndTaxFeeSeparately = objjson.getBoolean("ifSetTransferAndTaxFeeSeparately");//是否单独设置转账和税点价格
				ifCanSetSalesPrice = objjson.getBoolean("ifCanSetSalesPrice");//是否可见销售人员的现金价
				ifOpenCurrencyShow = objjson.getBoolean("ifOpenCurrencyShow");//显示其他货币
				ifDomesticBusiness = objjson.getBoolean("ifDomesticBusiness");//国内业务
				ifSpecialSupplyMember = objjson.getBoolean("ifSpecialSupplyMember");//是否开启特供用户
				// The server's currency is also written to preferences here, so the static getters
				// reflect it. currencyName is kept so that choosing the same currency in the popup
				// restores the saved rate.
				if(ifOpenCurrencyShow){
					 currencyCode = objjson.getString("currencyCode");
					 exchangeRate = objjson.getString("exchangeRate");
					saveGlobalCurrencyCode(context,memberId,currencyCode,exchangeRate);
					 currencyName = CurrencyEnum.getTypeByValue(Integer.valueOf(currencyCode)).getName();
				}
				setDate();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpFail(String url, String error_method,String sign) {
		super.onHttpFail(url, error_method,sign);
		// A failed currency update reverts the switch only when it was a switch-off (sign "1").
		// Every other failed request shows a generic network error toast.
		if(url.equals("https://mobile.shopapi.example:446/member/updateIsOpenCurrencyShow")){
			if("1".equals(sign)){
				currency_setting_cb.setChecked(!currency_setting_cb.isChecked());
			}
		}else{
			ToastUtil.showShort(this, "网络错误");
		}
	}

	protected void setDate() {
		// Each switch is set to its server value before its listener is attached. This initial
		// setChecked therefore does not send an update back to the server.
		CB_Domestic_Business.setChecked(ifDomesticBusiness);
		CB_Domestic_Business.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				if(isCheck){
					ifDomesticBusiness = true;
				}else {
					ifDomesticBusiness = false;
				}
				setDomesticBusiness(ifDomesticBusiness);
			}
		});
//开启购物车
		mCB.setChecked(ifSupportShopCart);
		mCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean check) {
				if(check){
					ifSupportShopCart = true;
				}else{
					ifSupportShopCart = false;
				}
				setSupportShopCar(ifSupportShopCart);
				
			}
		});
		mCB_FreightTariff.setChecked(ifSetTransferAndTaxFeeSeparately);
		mCB_FreightTariff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean check) {
				if(check){
					ifSetTransferAndTaxFeeSeparately = true;
				}else{
					ifSetTransferAndTaxFeeSeparately = false;
				}
				upateIsSetTransferAndTaxFeeSeparately(ifSetTransferAndTaxFeeSeparately);
				
			}
		});
		//设置货币单位
		currency_setting_cb.setChecked(ifOpenCurrencyShow);
		if(ifOpenCurrencyShow){
			currency_setting_ll.setVisibility(View.VISIBLE);
		}else{
			currency_setting_ll.setVisibility(View.GONE);
		}
		// Whether the currency fields are filled depends only on currencyCode, which paintData
		// sets only when the currency display was on. Otherwise placeholder text is shown and the
		// rate is cleared.
		if(!TextUtils.isEmpty(currencyCode)){
			ipfoUnitStv.setText(CurrencyEnum.getTypeByValue(Integer.valueOf(currencyCode)).getName());
			ipfo_exchange_rate_et.setText(exchangeRate);
		}else {
			ipfoUnitStv.setText("请选择");
			ipfo_exchange_rate_et.setText("");
		}

		currency_setting_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean check) {
				// Turning the switch on only reveals the settings row; nothing is sent until the
				// submit button is pressed. Turning it off posts at once with sign "1", which
				// onHttpSuccess and onHttpFail use to recognise it.
				if(check){
					ifOpenCurrencyShow = true;
					currency_setting_ll.setVisibility(View.VISIBLE);
				}else{
					ifOpenCurrencyShow = false;
					currency_setting_ll.setVisibility(View.GONE);
					CreatParamJson param = new CreatParamJson();
					param.add("memberID",memberId);
					param.add("ifOpenCurrencyShow",false);
					String setInfo = param.toString();
					HttpService.UpdataCurrencySetting(mHttpClient,setInfo,context,"1");
				}
			}
		});
		//特供
		CBSpecialProvision.setChecked(ifSpecialSupplyMember);
		CBSpecialProvision.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    ifSpecialSupplyMember = true;
                }else {
                    ifSpecialSupplyMember = false;
                }
                upateIsSetSpecialSupplyMember(ifSpecialSupplyMember);
            }
        });

	}

	protected void upateIsSetSpecialSupplyMember(boolean ifSpecialSupplyMember) {
		CreatParamJson json = new CreatParamJson();
		json.add("memberID",this.memberId);
		json.add("ifSpecialSupplyMember",ifSpecialSupplyMember);
		String info = json.toString();
		HttpService.SetSpecialSupplyMember(mHttpClient, info, this,null);
	}

	@Override
	protected boolean needTitle()
	{
		return true;
	}

	@Override
	protected String $getTitle()
	{
		return "参数配置";
	}

	@Override
	protected int $getLayout()
	{
		return R.layout.my_parameter_configuration;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 201 comes from the slogan editor opened in onClick. The returned text
		// replaces mSlogan only in memory, so the next time the editor opens it shows that text.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 201:
					mSlogan = data.getExtras().getString("dataConent");
					break;
			}
		}
	}

	private InputFilter[] len5;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.currency_submit_but://保存汇率
				// With no currency list yet, the click only re-requests the list and shows no
				// message; the user must press again once it has loaded.
				if(currencyNameList.isEmpty()){
					loadcurrency();
				}else if (TextUtils.isEmpty(ipfoUnitStv.getText().toString().trim())
						|| TextUtils.isEmpty(ipfo_exchange_rate_et.getText().toString().trim())
						|| !currencyNameList.contains(ipfoUnitStv.getText().toString().trim())
						) {
					// Shown when the unit text or the rate is empty, or the unit text is not one
					// of the loaded currency names. The last check keeps the placeholder away from
					// the map lookup below, which would return null for an unknown name.
					ToastUtil.showShort(context, "请选择货币并输入汇率");
				} else{
					editexchangeRate = ipfo_exchange_rate_et.getText().toString().trim();
					CreatParamJson param = new CreatParamJson();

					param.add("memberID", memberId);
					param.add("ifOpenCurrencyShow", true);
					param.add("currencyCode", Integer.valueOf(currencyMap.get(ipfoUnitStv.getText().toString().trim()).getCurrencyCode()));
					param.add("currencyName", ipfoUnitStv.getText().toString());
					param.add("exchangeRate", editexchangeRate);
					String setInfo = param.toString();
					// The currency code is sent as the sign so that onHttpSuccess can save it with
					// editexchangeRate once the server accepts.
					HttpService.UpdataCurrencySetting(mHttpClient, setInfo, this, String.valueOf(currencyMap.get(ipfoUnitStv.getText().toString().trim()).getCurrencyCode()));
				}
				break;
				case R.id.ipfo_unit_stv:
					showPopupWindow(new RankingPopupWindow.Listener() {
						@Override
						public void onPopupWindowDismissListener() {}
						@Override
						public void onItemClickListener(int position) {
							// Picking the currency loaded from the server restores its saved rate.
							// Any other pick shows the rate from the list, which getExchangeRate
							// forces to "1" for currency code 1.
							ipfoUnitStv.setText(currencyNameList.get(position));
							if(currencyNameList.get(position).equals(currencyName)){
								ipfo_exchange_rate_et.setText(exchangeRate);
							}else{
								ipfo_exchange_rate_et.setText(currencyMap.get(currencyNameList.get(position)).getExchangeRate());
							}
						}
					}, v);
				break;
			case R.id.ll_channel:
				intent.putExtra("type", "1");
				intent.setClass(this,MyChannelDetailsListActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_advertisinglanguage:
				// The editor is opened for a result with request code 201 and receives the current
				// slogan and a length of 40.
				intent.putExtra("hint","请输入链接分享广告语（注：最多40个字符）...");
				intent.putExtra("title","链接分享广告语");
				intent.putExtra("flag", "advert_languare");
				intent.putExtra("length",40);
				intent.putExtra("content", mSlogan);
				intent.setClass(this, EditTextActivity.class);
				startActivityForResult(intent, 201);
				break;
			case R.id.ll_paymentmethod:
				intent.setClass(this, SetPaymentMethodActivity.class);
				startActivity(intent);
				break;
		}
	}

	private void showPopupWindow(RankingPopupWindow.Listener listener, View view) {
		// 货币列表尚未加载时重新请求
		if (currencyNameList.isEmpty()) {
			loadcurrency();
			return;
		}
		// The popup is built once, from the first listener and the names list. Later calls reuse
		// it and only show it again below the clicked view.
		if (mRankingPopupWindow == null) {
			mRankingPopupWindow = new RankingPopupWindow(this, currencyNameList, currencyNameList.get(0), listener, null);
			mRankingPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.transparent)));
		}
		DisplayUitl.closeSoftKeyboard(context);
		mRankingPopupWindow.showAsDropDown(view);
	}

	/**
	 * 存储当前ocde
	 */
	public static void saveGlobalCurrencyCode(Context context, String memberId, String currencyCode, String exchangeRate) {
		// Stored as "code-rate" under a per-member key. For example, member 7 with code 3 and rate
		// 6.5 gives key "currency_7" and value "3-6.5"; the getters below split this string on
		// "-".
		Pref.putString(context,"currency_"+memberId, currencyCode+"-"+exchangeRate);
	}

	/**
	 * 获取全局的currencyFuhao
	 */
	public static String getGlobalCurrencyFuhao(Context context, String memberId) {
		// Without a saved value, the default "1-1" yields code 1. A non-numeric first part would
		// make Integer.valueOf throw NumberFormatException.
		return CurrencyEnum.getTypeByValue(Integer.valueOf(Pref.getString(context,"currency_"+memberId, "1-1").split("-")[0])).getFuhao();
	}

	public static String getGlobalCurrencyExchangeRate(Context context, String memberId){
		// The limit -1 keeps a trailing empty part, so "3-" splits into "3" and "", and the empty
		// rate falls back to "1". Without the limit, index 1 would not exist.
		String mExchangeRate = Pref.getString(context,"currency_"+memberId, "1-1").split("-", -1)[1];
		if(TextUtils.isEmpty(mExchangeRate)){
			mExchangeRate = "1";
		}
		return mExchangeRate;
	}

	/**
	 * Filled by fastjson from the currency list response. The popup shows currencyName, and submit
	 * sends currencyCode.
	 */
	public static class CurrencyJsonModel implements Serializable {
		private int currencyCode;
		private String currencyName;
		private String price;
		private String exchangeRate;
		private String currencySign;

		public String getCurrencySign() {
			return currencySign;
		}

		public void setCurrencySign(String currencySign) {
			this.currencySign = currencySign;
		}

		public int getCurrencyCode() {
			return currencyCode;
		}

		public void setCurrencyCode(int currencyCode) {
			this.currencyCode = currencyCode;
		}

		public String getCurrencyName() {
			return currencyName;
		}

		public void setCurrencyName(String currencyName) {
			this.currencyName = currencyName;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getExchangeRate() {
			// Currency code 1 always reports a rate of "1", whatever rate the server sent.
			return currencyCode == 1 ? "1" : exchangeRate;
		}

		public void setExchangeRate(String exchangeRate) {
			this.exchangeRate = exchangeRate;
		}
	}
}
