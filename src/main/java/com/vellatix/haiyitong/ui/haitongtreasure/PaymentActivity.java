/*
 * A credit card repayment form. On start it requests the account balance; the response arrives in
 * onHttpSuccess, which stores it in mBalance and displays it. Submit checks the fields in order,
 * then requires a loaded balance and an amount no larger than it before calling getPayCreditId.
 */
package com.vellatix.haiyitong.ui.haitongtreasure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.FinanceAccountInfo;

public class PaymentActivity extends Base implements View.OnClickListener{

	private EditText repayment_amount; //还款金额
	private EditText line_card_account; //信用卡账号
	private EditText bank_chinese_name; //银行中文名称
	private EditText payee_name; //收款人姓名
	
	private Button btn_submit;
	
	private String PayCreditID = "";
	private TextView mTxtBalance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();
		loadBalance();
	}

	private void initview() {
		mTxtBalance = (TextView)findViewById(R.id.Txt_Balance);
		
		btn_submit = (Button) findViewById(R.id.Btn_submit);
		btn_submit.setOnClickListener(this);
		
		repayment_amount = (EditText) findViewById(R.id.et_Repayment_amount);
		line_card_account = (EditText) findViewById(R.id.et_Linecard_account);
		bank_chinese_name = (EditText) findViewById(R.id.et_Bankchinese_name);
		payee_name = (EditText) findViewById(R.id.et_Payee_name);
	}

	@Override
	protected String $getTitle() {
		return "还款";
	}

	@Override
	protected int $getLayout() {
		return R.layout.payment;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_submit:
			Submit();
			break;

		default:
			break;
		}
		
	}
	
	private void loadBalance() {
		// The response comes back through the Base callback onHttpSuccess, which matches it by
		// URL.
		HttpServiceOther.GetBalance(mHttpClient, memberId, this, true, null);
	}
	
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		try {
			// Only the balance URL is handled here; the parsed balance string is kept for the
			// comparison in Submit.
			if (url.equals("https://net.shopapp.example:446/api/Account/GetMyFinanceAccountInfo")) {
				FinanceAccountInfo item = JSON.parseObject(result,	FinanceAccountInfo.class);
				mBalance = item.getBalance();
				mTxtBalance.setText("￥ " + mBalance);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Stays null until the balance response is parsed, and Submit treats an empty value as not yet
	 * loaded.
	 */
	private String mBalance;
	/**
	 * 提交还款 
	 */
	private void Submit() {
		if (TextUtils.isEmpty(repayment_amount.getText().toString().trim())) {
			toast("请填写还款金额！");
		} else if (".".equals(String.valueOf(repayment_amount.getText().toString().trim().charAt(0)))) {
			toast("格式不正确");
		} else if (TextUtils.isEmpty(line_card_account.getText().toString().trim())) {
			toast("请填写信用卡账号！");
		} else if (TextUtils.isEmpty(bank_chinese_name.getText().toString().trim())) {
			toast("请填写银行中文名称！");
		} else if (TextUtils.isEmpty(payee_name.getText().toString().trim())) {
			toast("请填写收款人姓名！");
		} else if (TextUtils.isEmpty(mBalance)) {
			toast("余额获取中，请稍后再试");
			// Requests the balance again so that a later tap can pass this check.
			loadBalance();
		} else if (Float.valueOf(repayment_amount.getText().toString().trim()) > Float.valueOf(mBalance)) {
			toast("余额 不足");
		} else {
			getPayCreditId();
		}
		
	}
	
	private void getPayCreditId() {
		
	}
	
}
