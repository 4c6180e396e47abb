package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 轮播图信息
 * bannerUrl is the image path below the image host; callers prefix it with Const.getIMG_URL.
 */
public class BannerEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bannerUrl;// 图片路径

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
}
