/*
 * Carries the text and pictures for sharing a product or activity: the selling point, the share
 * text, the basic and detailed product info, two text flags saying whether those infos are
 * included, and a list of PicUrl entries. All accessors only read or write fields.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品或活动的分享内容
 * ifContainBasicInfo and ifContainDetailsInfo are "true" when the share text includes the
 * product's basic and detail information.
 */
public class ShareContentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sellingPoint;// 卖点
	private String shareConent;// 分享内容
	private String productBaseInfo;// 商品基本信息
	private String productDetailsInfo;// 商品详细信息
	/**
	 * These are text flags, not booleans: compare them with "true", and treat null or any other
	 * text as not included.
	 */
	private String ifContainBasicInfo;
	private String ifContainDetailsInfo;
	private List<PicUrl> pics;// 分享图片

	public String getSellingPoint() {
		return sellingPoint;
	}

	public void setSellingPoint(String sellingPoint) {
		this.sellingPoint = sellingPoint;
	}

	public String getShareConent() {
		return shareConent;
	}

	public void setShareConent(String shareConent) {
		this.shareConent = shareConent;
	}

	public String getProductBaseInfo() {
		return productBaseInfo;
	}

	public void setProductBaseInfo(String productBaseInfo) {
		this.productBaseInfo = productBaseInfo;
	}

	public String getProductDetailsInfo() {
		return productDetailsInfo;
	}

	public void setProductDetailsInfo(String productDetailsInfo) {
		this.productDetailsInfo = productDetailsInfo;
	}

	public String getIfContainBasicInfo() {
		return ifContainBasicInfo;
	}

	public void setIfContainBasicInfo(String ifContainBasicInfo) {
		this.ifContainBasicInfo = ifContainBasicInfo;
	}

	public String getIfContainDetailsInfo() {
		return ifContainDetailsInfo;
	}

	public void setIfContainDetailsInfo(String ifContainDetailsInfo) {
		this.ifContainDetailsInfo = ifContainDetailsInfo;
	}

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<PicUrl> getPics() {
		return pics;
	}

	public void setPics(List<PicUrl> pics) {
		this.pics = pics;
	}

	/**
	 * 分享图片
	 */
	public static class PicUrl implements Serializable {
		/**
		 * PicUrl must be serializable too, otherwise serializing a ShareContentInfo that has
		 * pictures throws NotSerializableException.
		 */
		private static final long serialVersionUID = 1L;
		private String picUrl;// 图片路径

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
	}
}
