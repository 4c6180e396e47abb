/*
 * Pairs a text with an int image resource value and a visibility boolean in a serializable bean.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class MineInfo implements Serializable{
	
	private static final long serialVersionUID = 8200146168877928257L;
	private String text;
	/**
	 * Defaults to 0, and viewShow to false, when never set; the setters store values unchanged.
	 */
	private int imgBackgroundResource;
	private boolean viewShow;
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getImgBackgroundResource() {
		return imgBackgroundResource;
	}
	public void setImgBackgroundResource(int imgBackgroundResource) {
		this.imgBackgroundResource = imgBackgroundResource;
	}
	public boolean isViewShow() {
		return viewShow;
	}
	public void setViewShow(boolean viewShow) {
		this.viewShow = viewShow;
	}
	
}
