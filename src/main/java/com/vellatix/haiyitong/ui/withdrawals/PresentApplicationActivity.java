/*
 * Transfer screen that sends money from the current member to another member, who is described by
 * a JSON extra. Server calls go through the HttpService helpers and come back to onHttpSuccess,
 * which picks its handler by comparing the request URL. The balance response fills the available
 * amount, and the two password calls follow the same cached-password flow as the withdrawal
 * screen. A successful transfer appends the target to a per-member history preference before the
 * success screen opens. onClick checks the amount against the displayed balance, then opens either
 * the password setup screen or the password dialog, and a verified password leads to
 * submitAccount.
 */
package com.vellatix.haiyitong.ui.withdrawals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.UserEntity;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.FinanceAccountInfo;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

public class PresentApplicationActivity extends Base implements View.OnClickListener {

	private ImageView mUser_img;
	private TextView mUser_name;
	private TextView mUuser_phone;
	private EditText mTransfer_amount;
	private TextView mAvailable_amount;
	private LinearLayout mLL_submit;
	
	private UserEntity uInfo;
	private String accountType;
	private String account;
	private String payPassword;//支付密码
	private String Availableamount;//账户可用金额
	/**
	 * Raw JSON of the target member from the intent; it is both parsed into uInfo and stored as-is
	 * in the history.
	 */
	private String intentInfo="";
	/**
	 * Preference key for the history, built in initdata from memberId and accountType.
	 */
	private String HistoryUser;//本地存储的history
	/**
	 * History value read once in initdata; null means there is no earlier entry.
	 */
	private String uHistory;//获取到的history
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
		loadAccount();
		initdata();
		
	}
	
	private void loadAccount() {
		HttpServiceOther.GetBalance(mHttpClient, memberId,this, true, null);
	}
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Each branch matches one full URL string, so a response from any other URL is ignored
		// here.
		if(url.equals("https://net.shopapp.example:446/api/Account/GetMyFinanceAccountInfo")){
			FinanceAccountInfo wi = JSON.parseObject(result, FinanceAccountInfo.class);
			// A ".00" ending is dropped for display: 120.00 shows as 120, while 120.50 stays as it
			// is. onClick later parses this text as the balance.
			mAvailable_amount.setText(wi.getCanWithdrawAmount().replace(".00", ""));
		}else if(url.equals("https://net.shopapi.example:446/api/Account/TransferMoney")){
			Response response = JSON.parseObject(result, Response.class);
			if("0".equals(response.Status)){
				// Entries are joined with commas: with an existing history A, the stored value
				// becomes A,B.
				if(uHistory==null){
					Pref.putString(this, HistoryUser, intentInfo);
				}else{
					Pref.putString(this,HistoryUser , uHistory+","+intentInfo);
				}
				intent();
			}else{
				toast("转账失败");
			}
		}else if(url.equals("https://net.shopapp.example:446/api/Account/ChecklsHasTransactionPassword")){
			try {
				String status=JsonUtil.getJsonValue(result, "Status");
				if(StringUtils.equals("1", status)){
					Pref.putString(this, "PAY_PASSWORD", "PAY_PASSWORD");
				}else if(StringUtils.equals("0", status)){
					Pref.putString(this, "PAY_PASSWORD","");
				}
			} catch (Exception e) {
				
			}
		}else if(url.equals("https://net.shopapp.example:446/api/Account/CheckIsTransactionPasswordRight")){
			try {
				String status=JsonUtil.getJsonValue(result, "Status");
				if(StringUtils.equals("0", status)){
					// Status "0" means the password is correct; the dialog closes and the transfer
					// is sent with the amount captured in onClick.
					dialogNote.dismiss();
					submitAccount();
				}else{
					toast("密码错误");
				}
			} catch (Exception e) {
			}
		}
	}


	Dialog dialogNote =null;
	EditText mEdit;
	private void dialogPassword(){
		dialogNote = DailogUtil.CommonDialog_input( this,R.layout.input_password);
		mEdit=(EditText) dialogNote.findViewById(R.id.edit_password);
		mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		Button Cancel = (Button) dialogNote.findViewById(R.id.del_per_dia_cancel);
		dialogNote.show();
		Cancel.setOnClickListener(new View.OnClickListener() {// 取消键的响应事件
			@Override
			public void onClick(View v) {
				dialogNote.dismiss();

			}
		});
		Button save = (Button) dialogNote.findViewById(R.id.del_per_dia_save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String password=mEdit.getText().toString();
				if(StringUtils.isBlank(password)){
					toast("密码不能为空");
				}else{
					checkIsTransactionPasswordRight(password);
				}
			}
		});
	}

	
	private void initdata(){
		mLL_submit.setOnClickListener(this);
		intentInfo=getIntent().getStringExtra("uInfo");
		uInfo =  JSON.parseObject(intentInfo, UserEntity.class);
		accountType=getIntent().getStringExtra("accountType");
		Picasso.with(this).load(Const.getIMG_URL(this) + uInfo.getAvatarPic()).resize(100, 100).centerInside().into(mUser_img);
		if(StringUtils.isBlank(uInfo.getMemberNickName())){
			mUser_name.setText("暂无名称");
		}else{
			mUser_name.setText(uInfo.getMemberNickName());	
		}
		mUuser_phone.setText(uInfo.getMobile());
		// A cached amount, if any, is filled in and the cursor moved to its end; null leaves the
		// field empty with the cursor at 0.
		String putAccount=Pref.getString(this, "putAccount", null);
		mTransfer_amount.setText(putAccount);
		mTransfer_amount.setSelection(putAccount == null ? 0 : putAccount.length());

		// As in the withdrawal flow, a blank cached value starts a server check whose answer
		// arrives in onHttpSuccess.
		payPassword=Pref.getString(this, "PAY_PASSWORD", "");
		if(StringUtils.isBlank(payPassword)){
			checklsHasTransactionPassword();
		}
		// Chooses one of two history keys for each member: the first when accountType is "1"
		// (endsWith on "1" also matches an empty string), the second for any other value.
		if("1".endsWith(accountType)){
			HistoryUser=memberId+"HyitongHistory";
		}else{
			HistoryUser=memberId+"BadawangHistory";
		}
		uHistory=Pref.getString(this, HistoryUser, null);
	}
	private void initview(){
		mUser_img = (ImageView) findViewById(R.id.user_img);
		mUser_name=(TextView) findViewById(R.id.user_name);
		mUuser_phone=(TextView) findViewById(R.id.user_phone);
		mTransfer_amount=(EditText) findViewById(R.id.ET_transfer_amount);
		mAvailable_amount=(TextView) findViewById(R.id.tAvailable_amount);
		mLL_submit=(LinearLayout) findViewById(R.id.LL_submit);
	}
	
	
	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "转账申请";
	}

	@Override
	protected int $getLayout() {
		return R.layout.present_application;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LL_submit:
			account=mTransfer_amount.getText().toString().trim();
			// The balance is read back from the text view, so it is the value shown after the
			// ".00" is dropped.
			Availableamount=mAvailable_amount.getText().toString().trim();
			if(StringUtils.isEmpty(account)){
				toast("请输入转账金额");
			}else if (Double.parseDouble(account)<=0) {
				toast("转账金额必须大于0");
			}else if (Double.parseDouble(account)>Double.parseDouble(Availableamount)) {
				toast("可用金额为"+Availableamount);
			}else{
				payPassword=Pref.getString(this, "PAY_PASSWORD", "");
				if(StringUtils.isBlank(payPassword)){
					Intent intent=new Intent(this,UpdatePayPasswordActivity.class);
					intent.putExtra("flag", "1");
					startActivityForResult(intent, 202);
				}else{
					dialogPassword();
				}
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// When the password setup screen returns flag true, this screen closes as well; super
			// is called only on RESULT_OK.
			case 202:
				boolean flag=data.getBooleanExtra("flag", false);
				if(flag){
					finish();
				}
				break;
            default:
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
	}
	public void intent(){
		Intent intent = new Intent();
		// Type "3" marks this as a transfer for the success screen; this screen then finishes, so
		// going back does not return to the submitted form.
		intent.putExtra("type", "3");
		intent.setClass(this,WithdrawlsSuccessActivity.class);
		startActivity(intent);
		finish();
	}
	private void checklsHasTransactionPassword(){
		// memberId is reloaded from the MEMBERID preference before each password call.
		memberId=Pref.getString(this, "MEMBERID", null);
		HttpServiceOther.ChecklshastransactionPassword(mHttpClient, memberId,this, true, null);
	}
	
	private void checkIsTransactionPasswordRight(String password){
		memberId=Pref.getString(this, "MEMBERID", null);
		HttpServiceOther.CheckistransactionPasswordRight(mHttpClient, memberId, password, this, false, null);
	}
	private void submitAccount(){
		// The body is put together by string concatenation from memberId, the target's MemberID,
		// accountType and the amount string from onClick.
		String transactionInfo="{\"MemberID\":\""+memberId+"\",\"TargetMemberID\":\""+uInfo.getMemberID()+
				"\",\"AccountType\":\""+accountType+"\",\"Amount\":\""+account+"\","+"}";
		HttpService.TransferMoney(mHttpClient,transactionInfo,this,null);
	}
	
	
}
