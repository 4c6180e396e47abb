/*
 * Withdrawal request screen for payout type "2". It shows the amount and available balance passed
 * in by the caller, lets the user pick a saved account or type one, validates the form and then
 * asks for the transaction password. A cached "PAY_PASSWORD" preference records whether a
 * transaction password exists. It is refreshed from the server in onCreate when blank and read
 * again on submit. Submitting either opens the password setup screen (request 202) or opens a
 * password dialog, whose save button checks the password with the server and, only when it is
 * correct, posts the withdrawal and moves to the success screen.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.AccountInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 提现申请 （采用支付宝提现）
 *
 */
public class PresentAlipayInfoActivity extends Base implements View.OnClickListener {

	/**
	 * Balance passed in by the caller as a string; submit parses it as a float for the upper-bound
	 * check.
	 */
	private String canWithdrawAmount;//可用余额
	private String amount;//输入的提现金额

	private EditText mAccountName;
	private EditText mAccount;
	private EditText mAccountConfirm;
	private EditText mWithDrawalsMoney;
	private TextView mMybalance;
	private ImageView mInfoImg;
	private Button mBtnSubmit;
	private String payPassword;
	/**
	 * Sent as the withdrawal type and passed on to the success screen.
	 */
	private String type="2";//银行卡1   支付宝2;
	/**
	 * Id of a saved account picked on the account list screen; it stays empty when the user types
	 * the account by hand.
	 */
	private String mAID="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the views are set up; the server check it may start only writes the
		// preference, so its answer is picked up later by submit.
		getData();
		initView();
		initData();
	}
	private void getData(){
		payPassword=Pref.getString(this, "PAY_PASSWORD", "");
		if(StringUtils.isBlank(payPassword)){
			checklsHasTransactionPassword();
		}
	}

	private void checklsHasTransactionPassword(){
		String url="https://net.finance-api.example:446/api/Account/ChecklsHasTransactionPassword";
		LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
		map.put("MemberID", memberId);
		String ts = CommonUtil.getTimestamp();
		// Only the business fields go into the signed map, in the same order they are sent; ts is
		// signed with them, and both ts and sign travel as extra params.
		String sign=CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("MemberID", memberId);
		AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) {
				try {
					String status=JsonUtil.getJsonValue(response, "Status");
					// Status 1 stores a non-blank marker meaning a password exists, and 0 clears
					// it; any other status or a parse failure leaves the cached value as it was.
					if(StringUtils.equals("1", status)){
						Pref.putString(PresentAlipayInfoActivity.this, "PAY_PASSWORD", "PAY_PASSWORD");
					}else if(StringUtils.equals("0", status)){
						Pref.putString(PresentAlipayInfoActivity.this, "PAY_PASSWORD","");
					}
				} catch (Exception e) {
				}
			}

			// On failure nothing is cached, so a blank value later sends submit to the password
			// setup screen.
			@Override
			public void onFailure(Throwable error, String content) {

			}
		};
		AsyncHttpUtilClient.get(url, params, handler);
	}
	private void initView(){
		mAccountName=(EditText) findViewById(R.id.accountName);
		mAccount=(EditText) findViewById(R.id.account);
		mAccountConfirm=(EditText) findViewById(R.id.accountConfirm);
		mWithDrawalsMoney=(EditText) findViewById(R.id.withDrawalsMoney);
		mMybalance=(TextView) findViewById(R.id.mybalance);
		mInfoImg=(ImageView) findViewById(R.id.infoImg);
		mBtnSubmit=(Button) findViewById(R.id.submitBtn);
	}

	private void initData(){
		amount=getIntent().getStringExtra("amount");
		canWithdrawAmount=getIntent().getStringExtra("canWithdrawAmount");
		mWithDrawalsMoney.setText(amount);
		CommonUtil.checkMoneyToDouble(mWithDrawalsMoney);
		mMybalance.setText(canWithdrawAmount);
		mInfoImg.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, and super.onActivityResult is also reached only on
		// RESULT_OK.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case 201:
					String flag = data.getStringExtra("flag");
					// The account list returns flag "click" when an entry was chosen; its account
					// fills both the account and confirm fields, so the equality check in submit
					// passes.
					if("click".equals(flag)){
						Bundle bundle = data.getExtras();
						AccountInfo accountInfo = (AccountInfo)bundle.getSerializable("accountInfo");
						mAID=accountInfo.getMaid();
						mAccountName.setText(accountInfo.getAlipayName());
						mAccount.setText(accountInfo.getAlipayAccount());
						mAccountConfirm.setText(accountInfo.getAlipayAccount());
					}
					break;
				case 202:
					// The password setup screen returns a boolean flag; when it is true, this
					// screen closes as well.
					boolean flag1 = data.getBooleanExtra("flag", false);
					if(flag1){
						finish();
					}
				default:break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	protected String $getTitle() {
		return "提现申请";
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected int $getLayout() {
		return R.layout.withdrawals_alipay;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infoImg:
			Intent intent=new Intent();
			// "2" asks the account list for this payout type, matching the type field.
			intent.putExtra("bankCardOrAlipayFlag", "2");
			intent.setClass(PresentAlipayInfoActivity.this, GetAccountActivity.class);
			startActivityForResult(intent, 201);
			break;
		case R.id.submitBtn:
			submit();
			break;
		default:
			break;
		}
	}
	private void submit(){
		// Repeated taps are dropped here, before any validation or dialog.
		if(CommonUtil.isFastDoubleClick(5)) return;
		String accountName=mAccountName.getText().toString().trim();
		String account=mAccount.getText().toString().trim();
		String accountConfirm=mAccountConfirm.getText().toString().trim();
		String inputAmount=mWithDrawalsMoney.getText().toString().trim();
		// Checks run in order and stop at the first failure, each with its own toast. The blank
		// check comes first so the float parsing below only sees entered text. Example: input 50
		// against balance 30 fails the balance check, while input 0 passes that check and fails
		// the positive check.
		if(StringUtils.isBlank(inputAmount)){
			 toast(R.string.withdrawlsNullError);
		}else if(Float.valueOf(inputAmount)>Float.valueOf(canWithdrawAmount)){
			toast(R.string.withdrawlsError);
		}else if(Float.valueOf(inputAmount)<=0){
			toast(R.string.withdrawlsError1);
		}else if(StringUtils.isBlank(accountName)){
			 toast(R.string.accountNameNullError);
		}else if(StringUtils.isBlank(account)){
			 toast(R.string.accountNullError);
		}else if(StringUtils.isBlank(accountConfirm)){
			 toast(R.string.accountconfirmNullError);
		}else if(!StringUtils.equals(account, accountConfirm)){
			 toast(R.string.accountconfirmError);
		}else{
			// Read again here because the server check started in onCreate, or the setup screen,
			// may have changed the cached value since.
			payPassword=Pref.getString(this, "PAY_PASSWORD", "");
			if(StringUtils.isBlank(payPassword)){
				Intent intent=new Intent(PresentAlipayInfoActivity.this,UpdatePayPasswordActivity.class);
				intent.putExtra("flag", "1");
				startActivityForResult(intent, 202);
			}else {
				AccountInfo info=new AccountInfo();
				info.setMemberId(memberId);
				info.setTradeAccounttype(0);
				info.setAmount(inputAmount);
				info.setType(type);
				info.setAlipayName(accountName);
				info.setAlipayAccount(account);
				info.setMaid(mAID);
				info.setComments("Android");
				info.setMemberId(memberId);
				// The whole request is serialized to one JSON string, which is signed and sent as
				// a single parameter once the password is confirmed.
				String withDrawalInfo =JSON.toJSONString(info);
				dialogPassword(withDrawalInfo);
			}
		}
	}

	private void withDrawal(String withDrawalInfo){
		String url="https://mobile.finance-api.example:446/account/withDrawal";
		LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
		map.put("withDrawalInfo", withDrawalInfo);
		String ts = CommonUtil.getTimestamp();
		String sign=CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("withDrawalInfo", withDrawalInfo);
		// The loading dialog is dismissed first in both callbacks.
		final Dialog dialog = DailogUtil.showLoadingDialog(this);
		AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) {
				dialog.dismiss();
				Response item = JSON.parseObject(response, Response.class);
				// resultCode "0" means accepted. The success screen opens only when a
				// RechargeRecordID also came back; otherwise only the toast shows and the form
				// stays open. Any other code shows the server's resultMsg.
				if("0".equals(item.resultCode)){
					toast("交易已受理");
					if(StringUtils.isNotBlank(item.RechargeRecordID)){
						Intent intent=new Intent();
						intent.putExtra("type", type);
						intent.setClass(PresentAlipayInfoActivity.this,WithdrawlsSuccessActivity.class);
						startActivity(intent);
						finish();
					}
				}else{
					toast("" + item.resultMsg);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Network failures only close the loading dialog; the form stays as it was.
				dialog.dismiss();
			}
		};
		AsyncHttpUtilClient.post(url, params, handler);
	}

	private void checkIsTransactionPasswordRight(String password,final String withDrawalInfo){
		String url="https://net.finance-api.example:446/api/Account/CheckIsTransactionPasswordRight";
		LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
		map.put("MemberID", memberId);
		map.put("Password", password);
		String ts = CommonUtil.getTimestamp();
		String sign=CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("MemberID", memberId);
		params.put("Password", password);
		AsyncHttpResponseHandler handler= new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) {
				try {
					String status=JsonUtil.getJsonValue(response, "Status");
					// Here Status "0" means the password is right, unlike the existence check,
					// where "1" means present. The dialog closes only on success, so a wrong
					// password can be retried in the same dialog.
					if(StringUtils.equals("0", status)){
						dialogNote.dismiss();
						withDrawal(withDrawalInfo);
					}else{
						toast("密码错误");
					}
				} catch (Exception e) {
					// A response that cannot be read is reported as a failed withdrawal, and
					// nothing is posted.
					toast("提现失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				toast("网络异常，请稍后重试");
			}
		};
		AsyncHttpUtilClient.post(url, params, handler);
	}

	/**
	 * Shared between dialogPassword and the verification callback; each submit creates a new
	 * dialog and replaces the reference.
	 */
	Dialog dialogNote =null;
	EditText mEdit;
	private void dialogPassword(final String withDrawalInfo){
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
				// Not trimmed, but a password made only of spaces is rejected by isBlank before
				// any request.
				String password=mEdit.getText().toString();
				if(StringUtils.isBlank(password)){
					toast("密码不能为空");
				}else{
					// withDrawalInfo is captured from submit, so the payload that is checked and
					// posted is the one built before the dialog opened.
					checkIsTransactionPasswordRight(password,withDrawalInfo);
				}
			}
		});
	}
}
