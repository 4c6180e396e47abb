/*
 * Describes one menu node as a serializable bean: title, name, int type, its own ID, its parent's
 * ID and a show marker. The node is filled either by the six-argument constructor or by the
 * setters.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class MenuEntity implements Serializable {
	private static final long serialVersionUID = 3422413332061334819L;
	private String title; // 菜单标题
	private String menuName; // 菜单名字
	private int menuType; // 菜单类型
	private String MMID; // 菜单ID
	/**
	 * The parent link is only an ID string and no object reference is held, so relating entries
	 * means matching parentMenuID against other entries' MMID.
	 */
	private String parentMenuID; //父栏目ID
	private String IsShow;

	/**
	 * Argument order matches the field declaration order; swapping title and menuName would not be
	 * caught, since both are strings.
	 */
	public MenuEntity(String title, String menuName, int menuType, String MMID, String parentMenuID,String IsShow) {
		this.title = title;
		this.menuName = menuName;
		this.menuType = menuType;
		this.MMID = MMID;
		this.parentMenuID = parentMenuID;
		this.IsShow = IsShow;
	}

	public String getIsShow() {
		return IsShow;
	}
	public void setIsShow(String isShow) {
		IsShow = isShow;
	}
	/**
	 * Leaves every string null and menuType 0.
	 */
	public MenuEntity() {

	}



	public String getMMID() {
		return MMID;
	}
	public void setMMID(String mMID) {
		MMID = mMID;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

}
