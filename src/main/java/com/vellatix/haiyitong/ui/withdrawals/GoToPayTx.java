/*
 * Shows the withdraw-or-transfer screen: it reads the account passed in the "bean" extra, shows
 * the withdrawable amount and any deposit, and offers four payout options. The option rows act as
 * a radio group whose choice is kept in checkflag as "check1" to "check4". Each onResume sends a
 * request, and its reply sets certGrade and the remaining daily count. Next validates the amount
 * against the chosen option. Union pay first asks the server whether withdrawal is open and starts
 * the next screen from onHttpSuccess, using the intent that submitNext built. The other options
 * start Alipay or HaiYiTongTransferActivity at once.
 */
package com.vellatix.haiyitong.ui.withdrawals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.FinanceAccountInfo;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现-跳转提现
 */
public class GoToPayTx extends Base implements View.OnClickListener {
	private TextView mWithdrawAmount;// 可提现金额

	private EditText mAmount;// 提现金额
	private LinearLayout mLLAlipayCheck;// 支付宝提现

	private LinearLayout mLLYunPrompt; // 云收货站提现提示
	private View mYunView;

	private View mHytView;
	private LinearLayout mLLHytPrompt; // 支付海益通提示

	private LinearLayout mLLPrompt; // 银联提现提示

	private TextView mTxtCashDeposit;
	private TextView mYunPrompt;
	private TextView mHytPrompt;

	private LinearLayout mLLUnionpayCheck;// 银联提现
	private LinearLayout mLLBaDawangCheck;// 支付八大王
	private LinearLayout mLLHaiYiTongCheck;// 支付海益通
	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private FinanceAccountInfo bean;
	private Dialog sDialog;
	/**
	 * Holds the selected option; initView sets it to "check2" so union pay starts selected.
	 */
	private String checkflag = "";
	/**
	 * Remaining union pay withdrawals today: starts at 3, and the server reply sets it to 3 minus
	 * the count already used, except for member "FY24".
	 */
	protected int withDrawNum = 3;
	private Button mBtnNext; // 下一步
	private TextView mWithDrawNum; // 提现提示中可提现次数
	/**
	 * Set from the server reply; while it is 0, Next is grayed and ignored for options "check3"
	 * and "check4", and 1 shows the authenticated prompt text.
	 */
	private int certGrade = 0; // 实名认证所处等级
	/**
	 * Built in submitNext and reused in onHttpSuccess, so the union pay check reply opens the
	 * screen with the amount extras already set.
	 */
	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initDate();
	}

	private void initView() {
		this.getWindow().setSoftInputMode(2);
		mWithdrawAmount = (TextView) findViewById(R.id.TV_Withdraw_Amount);
		mTxtCashDeposit = (TextView) findViewById(R.id.txt_cashDeposit);
		mAmount = (EditText) findViewById(R.id.ET_Amount);

		mLLAlipayCheck = (LinearLayout) findViewById(R.id.LL_Alipay_Check);
		mLLUnionpayCheck = (LinearLayout) findViewById(R.id.LL_Unionpay_Check);
		// The Alipay row starts hidden, and the union pay checkbox is preselected below to match
		// checkflag.
		mLLAlipayCheck.setVisibility(View.GONE);

		mLLYunPrompt = (LinearLayout) findViewById(R.id.LL_yunPrompt); // 云收货站提现提示
		mYunPrompt = (TextView) findViewById(R.id.tv_yunPrompt);
		mYunView = findViewById(R.id.yunview);

		mHytView = findViewById(R.id.hytview);
		mLLHytPrompt = (LinearLayout) findViewById(R.id.LL_hytPrompt); // 海益通提现提示
		mHytPrompt = (TextView) findViewById(R.id.tv_hytPrompt);

		mLLPrompt = (LinearLayout) findViewById(R.id.LL_Prompt); // 银联提现提示
		mWithDrawNum = (TextView) findViewById(R.id.tv_withDrawNum);

		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);

		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);

		mLLBaDawangCheck = (LinearLayout) findViewById(R.id.LL_BaDawang_Check);
		mLLHaiYiTongCheck = (LinearLayout) findViewById(R.id.LL_HaiYiTong_Check);

		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox4);

		mBtnNext = (Button) findViewById(R.id.Btn_Next);
		checkBox2.setChecked(true);
		checkflag = "check2";
	}

	private void initDate() {
		CommonUtil.checkMoneyToDouble(mAmount);
		// A missing or wrong "bean" extra throws inside this block and is only logged, so the
		// labels keep their layout text and bean stays null.
		try {
			bean = (FinanceAccountInfo) getIntent().getSerializableExtra("bean");
			mWithdrawAmount.setText(bean.getCanWithdrawAmount());
			// The deposit line is filled in only for a positive deposit; zero or less leaves it as
			// laid out.
			if (bean.getCashDeposit() > 0) {
				// 显示保证金
				mTxtCashDeposit.setText("保证金：" + bean.getCashDeposit() + "元");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLLAlipayCheck.setOnClickListener(this);
		mLLUnionpayCheck.setOnClickListener(this);
		mLLBaDawangCheck.setOnClickListener(this);
		mLLHaiYiTongCheck.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}
	@Override
	protected String $getTitle() {
		return "提现或转账";
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected int $getLayout() {
		return R.layout.withdrawals;
	}

	/**
	 * Called from onResume, so the daily count and certGrade are fetched again each time the
	 * screen comes back into view.
	 */
	private void getWithDrawNumPerDay() {
		HttpService.GetOnedayPutFrowardCount(mHttpClient, memberId, this, null);
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Reads the used count and the certification grade; for example, withDrawNum 1 leaves 2
		// tries and the text reads "今天可提现2次". A JSONException is only logged and keeps the earlier
		// values.
		if (url.equals("https://net.shopapi.example:446/api/Account/GetWithDrawAccountInfo")) {// 提现账户查询
			try {
				JSONObject object = new JSONObject(result);
				int num = object.getInt("withDrawNum");
				certGrade = object.getInt("certGrade");
				if (1 == certGrade) {
					mYunPrompt.setText(R.string.authenticated);
					mHytPrompt.setText(R.string.authenticated);
				} else {
					mYunPrompt.setText(R.string.noauthentication);
					mHytPrompt.setText(R.string.noauthentication);
				}
				if (!"FY24".equals(memberId)) {
					withDrawNum = 3 - num;
				}
				mWithDrawNum.setText("1、金额超过10元可提现（今天可提现" + withDrawNum + "次）");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (url.equals("https://net.shopapi.example:446/api/Account/CheckIsCanWithDrawalRealTime")) {
			try {
				Response r = JSON.parseObject(result,Response.class);
				if ("1".equals(r.Status)) {
					msgDialog(r.ErrorMsg);
				} else {
					intent.setClass(GoToPayTx.this, PresentUnionPayInfoActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWithDrawNumPerDay();
	}
	@Override
	public void onClick(View v) {
		// Each option row checks its own box, clears the other three and sets checkflag. It shows
		// only its own prompt and toggles the two spacer views next to it. Options 1 and 2 reset
		// Next to its normal background, while options 3 and 4 gray it when certGrade is 0.
		switch (v.getId()) {
		case R.id.LL_Alipay_Check: {
			mLLHytPrompt.setVisibility(View.GONE);
			mLLYunPrompt.setVisibility(View.GONE);
			mLLPrompt.setVisibility(View.GONE);
			mYunView.setVisibility(View.VISIBLE);
			mHytView.setVisibility(View.VISIBLE);
			mBtnNext.setBackgroundResource(R.drawable.btn);
			checkBox1.setChecked(true);
			checkBox2.setChecked(false);
			checkBox3.setChecked(false);
			checkBox4.setChecked(false);
			checkflag = "check1";
			break;
		}
		case R.id.LL_BaDawang_Check: {
			mLLYunPrompt.setVisibility(View.VISIBLE);
			mLLPrompt.setVisibility(View.GONE);
			mLLHytPrompt.setVisibility(View.GONE);
			mYunView.setVisibility(View.GONE);
			mHytView.setVisibility(View.VISIBLE);
			if (certGrade == 0) {
				mBtnNext.setBackgroundResource(R.drawable.bg_btn_grayfillet);
			}
			checkBox3.setChecked(true);
			checkBox1.setChecked(false);
			checkBox2.setChecked(false);
			checkBox4.setChecked(false);
			checkflag = "check3";
			break;
		}
		case R.id.LL_HaiYiTong_Check: {
			mLLHytPrompt.setVisibility(View.VISIBLE);
			mLLYunPrompt.setVisibility(View.GONE);
			mLLPrompt.setVisibility(View.GONE);
			mYunView.setVisibility(View.VISIBLE);
			mHytView.setVisibility(View.GONE);
			if (certGrade == 0) {
				mBtnNext.setBackgroundResource(R.drawable.bg_btn_grayfillet);
			}
			checkBox4.setChecked(true);
			checkBox1.setChecked(false);
			checkBox2.setChecked(false);
			checkBox3.setChecked(false);
			checkflag = "check4";
			break;
		}
		case R.id.LL_Unionpay_Check: {
			mLLPrompt.setVisibility(View.VISIBLE);
			mLLHytPrompt.setVisibility(View.GONE);
			mLLYunPrompt.setVisibility(View.GONE);
			mYunView.setVisibility(View.VISIBLE);
			mHytView.setVisibility(View.VISIBLE);
			mBtnNext.setBackgroundResource(R.drawable.btn);
			checkBox2.setChecked(true);
			checkBox1.setChecked(false);
			checkBox3.setChecked(false);
			checkBox4.setChecked(false);
			checkflag = "check2";
			break;
		}
		case R.id.Btn_Next: { // 下一步
			// Union pay always goes on to validation; the other options go on only once certGrade
			// is nonzero.
			if (("check2".equals(checkflag)) || (certGrade != 0)) {
				submitNext();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 下一步
	 */
	private void submitNext() {
		// Checks run in order: empty input, then more than the withdrawable amount (e.g. 60
		// against "50" shows withdrawlsError2), then the rules for the chosen option.
		String amount = mAmount.getText().toString().trim();
		// 判断输入的合法性
		if (amount.isEmpty()) {
			toast(R.string.withdrawlsNullError1);
			return;
		} else if (Double.parseDouble(amount) > Double.parseDouble(bean
				.getCanWithdrawAmount())) {
			toast(R.string.withdrawlsError2);
			return;
		}
		if ("check2".equals(checkflag)) {//银联
			// 银联提现判断金额是否超过10元
			if (Double.parseDouble(amount) <= 10) {
				toast("金额超过10元可提现!");
				return;
			} else {
				// Member "FY24" skips the daily limit check.
				if (!"FY24".equals(memberId)){
					if (Double.valueOf(withDrawNum) <= 0) {
						toast("当天提现次数不可超过3次!");
						return;
					}
				}
			}
		} else if (Double.parseDouble(amount) <= 0) {
			toast(R.string.withdrawlsError1);
			return;
		}
		if(checkflag.isEmpty())
		{
			toast("请选择提现或转账方式");
		}
		else
		{
			try
			{//保存提现金额
				// The amount is saved in preferences under "putAccount" before leaving this
				// screen.
				Pref.putString(this, "putAccount", amount);
				intent = new Intent();
				intent.putExtra("amount", amount);
				intent.putExtra("canWithdrawAmount", bean.getCanWithdrawAmount());
				//跳转到银联
				if ("check2".equals(checkflag)) {
					// Union pay does not start a screen here; onHttpSuccess does it after the
					// server check.
					CheckIsCanWithDrawalRealTime(); // 判断提现的账户是否正在维护
				} else {
					//跳转到支付宝或转账
					if ("check1".equals(checkflag)) {
						intent.setClass(GoToPayTx.this, PresentAlipayInfoActivity.class);
					} else {
					// "check3" sends AccountType "2", and "check4" sends "1";
					// HaiYiTongTransferActivity uses "2" to hide its partner row and change its
					// label.
					if ("check3".equals(checkflag)) {
						intent.putExtra("AccountType", "2");
					} else {
						intent.putExtra("AccountType", "1");
					}
					intent.setClass(GoToPayTx.this,HaiYiTongTransferActivity.class);
					}
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检测在条件范围类提现的账户是否正在维护
	 */
	private void CheckIsCanWithDrawalRealTime() {
		HttpService.CheckIsCanWithDrawalRealTime(mHttpClient, this, null);
	}

	/**
	 * Builds a dialog from vser_dialog with the message and a "确定" button that dismisses it.
	 */
	private void msgDialog(String errorMsg) {
		View view = View.inflate(this, R.layout.vser_dialog, null);
		TextView vser2 = (TextView) view.findViewById(R.id.vser_note);
		vser2.setText(errorMsg);
		TextView but2 = (TextView) view.findViewById(R.id.vser_button);
		but2.setText("确定");
		final Dialog dialog = new Dialog(GoToPayTx.this, R.style.common_dialog);
		dialog.setContentView(view);
		dialog.show();
		but2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
}
