package com.vellatix.haiyitong.entity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 图片（或视频）条目
 * localUrl is what is shown (a local path or a full URL), netUrl the path below the image host
 * that is uploaded or saved. addImgFlag "true" marks the add-picture placeholder in a grid.
 */
public class PicUrlInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String picID;
	private String picUrl;
	private String localUrl;// 显示地址
	private String netUrl;// 网络地址
	private String videoLocalUrl;
	private String videoNetUrl;
	private String addImgFlag;// 是否是添加图片的按钮
	private String upLoadSuccess;// 是否已上传
	private String path;
	private File file;

	public String getPicID() {
		return picID;
	}

	public void setPicID(String picID) {
		this.picID = picID;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	public String getVideoLocalUrl() {
		return videoLocalUrl;
	}

	public void setVideoLocalUrl(String videoLocalUrl) {
		this.videoLocalUrl = videoLocalUrl;
	}

	public String getVideoNetUrl() {
		return videoNetUrl;
	}

	public void setVideoNetUrl(String videoNetUrl) {
		this.videoNetUrl = videoNetUrl;
	}

	public String getAddImgFlag() {
		return addImgFlag;
	}

	public void setAddImgFlag(String addImgFlag) {
		this.addImgFlag = addImgFlag;
	}

	public String getUpLoadSuccess() {
		return upLoadSuccess;
	}

	public void setUpLoadSuccess(String upLoadSuccess) {
		this.upLoadSuccess = upLoadSuccess;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Removes the entries whose netUrl is the given one (a picture whose upload failed) and tells
	 * whether there were any.
	 */
	public static boolean removeByNetUrl(List<PicUrlInfo> list, String netUrl) {
		boolean removed = false;
		for (int i = list.size() - 1; i >= 0; i--) {
			if (netUrl.equals(list.get(i).getNetUrl())) {
				list.remove(i);
				removed = true;
			}
		}
		return removed;
	}
}
