/*
 * Wallet screen that fetches the member's finance account and shows the balance, total spending
 * and withdrawable amount, then sends taps on to other screens. The account is requested on create
 * and again on every resume; onHttpSuccess parses it into Info, and paint() fills the views and
 * hides two card rows when the certification grade is 0. The withdrawal tap waits for Info, since
 * it passes the parsed account on.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.haitongtreasure.InternationalremittanceActivity;
import com.vellatix.haiyitong.ui.withdrawals.GoToPayTx;
import com.vellatix.haiyitong.util.FinanceAccountInfo;
import com.vellatix.haiyitong.util.Pref;

public class MyWalletActivity extends Base implements View.OnClickListener {
	private RelativeLayout mLinZichan;
	//我的钱包页面
	private LinearLayout LL;
	private LinearLayout LP;
	private LinearLayout LW;
	private LinearLayout Lset;
	private TextView wt_blance;
	private TextView wt_cost;
	private TextView wt_own;
	private FinanceAccountInfo Info;

	//境外汇款
	private LinearLayout LLremittance;
	/**
	 * Defaults to 1 so both card rows stay visible until an account arrives.
	 */
	private int certGrade = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Together with onResume, which runs right after, this requests the balance twice when the
		// screen first opens.
		load();
	}
	private void initView() {
		mLinZichan = (RelativeLayout) findViewById(R.id.my_wallet_zichandongtai);
		LL = (LinearLayout) findViewById(R.id.payfromCard);
		LP = (LinearLayout) findViewById(R.id.payInfo);
		Lset = (LinearLayout) findViewById(R.id.setcolletoin);
		LW = (LinearLayout) findViewById(R.id.payinCard);
		wt_blance = (TextView) findViewById(R.id.wt_blance);
		wt_cost = (TextView) findViewById(R.id.wt_cost);
		wt_own = (TextView) findViewById(R.id.wt_own);

		LLremittance = (LinearLayout) findViewById(R.id.overseas_remittance);
		LLremittance.setOnClickListener(this);

		LL.setOnClickListener(this);
		mLinZichan.setOnClickListener(this);
		LP.setOnClickListener(this);
		Lset.setOnClickListener(this);
		LW.setOnClickListener(this);
	}
	private void load() {
		// Null is passed as the sign; the response is matched by URL only.
		HttpServiceOther.GetBalance(mHttpClient, Pref.getString(this,"MEMBERID", null), this, true, null);
	}
	private void paint() {
		certGrade = Info.getCertGrade();

		wt_blance.setText(Info.getBalance()+"  ");
		wt_cost.setText(Info.getSumConsumeMoney()+"  ");
		wt_own.setText("可用金额：￥ "+Info.getCanWithdrawAmount());

		// Grade 0 hides the payinCard and payfromCard rows; any other grade shows them.
		if(certGrade == 0){
			LW.setVisibility(View.GONE);
			LL.setVisibility(View.GONE);
		} else{
			LW.setVisibility(View.VISIBLE);
			LL.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected String $getTitle() {
		return "我的资产";
	}
	@Override
	protected int $getLayout() {
		return R.layout.my_wallet;
	}
	@Override
	protected boolean needTitle() {
		return true;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.my_wallet_zichandongtai:
			// Both the asset row and the payInfo row open the same record screen.
			case R.id.payInfo:
				intent.setClass(this, GoToPayRecord.class);
				startActivity(intent);
				break;
			case R.id.overseas_remittance:	//汇款
				intent.setClass(this, InternationalremittanceActivity.class);
				startActivity(intent);
				break;
			case R.id.payfromCard:
				intent.setClass(this, GoToPayActivity.class);
				startActivity(intent);
				break;
			case R.id.payinCard:
				// Before the first response Info is null, so the tap is ignored.
				if (Info == null) {
					break;
				}
				// This compares the exact string "0.00"; any other text, including "0", goes on to
				// the withdrawal screen.
				if ("0.00".equals(Info.getCanWithdrawAmount())) {
					toast("余额不足，无法提现或转账");
				} else {
					try {
						intent.setClass(this, GoToPayTx.class);
						Bundle bundle = new Bundle();
						// The whole account object is passed as a Serializable extra under "bean".
						bundle.putSerializable("bean", Info);
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.setcolletoin:
				intent.setClass(this, SetcllectionAccountActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		load();
	}
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if (url.equals("https://net.shopapp.example:446/api/Account/GetMyFinanceAccountInfo")) {
			try {
				// A parse or display failure is only printed, leaving the last values shown.
				Info  = JSON.parseObject(result, FinanceAccountInfo.class);
				paint();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
