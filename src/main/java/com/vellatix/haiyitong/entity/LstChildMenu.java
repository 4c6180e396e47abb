/*
 * Holds one menu entry, with its own ID, parent ID, owner member ID, name, type, display sequence
 * and content, each read and written directly through its accessor pair.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 首页菜单
 *
 */
public class LstChildMenu implements Serializable{
	private static final long serialVersionUID = 7238767537809826354L;
	private String MMID;
	private String menuID;
	private String memberID;
	private String menuName;
	/**
	 * parentMenuID links entries only by value; this class holds no reference to a parent object.
	 */
	private String parentMenuID;
	/**
	 * menuType is an int and reads 0 when unset.
	 */
	private int menuType;
	/**
	 * dispSeq is a String, so ordering by it compares text: "10" sorts before "2" unless the
	 * caller converts it.
	 */
	private String dispSeq;
	private String dataConent;

	public String getMMID() {
		return MMID;
	}

	public void setMMID(String mMID) {
		MMID = mMID;
	}

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getParentMenuID() {
		return parentMenuID;
	}

	public void setParentMenuID(String parentMenuID) {
		this.parentMenuID = parentMenuID;
	}

	public int getMenuType() {
		return menuType;
	}

	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}

	public String getDispSeq() {
		return dispSeq;
	}

	public void setDispSeq(String dispSeq) {
		this.dispSeq = dispSeq;
	}

	public String getDataConent() {
		return dataConent;
	}

	public void setDataConent(String dataConent) {
		this.dataConent = dataConent;
	}
}
