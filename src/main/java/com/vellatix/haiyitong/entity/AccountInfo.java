/*
 * Describes one withdrawal account as a plain bean. Its private fields are reached only through
 * paired getters and setters that store and return values unchanged, with no checks and no links
 * between fields, so they can be set in any order. Bank-card fields and Alipay fields sit side by
 * side, and type tells which set applies.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 提现账户信息（银联卡或支付宝）
 * Read from the account list and sent back as the withdrawal request, both as JSON; also passed
 * between the withdrawal screens as a Serializable extra.
 */
public class AccountInfo implements Serializable {
	/**
	 * Kept at 1L, so Java serialization still reads instances written before a field was added or
	 * removed: added fields take their defaults and dropped ones are ignored.
	 */
	private static final long serialVersionUID = 1L;
	private String maid;// 账户ID
	private String memberId;// 会员ID
	private int tradeAccounttype;// 账户类型
	/**
	 * Text rather than a number, so any arithmetic on it needs a parse first, and it is null until
	 * set.
	 */
	private String amount;// 提现金额
	/**
	 * The codes are the strings "1" and "2", so compare them with equals, not as ints like
	 * tradeAccounttype.
	 */
	private String type;// 1银联 2支付宝
	private String alipayName;// 支付宝姓名
	private String alipayAccount;// 支付宝账号
	private String cardHolder;// 持卡人
	private String cardNumber;// 卡号
	private String bankName;// 银行名称
	private String comments;// 备注

	public String getMaid() {
		return maid;
	}

	public void setMaid(String maid) {
		this.maid = maid;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * The lower-case t in Accounttype is part of the bean property name tradeAccounttype, so
	 * renaming this pair changes the key that getter-based mapping uses.
	 */
	public int getTradeAccounttype() {
		return tradeAccounttype;
	}

	public void setTradeAccounttype(int tradeAccounttype) {
		this.tradeAccounttype = tradeAccounttype;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAlipayName() {
		return alipayName;
	}

	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
