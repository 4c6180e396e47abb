/*
 * Holds the parameter set a client needs to start a payment: app id, merchant id, prepay id,
 * nonce, timestamp, package value and the signature over them. The accessors only read and write
 * the fields.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 微信支付签名信息，即调起微信支付所需的参数
 */
public class WxPaySign implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appid;
	private String partnerid;// 商户号
	private String prepayid;// 预支付交易会话ID
	private String noncestr;// 随机字符串
	private String timeStamp;// 时间戳
	/**
	 * package is a reserved word in Java, so this field is named packageValue.
	 */
	private String packageValue;// 扩展字段
	/**
	 * This is a signature over the other values, so changing any of them after signing makes it no
	 * longer match.
	 */
	private String sign;// 签名

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
