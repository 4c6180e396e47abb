/*
 * Serializable carrier for a payment or recharge request: the member, the amount, one string of
 * order IDs, a coupon, the recharge type and the platform. All are kept as unparsed strings with
 * plain accessors.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class TransactionInfo implements Serializable {
	private static final long serialVersionUID = -1316609889158185008L;
	/**
	 * MemberID
	 */
	private String MemberID;
	/**
	 * Amount
	 */
	private String Amount;
	/**
	 * OrderIDs
	 */
	private String OrderIDs;
	/**
	 * CouponID
	 */
	private String CouponID;
	/**
	 * RechargeType
	 */
	private String RechargeType;
	/**
	 * RechargePlatForm
	 */
	private String RechargePlatForm;

	public String getMemberID() {
		return MemberID;
	}

	public void setMemberID(String memberID) {
		MemberID = memberID;
	}

	/**
	 * The amount is text, so it must be parsed before any arithmetic, and it is null if never set.
	 */
	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	/**
	 * Several orders travel in this one string. Nothing here splits it or checks its format, so
	 * the separator is whatever the caller used.
	 */
	public String getOrderIDs() {
		return OrderIDs;
	}

	public void setOrderIDs(String orderIDs) {
		OrderIDs = orderIDs;
	}

	public String getCouponID() {
		return CouponID;
	}

	public void setCouponID(String couponID) {
		CouponID = couponID;
	}

	public String getRechargeType() {
		return RechargeType;
	}

	public void setRechargeType(String rechargeType) {
		RechargeType = rechargeType;
	}

	public String getRechargePlatForm() {
		return RechargePlatForm;
	}

	public void setRechargePlatForm(String rechargePlatForm) {
		RechargePlatForm = rechargePlatForm;
	}
}
