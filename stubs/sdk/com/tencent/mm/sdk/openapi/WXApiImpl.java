// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves; WeChat Pay cannot be had here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Installation and API level of WeChat are read from the package manager (package
 * "com.tencent.mm", its meta-data "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION"). A pay request is
 * answered the way WeChat answers it, by starting the app's
 * <package>.wxapi.WXPayEntryActivity with the answer in the extras; since no payment can be made
 * here, the answer is always "cancelled by the user" (errCode -2).
 */
class WXApiImpl implements IWXAPI {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final String META_SDK_VERSION = "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION";
	/** The API level this SDK needs from the WeChat app. */
	private static final int SDK_INT = 0x21020001;

	private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final int ERR_USER_CANCEL = -2;

	private final Context context;
	private String appId;

	WXApiImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return isWXAppInstalled();
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return getWXAppSupportAPI() >= SDK_INT;
	}

	@Override
	public int getWXAppSupportAPI() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE,
					PackageManager.GET_META_DATA);
			return info.metaData == null ? 0 : info.metaData.getInt(META_SDK_VERSION, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof PayReq)) {
			return false;
		}
		String packageName = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(EXTRA_COMMAND_TYPE, PayResp.TYPE);
		intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != PayResp.TYPE) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
		handler.onResp(resp);
		return true;
	}
}
