/*
 * Creates a brand agent account from a name, phone number, password and optional message. Setup
 * finds the views, asks the server whether this member may grant special supply, and attaches the
 * listeners. The phone number must first pass a server existence check through the confirm button.
 * The reply code decides which fields stay editable, and only after that reply does the save
 * button submit. Every server reply arrives in onHttpSuccess, routed by request URL. The trimmed
 * form values are kept in fields so the credentials dialog and the share actions can reuse them
 * after saving.
 */
package com.vellatix.haiyitong.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.mine.SelectCountryActivity;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 设置品牌代理
 *
 */
public class NewInvitingpartnersActivity extends Base implements View.OnClickListener{

	private EditText mName,mNumber,mPassword,mEditConent;
	private Switch mCB;
	private Switch mCBSpecialProvision;
	private LinearLayout mll_showremarks;
	private TextView mConfirmBtn,mTV_showremarks,mCountryCode;
	private View mView_noclick;
	private Button mSaveBtn;
	private LinearLayout mll_password;
	private LinearLayout mll_show_msg;
	/**
	 * Captured by submit, then reused by getCondition, showcodedialog and startAPP, so they hold
	 * what was sent even if the inputs change later.
	 */
	private String saveName,saveNumber,savePassword,saveRemarks;
	/**
	 * Result code of the last mobile existence check, null until a reply arrives; submit needs a
	 * password only for "0", and a saved "1" or "3" closes the screen instead of showing
	 * credentials.
	 */
	private String ifTheMobileExistsCode;
	private int isRemarks =1; //表示默认不提醒 (0提醒，1不提醒)
	/**
	 * Sent unchanged as mobileCountryCode; replaced by the country picker result.
	 */
	private String scode = "86";
	/**
	 * "1" selects the StringUtil.isMobile check and an 11-character limit, and any other value
	 * needs at least 6 characters with a 15-character limit.
	 */
	private  String mCcode = "1";//国家代码
	private boolean ifSpecialSupplyMember = false;
	private LinearLayout mll_special_provision;
	
	protected Dialog sDialog;
	
	/**
	 * ifOnclickButton blocks saving until showData runs; hasFocusableForCountryCode stops the
	 * country picker once setEditext(false, ...) has locked the number.
	 */
	private boolean ifOnclickButton =false,hasFocusableForCountryCode = true;

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		// initView must run before initEvent, because the listeners are attached to the views it
		// looks up.
		initView();
		loadDate();
		initEvent();
	}

	private void loadDate() {
		// The reply is handled in onHttpSuccess, where it only shows or hides the special supply
		// row.
		HttpService.SelectSloganAndProfit(mHttpClient, memberId, this, null);

	}

	private void initEvent() {
		mConfirmBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mCountryCode.setOnClickListener(this);
		// Its clicks reach onClick's default case, so the view just consumes taps on itself until
		// showData hides it.
		mView_noclick.setOnClickListener(this);
		mCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){  
			  
		    @Override  
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
		    	if(isChecked){
		    		mll_showremarks.setVisibility(View.VISIBLE);
		    		isRemarks = 0;//(0提醒，1不提醒)
		    	}else{
		    		mll_showremarks.setVisibility(View.GONE);
		    		// Clearing the text fires the message watcher, which refreshes the preview
		    		// without the old message.
		    		mEditConent.setText("");
		    		isRemarks = 1;
		    	}
		    }  
		});  
		
		mCBSpecialProvision.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					ifSpecialSupplyMember=true;
				}else{
					ifSpecialSupplyMember=false;
				}
				
			}
		});
		// Each watcher passes its tag to showremarks; only "number" can reveal the confirm button,
		// and every tag refreshes the preview.
		addTextListener(mName,"name");
		addTextListener(mNumber,"number");
		addTextListener(mPassword,"password");
		addTextListener(mEditConent,"editConent");
	}

	private void addTextListener(EditText view, final String type) {
		view.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				showremarks(type);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	/**
	 * With mCcode "1" and 11 digits the first test passes; with 8 digits it fails but the second
	 * passes, so the button appears for any code once there are 6 characters. It is never hidden
	 * here, only in showData, and onClick checks the number again.
	 */
	protected void showremarks(String type) {
		String  name = mName.getText().toString().trim();
		String  number = mNumber.getText().toString().trim();
		String  password = mPassword.getText().toString().trim();
		String  remarks = mEditConent.getText().toString().trim();
		if("number".equals(type)){
			if("1".equals(mCcode)&&number.length()==11){
				mConfirmBtn.setVisibility(View.VISIBLE);
			}else if(number.length()>=6){
				mConfirmBtn.setVisibility(View.VISIBLE);
			}
		}
		// The preview repeats the current name, number, password and message.
		mTV_showremarks.setText("  您好，"+name+"已成功为您开通品牌代理账户，您可以使用手机号"+number+"登录，"+"默认密码："+password+"。开通备注："+remarks);
		
	}

	/**
	 * Runs after an accepted existence check: it hides the confirm button and the blocking view,
	 * enables saving, and locks the number and country code.
	 */
	private void showData(String showTyp, String  name) {
		mView_noclick.setVisibility(View.GONE);
		mConfirmBtn.setVisibility(View.GONE);
		ifOnclickButton = true;
		mSaveBtn.setBackgroundResource(R.drawable.bg_btn_redfillet);
		setEditext(false,0xff717171);
		// For "1" and "3" the name comes from the server and is locked, and the password and
		// message rows are hidden. For "0" the name and password stay editable.
		if("1".equals(showTyp)||"3".equals(showTyp)){
			mName.setText(""+name);
			mName.setSelection(mName.getText().toString().length());
			mName.setTextColor(0xff717171);
			mName.setFocusable(false);
			mName.setCursorVisible(false);
			mName.setFocusableInTouchMode(false);
			mll_password.setVisibility(View.GONE);
			mll_show_msg.setVisibility(View.GONE);
		}
	}

	/**
	 * flag sets whether the number can take focus and whether the country picker opens; color
	 * greys both fields.
	 */
	private void setEditext(boolean flag,int color){
		mCountryCode.setTextColor(color);
		mNumber.setTextColor(color);
		mNumber.setFocusable(flag);
		mNumber.setCursorVisible(flag);
		mNumber.setFocusableInTouchMode(flag);
		hasFocusableForCountryCode = flag;
	}
	private void initView() {
		mName = (EditText) findViewById(R.id.et_name);
		mNumber = (EditText) findViewById(R.id.et_number);
		mCountryCode = (TextView) findViewById(R.id.country_code); 
		mPassword = (EditText) findViewById(R.id.et_password);
		mCB = (Switch) findViewById(R.id.cb_showremarks);
		mCBSpecialProvision = (Switch) findViewById(R.id.cb_special_provision);
		mEditConent = (EditText) findViewById(R.id.edit_menuconent);
		mll_special_provision = (LinearLayout) findViewById(R.id.ll_special_provision);
		mll_showremarks = (LinearLayout) findViewById(R.id.ll_showremarks);
		mView_noclick = findViewById(R.id.view_noclick);
		mSaveBtn = (Button) findViewById(R.id.save_Btn);
		mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);
		mTV_showremarks = (TextView) findViewById(R.id.tv_showremarks);
		mll_password = (LinearLayout) findViewById(R.id.ll_password);
		mll_show_msg = (LinearLayout) findViewById(R.id.ll_show_msg);
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "新增品牌代理";
	}

	@Override
	protected int $getLayout() {
		return R.layout.new_partners;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// The same format rules as submit are applied before asking the server, so an invalid
			// number sends no request.
			String mobile = mNumber.getText().toString();
			if("1".equals(mCcode)){ 
				if (!StringUtil.isMobile(mobile)) {
					toast(R.string.phoneInError1);
					break;
				}
			}else{
				if(mobile.length()<6){
					toast(R.string.phoneInError1);
					break;
				}
			}
			
			String condition = new CreatParamJson().add("mobile",mobile)
													.add("buyerID",memberId)
													.toString();
			HttpService.IfTheMobileExists(mHttpClient, condition, this, null);
			break;
		case R.id.country_code://选择手机归属地
			if(hasFocusableForCountryCode){
				Intent intent = new Intent();
				intent.setClass(NewInvitingpartnersActivity.this,SelectCountryActivity.class);
				startActivityForResult(intent, 201);
			}
			break;
		case R.id.save_Btn ://保存
			// Taps do nothing until showData has set ifOnclickButton.
			if(ifOnclickButton)
			submit();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// Request code 201 matches the startActivityForResult call for SelectCountryActivity.
			case 201: // 手机归属地
				scode = data.getStringExtra("scode");
				mCcode = data.getStringExtra("ccode");
				// 限制手机号可输入的位数
				if("1".equals(mCcode)){
					mNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
				}else{
					mNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
				}
				// The leading "00" is removed for display, e.g. "0086" becomes "+86"; the unmodified
				// scode is what is sent as mobileCountryCode.
				mCountryCode.setText("+" + (scode.startsWith("00") ? scode.substring(2) : scode)); // 国家区号
				break;
			}
		}
		
	}
	/**
	 * The checks run in this order: number present, number format, name present, then password
	 * only when the existence code is "0". Example: code "1" with a blank password passes straight
	 * to addBuyer.
	 */
	private void submit() {
		saveName = mName.getText().toString().trim();
		saveNumber = mNumber.getText().toString().trim();
		savePassword = mPassword.getText().toString().trim();
		saveRemarks = mEditConent.getText().toString().trim();
		if (StringUtils.isBlank(saveNumber)) {
			toast(R.string.phoneInError);
			return;
		}else{
			if("1".equals(mCcode)){
				if (!StringUtil.isMobile(saveNumber)) {
					toast(R.string.phoneInError1);
					return;
				}
			}else{
				if(saveNumber.length()<6){
					toast(R.string.phoneInError1);
					return;
				}
			}
		}
		if (StringUtils.isBlank(saveName)) {
			toast("请填写客户名称");
			return;
		}
		if("0".equals(ifTheMobileExistsCode)&&StringUtils.isBlank(savePassword)){
			toast("请填写登录密码");
			return;
		} else{
			addBuyer();
		}
	}

	private void addBuyer() {
		String condition = getCondition();
		HttpService.AddBuyer(mHttpClient, condition, this, null);


	}
	
	/**
	 * Shows the saved name, number and password; the close icon and each share icon dismiss the
	 * dialog.
	 */
	protected void showcodedialog() {
		sDialog = DailogUtil.OssDialog(this,R.layout.copy_code_dialog);
		sDialog.show();
		sDialog.setCanceledOnTouchOutside(false);
		TextView  name =  (TextView) sDialog.findViewById(R.id.text1);
		TextView  phone =  (TextView) sDialog.findViewById(R.id.text2);
		TextView  password =  (TextView) sDialog.findViewById(R.id.text3);
		ImageView weixin = (ImageView) sDialog.findViewById(R.id.weixin_copy);
		ImageView qq = (ImageView) sDialog.findViewById(R.id.qq_copy);
		ImageView weibo = (ImageView) sDialog.findViewById(R.id.weibo_copy);
		ImageView delete = (ImageView) sDialog.findViewById(R.id.delet_img);
		
		delete.setVisibility(View.VISIBLE);
		
		name.setText("名称："+saveName);
		phone.setText("账户："+saveNumber);
		password.setText("密码："+savePassword);
		
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sDialog.dismiss();
			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the install check, so it closes even when the app
				// is missing.
				sDialog.dismiss();
				if(!ShareUtil.isWechatState()){
					ToastUtil.showShort(NewInvitingpartnersActivity.this, "请您先安装微信");
				}else{
					startAPP("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				}
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sDialog.dismiss();
				if(!ShareUtil.isQQState()){
					ToastUtil.showShort(NewInvitingpartnersActivity.this, "请您先安装QQ");
				}else{
					startAPP("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
				}
			}
		});
		weibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sDialog.dismiss();
				if(!ShareUtil.isSinaWeiboState()){
					ToastUtil.showShort(NewInvitingpartnersActivity.this, "请您先安装微博");
				}else{
					startAPP("com.sina.weibo", "com.sina.weibo.SplashActivity");
				}
			}
		});
	}


    /**
     * The credentials are copied first, so they stay on the clipboard even if the launch throws
     * and only a stack trace is printed.
     */
    private   void startAPP(String packageName,String className){
    	copyText("名称："+saveName+"，账户："+saveNumber+"，密码："+savePassword);
        try{
            Intent intent = new Intent();
           ComponentName cmp = new ComponentName(packageName, className);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task rather than this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        }catch(Exception e){
           e.printStackTrace();
        }
        
    }
    @SuppressLint("NewApi") private void copyText(String  message){
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with plain text labelled "copy".
        ClipData clip = ClipData.newPlainText("copy", message);
        cm.setPrimaryClip(clip);
    }
	
	/**
	 * type carries isRemarks (0 when the message switch is on, 1 when off) and smsType is always
	 * 5. The password is sent even when blank, which submit allows for codes "1" and "3".
	 */
	private String getCondition() {
		String condition = new CreatParamJson().add("memberID", memberId)
		        .add("memberNickName", saveName)
		        .add("mobile", saveNumber)
		        .add("mobileCountryCode", scode)
				.add("password", savePassword)
				.add("type", isRemarks)
				.add("message", saveRemarks)
				.add("smsType", 5)
				.add("ifSpecialSupplyMember", ifSpecialSupplyMember)
				.toString();
     return condition;
	}

	@Override
	public void onHttpSuccess (String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Any parsing exception from these replies is printed and swallowed, so a malformed reply
		// changes nothing and shows no toast.
		try {
		 if(url.equals("https://mobile.shopapi.example:446/member/selectSloganAndProfit")) {//判断品牌代理是否可以设置特配
			 
			 JSONObject jObject = new JSONObject(result);
			 
			 // This local shadows the field; the reply only toggles the row's visibility and never
			 // changes the value sent with addBuyer.
			 boolean ifSpecialSupplyMember = jObject.getBoolean("ifSpecialSupplyMember");
			 if(ifSpecialSupplyMember){
				 mll_special_provision.setVisibility(View.VISIBLE);
			 }else{
				 mll_special_provision.setVisibility(View.GONE);
			 }
			 
		 }else if (url.equals("https://mobile.shopapi.example:446/member/addBuyer")) {
				Response r = JSON.parseObject(result, Response.class);
				if ("0".equals(r.resultCode)) {
					// An existing account ("1" or "3") finishes the screen; otherwise the new
					// account's credentials dialog opens.
					if("1".equals(ifTheMobileExistsCode)||"3".equals(ifTheMobileExistsCode)){
						ToastUtil.showShort(NewInvitingpartnersActivity.this, "设置品牌代理成功");
						NewInvitingpartnersActivity.this.finish();
					}else{
						ToastUtil.showShort(NewInvitingpartnersActivity.this, "保存成功");
						showcodedialog();
					}
				} else if ("1".equals(r.resultCode)) {
						ToastUtil.showShort(NewInvitingpartnersActivity.this, "保存失败");
					} else if ("2".equals(r.resultCode)) {
						ToastUtil.showShort(NewInvitingpartnersActivity.this, "手机号码错误");

					} else if ("4".equals(r.resultCode)) {
						ToastUtil.showShort(NewInvitingpartnersActivity.this, "账号已存在");

					} else {
						ToastUtil.showShort(NewInvitingpartnersActivity.this, "保存失败");

					}
		 }else if (url.equals("https://mobile.shopapi.example:446/member/ifTheMobileExists")) { //判断手机号是否已存在
				Response r = JSON.parseObject(result, Response.class);
				// Stored before branching so that submit and the later addBuyer reply can read it.
				ifTheMobileExistsCode = r.resultCode;
				if("3".equals(ifTheMobileExistsCode)){
					// setChecked also fires the switch listener, which writes the same value to
					// the field.
					mCBSpecialProvision.setChecked(true);
					ifSpecialSupplyMember = true;
				}else{
					mCBSpecialProvision.setChecked(false);
					ifSpecialSupplyMember = false;
				}
				// "2" shows the server message; codes other than "0" to "3" only reset the switch
				// and leave the form locked.
				if ("2".equals(r.resultCode)) {
					showDialog(""+r.resultMsg);
				} else if("0".equals(r.resultCode)||"1".equals(r.resultCode)||"3".equals(r.resultCode)){
					showData(r.resultCode,r.datas);
				}
		 }
		 } catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * The content view is set to a fixed heading and the cancel button is hidden, leaving one
	 * button that just dismisses.
	 */
	private void showDialog( String sysMsg) {
		final Dialog dialog  = DailogUtil.CommonDialog_SystemMsg(this, sysMsg);
		Button Cancel = (Button)dialog.findViewById(R.id.del_per_dia_cancel);
		TextView  dialog_content = (TextView)dialog.findViewById(R.id.dialog_content);
		dialog_content.setText("温馨提示");
		Cancel.setVisibility(View.GONE);
		Button save = (Button)dialog.findViewById(R.id.del_per_dia_save);
		save.setText("确定");
		dialog.setCanceledOnTouchOutside(true);

		 if (!dialog.isShowing()) {    //显示当前提示框
			dialog.show();
			}

		save.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		// The same toast is shown for every failed request after the base class has handled it.
		super.onHttpFail(url, errorMessage, sign);
		ToastUtil.showShort(NewInvitingpartnersActivity.this, "网络错误");
	}
}
