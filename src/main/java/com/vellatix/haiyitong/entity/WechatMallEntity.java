/*
 * Serializable menu entry with an ID, a menu ID, a name and a show flag, plus a list of
 * LstChildMenu children. The show flag is a String, and the list is null until setLstChildMenu is
 * called.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;
import java.util.List;

public class WechatMallEntity implements Serializable {
	private static final long serialVersionUID = 943975385986969805L;
	/**
	 * MMID
	 */
	private String MMID;
	/**
	 * menuID
	 */
	private String menuID;
	/**
	 * menuName
	 */
	private String menuName;
	/**
	 * IsShow
	 */
	private String IsShow;

	public String getIsShow() {
		return IsShow;
	}

	public void setIsShow(String isShow) {
		IsShow = isShow;
	}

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

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	/**
	 * Returns the stored list itself, so any change a caller makes to it alters this entry.
	 */
	public List<LstChildMenu> getLstChildMenu() {
		return lstChildMenu;
	}

	private List<LstChildMenu> lstChildMenu;// 二级栏目

	public void setLstChildMenu(List<LstChildMenu> lstChildMenu) {
		this.lstChildMenu = lstChildMenu;
	}
}
