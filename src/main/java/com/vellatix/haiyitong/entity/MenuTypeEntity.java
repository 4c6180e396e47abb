/*
 * Holds one menu type's int code, name, link and int display sequence as a serializable bean with
 * plain accessors.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class MenuTypeEntity implements Serializable {
	private static final long serialVersionUID = -4659282894252726783L;
	private int menuTypeCode;
	private String menuTypeName;
	private String linkUrl;
	/**
	 * menuTypeCode and dispSeq default to 0 when unset, so an ascending sort by dispSeq would put
	 * unset entries first.
	 */
	private int dispSeq;
	public int getMenuTypeCode() {
		return menuTypeCode;
	}
	public void setMenuTypeCode(int menuTypeCode) {
		this.menuTypeCode = menuTypeCode;
	}
	public String getMenuTypeName() {
		return menuTypeName;
	}
	public void setMenuTypeName(String menuTypeName) {
		this.menuTypeName = menuTypeName;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public int getDispSeq() {
		return dispSeq;
	}
	public void setDispSeq(int dispSeq) {
		this.dispSeq = dispSeq;
	}
	
	

	
}
