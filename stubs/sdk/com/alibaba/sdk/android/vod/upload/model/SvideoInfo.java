// Stand-in for the Aliyun VOD short-video upload SDK (com.alibaba.sdk.android.vod.upload), which no registry serves.
package com.alibaba.sdk.android.vod.upload.model;

/** Title, description and category the uploaded video is registered with. */
public class SvideoInfo {

	private String title;
	private String desc;
	private int cateId;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}
}
