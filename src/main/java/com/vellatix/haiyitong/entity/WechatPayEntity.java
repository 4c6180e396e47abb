/*
 * Serializable holder for a recharge record ID, a status and a wxPaySign string. Each is a plain
 * String with a getter and setter, null until set.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class WechatPayEntity implements Serializable {
	private static final long serialVersionUID = 3990456565884397447L;
	/**
	 * rechargeRecordID
	 */
	private String rechargeRecordID;
	/**
	 * status
	 */
	private String status;
	/**
	 * wxPaySign
	 */
	private String wxPaySign;

	public String getRechargeRecordID() {
		return rechargeRecordID;
	}

	public void setRechargeRecordID(String rechargeRecordID) {
		this.rechargeRecordID = rechargeRecordID;
	}

	/**
	 * The status is free text. Nothing here limits its values, so callers compare it as a string.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWxPaySign() {
		return wxPaySign;
	}

	public void setWxPaySign(String wxPaySign) {
		this.wxPaySign = wxPaySign;
	}
}
