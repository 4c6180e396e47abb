/*
 * Lets the user pick a recharge channel and opens InLinePayActivity with a RechargePlatForm code
 * for it, closing this chooser once the next screen is launched. The layout and title come from
 * the $getLayout, $getTitle and needTitle hooks that Base calls.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Pref;

public class GoToPayActivity extends Base implements View.OnClickListener {
	private LinearLayout LLPayA, LLPayB,LLPayC;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LLPayA = (LinearLayout) findViewById(R.id.payin_alipay);
		LLPayB = (LinearLayout) findViewById(R.id.payin_bank);
		LLPayC = (LinearLayout) findViewById(R.id.payin_weixin);
		LLPayA.setOnClickListener(this);
		LLPayB.setOnClickListener(this);
		LLPayC.setOnClickListener(this);
	}

	@Override
	protected String $getTitle() {
		return "在线充值";
	}

	@Override
	protected int $getLayout() {
		return R.layout.goto_payin;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		// The channel codes sent on are "1" for Alipay, "4" for bank (UnionPay) and "2" for
		// WeChat.
		case R.id.payin_alipay:// 支付宝
			it.putExtra("RechargePlatForm", "1");
			it.setClass(GoToPayActivity.this, InLinePayActivity.class);
			startActivity(it);
			// finish() takes the chooser off the back stack, so backing out of the payment screen
			// skips it.
			finish();
			break;
		case R.id.payin_bank:// 银联
			it.putExtra("RechargePlatForm", "4");
			it.setClass(GoToPayActivity.this, InLinePayActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.payin_weixin://微信
			try {		
				Platform mPlat = ShareSDK.getPlatform(Wechat.NAME);
				// WeChat goes ahead only when ShareSDK returns the platform and reports its client
				// as valid; otherwise a toast is shown and the user stays on the chooser.
				if (mPlat==null || !mPlat.isClientValid()) {
					toast(R.string.WechatError);
				}else{		
					// The WeChat pay state is stored as "2" before the payment screen starts.
					Pref.putString(GoToPayActivity.this, "wechatPayState", "2");
					it.putExtra("RechargePlatForm", "2");
					it.setClass(GoToPayActivity.this, InLinePayActivity.class);
					startActivity(it);
					finish();
				}
			} catch (Exception e) {
				toast(R.string.WechatError);
				e.printStackTrace();
			}
	
			break;
		default:
			break;
		}
	}

}
