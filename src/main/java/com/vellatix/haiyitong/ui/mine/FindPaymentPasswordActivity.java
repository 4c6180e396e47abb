/*
 * Lets a user whose phone number is stored in preferences reset the payment password through SMS
 * verification. Each onResume reloads that number and its country code, and offers to bind a phone
 * if none is stored. Requesting a code generates a random number locally and sends it through the
 * signed SMS request. When the server answers "0", the phone and code are recorded and a 60-second
 * countdown locks the button. Submitting checks the typed phone and code against those records,
 * checks both passwords for length and equality, then posts the signed new password and closes the
 * screen on Status "0".
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.NumberHelper;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 找回支付密码
 */
public class FindPaymentPasswordActivity extends Base implements OnClickListener {

	private EditText mETPhone,mETCode,mETpwd01,mETpwd02;
	
	private TextView  mTxtgetCode,mCountryCode;
	private LinearLayout mLLSubmit;
	private LinearLayout mTitle;
	/**
	 * Counts down 60000 ms in 1000 ms ticks. Created in initView, started only after a successful
	 * SMS send, cancelled in onDestroy.
	 */
	private TimeCount time;
	/**
	 * Set only once the server accepts the SMS; register compares the typed code against it.
	 */
	private String mCodeNum;// 验证码
	private String HIDE_CODE = "9527";
	/**
	 * Number the last accepted code went to, without the country prefix. While it is null or
	 * empty, register answers that no code was requested.
	 */
	protected String mRegNum;
	/**
	 * Calling code placed before the phone number in the SMS request; initDate overwrites it from
	 * preferences.
	 */
	private String scode = "86";
	/**
	 * Set by initDate to "1" when scode is "86" and to "2" for any other value, null included.
	 */
	private String countryType = "1";
	private String mPhone = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		initEvent();
	}
	
	/**
	 * Runs from onResume, so a number bound on UpdatePhoneActivity shows up on return. If PHONE is
	 * missing or blank, the bind dialog opens instead.
	 */
	private void initDate(){
		mPhone = Pref.getString(this, "PHONE",null);
		scode = Pref.getString(this, "MOBILECTRYCODE",null);
		if("86".equals(scode)){
			countryType = "1";
		}else{
			countryType = "2";
		}
		
		// The field is disabled in initView, so the number is shown in gray and cannot be edited.
		mETPhone.setTextColor(0XFFAFAFAF);
		if(StringUtils.isNotBlank(mPhone) && (mPhone != null)){
			mETPhone.setText(mPhone);	
		}else{
			showDialog("您尚未绑定手机号，将无法找回支付密码，赶紧去绑定吧！");
		}
		
	}
	
	private void initView(){
		time = new TimeCount(60000, 1000);
		TextView mJob=(TextView) findViewById(R.id.phonename);
		mETPhone = (EditText)findViewById(R.id.ET_phone);
		mETPhone.setHint("请绑定手机号");
		mETCode = (EditText)findViewById(R.id.ET_code);
		mETpwd01 = (EditText)findViewById(R.id.ET_newPwd01);
		mETpwd02 = (EditText)findViewById(R.id.ET_newPwd02);
		
		mTxtgetCode = (TextView)findViewById(R.id.Txt_getCode);
		mLLSubmit = (LinearLayout)findViewById(R.id.LL_submit);
		mTitle = (LinearLayout)findViewById(R.id.title);
		mCountryCode = (TextView)findViewById(R.id.country_code);
		
		mETPhone.setEnabled(false);
		mETPhone.setFocusable(false);
		mCountryCode.setVisibility(View.GONE);	
		mTitle.setVisibility(View.VISIBLE);
		mJob.setText("手  机  号：");
	}
	
	private void initEvent(){
		mTxtgetCode.setOnClickListener(this);
		mLLSubmit.setOnClickListener(this);
		mETPhone.setOnClickListener(this);
	}
	
	/**
	 * The "去绑定" button opens UpdatePhoneActivity with the same extras as tapping the phone field.
	 * "取消" or a touch outside only closes the dialog.
	 */
	private void showDialog(String sysMsg){
		final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, sysMsg);
		Button Cancel = (Button)dialog.findViewById(R.id.del_per_dia_cancel);		
		TextView msg = (TextView)dialog.findViewById(R.id.dialog_content);
		msg.setText("温馨提示");	
		Cancel.setText("取消");
		
		Button save = (Button)dialog.findViewById(R.id.del_per_dia_save);
		save.setText("去绑定");
		
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) dialog.show();
		
		Cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
			}
		});
		
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				Intent intent = new Intent();
				intent.putExtra("isBindOrUpdateThree", true);
				intent.putExtra("registerFlag", "1");
				intent.setClass(FindPaymentPasswordActivity.this,UpdatePhoneActivity.class);
				FindPaymentPasswordActivity.this.startActivity(intent);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Stops at a toast when the field is blank. Otherwise the random number from NumberHelper
	 * becomes both the SMS content and the code the user must later type.
	 */
	private void getCode(){
		String mobiles = mETPhone.getText().toString().trim();
		if(StringUtils.isBlank(mobiles)){
			ToastUtil.showShort(this, "请输入手机号码");
		}else{//发短信		
			smstouser(mobiles, String.valueOf(NumberHelper.ranDomNum()));
		}
	}
	
	private void smstouser(final String phone, final String codeNum){
		// Hand-built JSON with smsType "2". With scode "86" and phone "139" the mobile value is
		// "86139".
		String condition = "{\"smsType\":\"2\",\"mobile\":\""+scode+phone+"\",\"countryType\":\""+countryType+"\",\"contents\":\""+codeNum+"\"}"; 

		
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("condition", condition);
		String ts = CommonUtil.getTimestamp();
		// The signature covers this condition and this ts. The request must send exactly these
		// values under the same names.
		String sign = CommonUtil.createIntnetSign(map,ts);
		
		String url = "https://mobile.shop.example:446/mobileMsg/sendSMSCodeInAPP";	
		RequestParams mparams = new RequestParams();
		mparams.put("ts", ts);
		mparams.put("sign", sign);
		mparams.put("condition", condition);
		
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				try {
					Response response = JSON.parseObject(content,Response.class);
					// Only resultCode "0" counts as sent. Any other code or a parse error shows
					// the retry toast and leaves mRegNum and mCodeNum unchanged.
					if("0".equals(response.resultCode)){
						ToastUtil.showShort(FindPaymentPasswordActivity.this,"短信已发送噢!");
						mRegNum = phone;
						mCodeNum = codeNum;
						// Stays disabled until TimeCount.onFinish enables it again.
						mTxtgetCode.setEnabled(false);
						mTxtgetCode.setBackgroundResource(R.drawable.pwd_background);
						time.start();

					}else{
						ToastUtil.showShort(FindPaymentPasswordActivity.this,"抱歉，短信发送失败!请重试！");
					}
					
				} catch (Exception e) {
					ToastUtil.showShort(FindPaymentPasswordActivity.this,"抱歉，短信发送失败!请重试！");
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {				
				ToastUtil.showShort(FindPaymentPasswordActivity.this, "网络出错");
			}
		};
		AsyncHttpUtilClient.post(url, mparams, handler);
	}
	
	
	/**
	 * Checks the rules in a fixed order and shows only the first failure: code requested, phone
	 * unchanged since then, code equal, new password 6–18 characters, confirmation 6–18
	 * characters, both equal. A 5-character new password such as "abc12" stops at the
	 * "请输入6-18位新密码！" toast.
	 */
	private void register(){
		
		String phone = mETPhone.getText().toString().trim();
		String code = mETCode.getText().toString().trim();
		String pwd01 = mETpwd01.getText().toString().trim();
		String pwd02 = mETpwd02.getText().toString().trim();
		
		if(mRegNum==null || "".equals(mRegNum)){
			ToastUtil.showShort(FindPaymentPasswordActivity.this, "请先获取验证码!");
		}else{			
						
			if(phone != null && mRegNum.equals(phone)){						
				
					if(mCodeNum!=null && code!=null && mCodeNum.equals(code)){
						
						if((pwd01 != null && !pwd01.equals("")) && pwd01.length() >= 6 && pwd01.length() <= 18){//密码
							
							if((pwd02 != null && !pwd02.equals("")) && pwd02.length() >= 6 && pwd02.length() <= 18){
								
								if(!pwd01.equals(pwd02)){
									ToastUtil.showShort(FindPaymentPasswordActivity.this, "新密码与确认密码不一致");
								}else{				
									LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();	
									
									// ordered object so the keys keep their order; values are escaped
									JSONObject infoObj = new JSONObject(true);
									infoObj.put("Phone", phone);
									infoObj.put("Password", pwd01);
									String info = infoObj.toJSONString();
									
									map.put("ParamsInfo", info);
									
									String ts = CommonUtil.getTimestamp();
									// Signed over a map holding only ParamsInfo, the same string
									// sent under that name.
									String sign = CommonUtil.createIntnetSign(map,ts);
									
									String url = "https://net.shop.example:446/api/Account/RetrieveTrancationPwd";	
									RequestParams mparams = new RequestParams();
									mparams.put("ts", ts);
									mparams.put("sign", sign);
									mparams.put("ParamsInfo", info);
									
									// Blocks the screen while the request runs; both handlers
									// dismiss it first.
									final ProgressDialog dlg = ProgressDialog.show(this, "","请稍等");
									AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
										@Override
										public void onSuccess(String content) {
											dlg.dismiss();
											try {
												RegisterActivity.Item item = JSON.parseObject(content,RegisterActivity.Item.class);
												// Only Status "0" finishes the activity; other
												// statuses and parse errors leave the form open for
												// another try.
												if("0".equals(item.Status)){
													ToastUtil.showShort(FindPaymentPasswordActivity.this, "修改成功");
													finish();
												}else{
													ToastUtil.showShort(FindPaymentPasswordActivity.this, "修改失败");
												}
												
											} catch (Exception e) {
												ToastUtil.showShort(FindPaymentPasswordActivity.this, "修改失败");
											}
										}
										
										@Override
										public void onFailure(Throwable error, String content) {	
											dlg.dismiss();
											ToastUtil.showShort(FindPaymentPasswordActivity.this, "网络出错");
										}
									};
									AsyncHttpUtilClient.post(url, mparams, handler);
									
								}
								
							}else{
								ToastUtil.showShort(this, "请输入6-18位确认密码！");
							}
							
						}else{
							ToastUtil.showShort(this, "请输入6-18位新密码！");
						}						
					}else{
						ToastUtil.showShort(this, "验证码不正确，请重新输入！");
					}
					
					
				
			}else{
				ToastUtil.showShort(this, "您的手机号码与获取验证码手机不符，请重新输入!");
			}
		}
		
		
	}
	
	/**
	 * 
	 * 倒计数
	 * 
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mTxtgetCode.setText("重新获取");
			mTxtgetCode.setEnabled(true);
			mTxtgetCode.setBackgroundResource(R.drawable.btn);			
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Integer division gives whole seconds, so 59400 ms shows "重新获取（59秒）".
			String str01 = "重新获取（" + millisUntilFinished / 1000 + "秒）";
			mTxtgetCode.setText(str01);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ET_phone:
			Intent intent = new Intent();
			intent.putExtra("isBindOrUpdateThree", true);
			intent.putExtra("registerFlag", "1");
			intent.setClass(this,UpdatePhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.LL_submit:
			register();
			break;
		case R.id.Txt_getCode:
			getCode();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initDate();
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks, so the timer no longer updates mTxtgetCode after the activity is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	@Override
	protected boolean needTitle() {
		return true;
	}
	@Override
	protected String $getTitle() {
		return "找回支付密码";
	}

	@Override
	protected int $getLayout() {
		return R.layout.find_pwd_byphone;
	}
	
}
