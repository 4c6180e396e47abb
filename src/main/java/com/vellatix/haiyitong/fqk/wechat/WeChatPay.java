/*
 * Hands a payment to the WeChat app through its SDK. wxPayRequest passes the WxPaySign to
 * wechatPay, which builds and registers an IWXAPI for that sign's app id. It then checks that
 * WeChat is installed and that its API level reaches a fixed minimum. When both checks pass, the
 * sign's fields are copied into a PayReq and sent. Otherwise the caller's dialog is dismissed and
 * a toast names the check that failed.
 */
package com.vellatix.haiyitong.fqk.wechat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.WxPaySign;
import com.vellatix.haiyitong.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;

/**
 * 微信支付处理类
 *
 */
@SuppressLint("DefaultLocale")
public class WeChatPay implements Serializable{

	private static final long serialVersionUID = -6721008951553880139L;
	private Context mContext;//上下文

    /**
      * 微信接口
       */
    private IWXAPI wxApi;


    /**
     * Owned by the caller and may be null; it is dismissed only on the two failure paths, so it
     * stays open after a request is sent.
     */
    private Dialog diaLog;

	/**
	 * 微信支付构造方法
	 *
	 * @param context
	 */
	public WeChatPay(Context context,Dialog diaLog) {
		this.mContext = context;
		this.diaLog = diaLog;
	}
	
	/**
	 * 发起微信支付
	 *
	 */
	public void wxPayRequest(String type,WxPaySign entity) {
	    wechatPay(entity);
	}
	

	/**
	 * 判断手机安装微信并微信支持支付进行弹框
	 *
	 * @param entity
	 *            支付请求对象
	 */
	private void wechatPay(WxPaySign entity) {
	    // A new IWXAPI is created and registered on every call, replacing the one kept from any
	    // earlier payment.
	    wxApi = WXAPIFactory.createWXAPI(mContext, entity.getAppid());
        wxApi.registerApp(entity.getAppid());
		boolean sIsWXAppInstalledAndSupported = wxApi.isWXAppInstalled()&&wxApi.isWXAppSupportAPI();
		if (sIsWXAppInstalledAndSupported) {
			// Reached only after the installed-and-supported check, so the version is read from an
			// app known to be present.
			boolean sIsWXsupportApi = wxApi.getWXAppSupportAPI() >= 0x22000001;
			if (sIsWXsupportApi) {
			    if (entity != null) {
                    PayReq req = new PayReq();
                    req.appId=entity.getAppid();
                    req.partnerId=entity.getPartnerid();
                    req.prepayId=entity.getPrepayid();
                    req.nonceStr=entity.getNoncestr();
                    req.timeStamp=entity.getTimeStamp();
                    req.packageValue=entity.getPackageValue();
                    req.sign=entity.getSign();
                    /**
                     * 发送支付请求
                     * 
                     */
                    wxApi.sendReq(req);
                }
                
			} else {
	            if (diaLog != null) {
	                diaLog.dismiss();
	            }
				ToastUtil.showShort(mContext, R.string.WechatErrorDi);
			}
		} else {
            if (diaLog != null) {
                diaLog.dismiss();
            }
			ToastUtil.showShort(mContext, R.string.WechatError);
		}
	}
}
