package com.vellatix.haiyitong.fqk.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝订单信息的拼装与签名（移动支付 mobile.securitypay.pay）
 * The order string is signed with the merchant's RSA private key; MainPayAlipay appends the
 * URL-encoded signature and getSignType before handing it to PayTask.
 */
public class AlipayUtils {
	// 商户PID
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	// 商户收款账号
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	// 商户私钥，pkcs8格式，Base64
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";
	// 服务器异步通知页面路径
	private static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 创建订单信息：商品名称、商品详情、金额（元）
	 */
	public static String getOrderInfo(String subject, String body, String price) {
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";
		// 服务接口名称，固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型，固定值
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	/**
	 * 商户订单号：月日时分秒加随机数，如 0315142530 + 5 位随机数
	 */
	private static String getOutTradeNo() {
		String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
		return key + (new Random().nextInt(90000) + 10000);
	}

	/**
	 * 对订单信息做 RSA 签名，返回 Base64 签名
	 * Returns an empty string when the key cannot sign (for example while it is not configured);
	 * Alipay then rejects the order and the caller shows the failure.
	 */
	public static String sign(String content) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 签名方式
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
