/*
 * Pairs a bank's display name with an image path in a serializable bean; the accessors only store
 * and return the two fields.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 银行信息
 */
public class BankInfo implements Serializable{
	private static final long serialVersionUID = -2439796827154954132L;
	private String bankName;//银行名字
	private String imageSrc;//图片路径
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getImageSrc() {
		return imageSrc;
	}
	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}
}
