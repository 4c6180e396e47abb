/*
 * Handles WeChat SDK callbacks. onCreate and onNewIntent pass the launching intent to the API,
 * which then calls back onResp. For a pay response, the error code sets the shared
 * "wechatPayState" preference and shows a toast. A success is acted on only if that preference
 * held "2" or "3" beforehand, and "3" also opens the red packet share screen with the stored
 * "wechatPayRedId". The activity finishes after every response.
 */
package com.vellatix.haiyitong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.redpacket.ShareRedPacketActivity;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.commons.lang3.StringUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // Redelivered intents reuse the api built in onCreate, so onCreate must already have run.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		
		// 5: WeChat pay response
		if(resp.getType() == 5){
			switch (resp.errCode) {
				case -2://用户取消
					Pref.putString(this, "wechatPayState", "0");
                    ToastUtil.showShort(this,"你取消了支付!");
                    break;
                case -1://支付错误
                    ToastUtil.showShort(this,"支付失败！");
                    Pref.putString(this, "wechatPayState", "0");
                    break;
                case 0://成功
                	// The prior state is read before the next line resets it to "0". With any
                	// other value, including null, a success shows no toast and leaves "0" stored.
                	String state = Pref.getString(this, "wechatPayState", null);
                	Pref.putString(this, "wechatPayState", "0");
                	if(StringUtils.equals("2", state)){
                		Pref.putString(this, "wechatPayState","wechatPaySuccess");
                        ToastUtil.showShort(this,"支付成功！");
                	}else if(StringUtils.equals("3", state)){
                		Pref.putString(this, "wechatPayState","wechatPaySuccess");
    					ToastUtil.showShort(this,"支付成功！");
             			//跳转红包分享页面
    					Intent i = new Intent();
    					// The id is passed on as stored and is null if no "wechatPayRedId" was
    					// ever saved.
    					i.putExtra("redPacketID", Pref.getString(this, "wechatPayRedId", null));
            			i.setClass(this, ShareRedPacketActivity.class);
            			startActivity(i);
            			finish();
                	}
                	break;
                default:
                    ToastUtil.showShort(this,"支付失败！");
                    Pref.putString(this, "wechatPayState", "0");
				break;
			}
		}
		// This is reached for every response, including ones that are not pay responses, so this
		// screen never stays open.
		finish();
	}
}
