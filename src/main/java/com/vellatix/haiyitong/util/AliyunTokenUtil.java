package com.vellatix.haiyitong.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.vellatix.haiyitong.application.RongDemoApplication;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpService;

/**
 * Aliyun STS credentials from /common/getAliyunSTSTokenV1 (HttpService.GetAlytoken). Type 1 is
 * for pictures: the credentials are stored in Pref (the security token under "aliyunToken", its
 * expiry under "aliyunLoseTime") and the shared OSS client {@link #oss} is rebuilt with them and
 * the endpoint OssInfoUtil stored. Type 2 is for videos: the credentials are stored under
 * "videoAccessKeyId", "videoAccessKeySecret", "videoSecurityToken" and "videoExpriedTime", where
 * AliyunUploadVideo reads them. The answer is read as
 * {resultCode, resultMsg, accessKeyId, accessKeySecret, securityToken, expiration}; resultCode
 * "0" means success.
 */
public class AliyunTokenUtil {
	public static final int TYPE_PHOTO = 1;
	public static final int TYPE_VIDEO = 2;

	/** OSS client for picture uploads; set once photo credentials and the endpoint are known. */
	public static OSS oss;

	/** The endpoint {@link #oss} was built for. */
	private static String ossEndPoint;
	private static AliyunTokenUtil instance;
	private Context mContext;

	private AliyunTokenUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	public static AliyunTokenUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AliyunTokenUtil(context);
		}
		return instance;
	}

	/**
	 * Builds the OSS client from the stored photo credentials when there is none yet, then asks
	 * for fresh photo and video credentials.
	 */
	public void initData() {
		if (oss == null) {
			initOss(mContext);
		}
		GetAliyunSTSToken(TYPE_PHOTO, null, null);
		GetAliyunSTSToken(TYPE_VIDEO, null, null);
	}

	/**
	 * The photo security token stored in Pref, null or "" when there is none (none fetched yet, or
	 * cleared at logout or when the OSS region changed). The uploads call this before using
	 * {@link #oss}, so with a token at hand the client is (re)built here when there is none yet or
	 * the stored endpoint is no longer the one it was built for (the bucket info may arrive after
	 * the token).
	 */
	public static String GetLocalALYToken(Context context) {
		String token = Pref.getString(context, "aliyunToken", null);
		if (!TextUtils.isEmpty(token)
				&& (oss == null || !TextUtils.equals(ossEndPoint, OssInfoUtil.GetLocalEndPoint(context)))) {
			initOss(context);
		}
		return token;
	}

	/**
	 * Fetches credentials of the given type and stores them (see the class comment). callBack, when
	 * given, gets onHttpSuccess after they are stored and onHttpFail with the reason otherwise.
	 */
	public static void GetAliyunSTSToken(final int type, HttpClient httpClient, final HttpCallBack callBack) {
		final Context context = RongDemoApplication.getAppContext();
		HttpService.GetAlytoken(httpClient, CommonUtil.getDeviceId(context), type, new HttpCallBack() {
			@Override
			public void onHttpStart(String url, String sign) {
				if (callBack != null) {
					callBack.onHttpStart(url, sign);
				}
			}

			@Override
			public void onHttpSuccess(String url, String result, String sign) {
				JSONObject info;
				try {
					info = JSON.parseObject(result);
				} catch (Exception e) {
					e.printStackTrace();
					info = null;
				}
				if (info == null || !"0".equals(info.getString("resultCode"))) {
					if (callBack != null) {
						String msg = info == null ? null : info.getString("resultMsg");
						callBack.onHttpFail(url, TextUtils.isEmpty(msg) ? "数据异常" : msg, sign);
					}
					return;
				}
				String accessKeyId = info.getString("accessKeyId");
				String accessKeySecret = info.getString("accessKeySecret");
				String securityToken = info.getString("securityToken");
				String expiration = info.getString("expiration");
				if (type == TYPE_VIDEO) {
					Pref.putString(context, "videoAccessKeyId", accessKeyId);
					Pref.putString(context, "videoAccessKeySecret", accessKeySecret);
					Pref.putString(context, "videoSecurityToken", securityToken);
					Pref.putString(context, "videoExpriedTime", expiration);
				} else {
					Pref.putString(context, "aliyunAccessKeyId", accessKeyId);
					Pref.putString(context, "aliyunAccessKeySecret", accessKeySecret);
					Pref.putString(context, "aliyunToken", securityToken);
					Pref.putString(context, "aliyunLoseTime", expiration);
					initOss(context);
				}
				if (callBack != null) {
					callBack.onHttpSuccess(url, result, sign);
				}
			}

			@Override
			public void onHttpFail(String url, String errorMessage, String sign) {
				if (callBack != null) {
					callBack.onHttpFail(url, errorMessage, sign);
				}
			}

			@Override
			public void onHttpCompleted(String url, String sign) {
				if (callBack != null) {
					callBack.onHttpCompleted(url, sign);
				}
			}
		}, null);
	}

	/**
	 * Fetches fresh video credentials (after the upload reported them expired) and hands them to
	 * the upload client.
	 */
	public static void getAliyunSTSToken(int type, final VODSVideoUploadClientImpl vodsVideoUploadClient) {
		GetAliyunSTSToken(type, null, new HttpCallBack() {
			@Override
			public void onHttpStart(String url, String sign) {
			}

			@Override
			public void onHttpSuccess(String url, String result, String sign) {
				Context context = RongDemoApplication.getAppContext();
				vodsVideoUploadClient.refreshSTSToken(
						Pref.getString(context, "videoAccessKeyId", null),
						Pref.getString(context, "videoAccessKeySecret", null),
						Pref.getString(context, "videoSecurityToken", null),
						Pref.getString(context, "videoExpriedTime", null));
			}

			@Override
			public void onHttpFail(String url, String errorMessage, String sign) {
			}

			@Override
			public void onHttpCompleted(String url, String sign) {
			}
		});
	}

	/**
	 * Builds {@link #oss} from the stored photo credentials and the stored endpoint. Nothing is
	 * built while either is missing; the client stays as it was.
	 */
	private static void initOss(Context context) {
		String endPoint = OssInfoUtil.GetLocalEndPoint(context);
		String accessKeyId = Pref.getString(context, "aliyunAccessKeyId", null);
		String accessKeySecret = Pref.getString(context, "aliyunAccessKeySecret", null);
		String securityToken = Pref.getString(context, "aliyunToken", null);
		if (TextUtils.isEmpty(endPoint) || TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(securityToken)) {
			return;
		}
		try {
			OSSCredentialProvider provider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
			oss = new OSSClient(context, endPoint, provider);
			ossEndPoint = endPoint;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
