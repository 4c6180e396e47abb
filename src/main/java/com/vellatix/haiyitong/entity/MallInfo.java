/*
 * Carries one mall record as a serializable bean of plain fields, each stored and returned exactly
 * as given, with no parsing or validation.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class MallInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Dates, IDs and status values are all kept as strings, so any format check or numeric
	 * comparison falls to callers.
	 */
	private String Brands;            //品牌
	private String CreateDate;
	/**
	 * Defaults to false when never set; its getter is isIsSystem because the boolean is-prefix is
	 * added to the field name IsSystem.
	 */
	private boolean IsSystem;
	private String MTBID;
	private String MallID;
	private String MallName;
	private String MallPic;
	/**
	 * Status, StatusCode and StatusName are three independent fields; setting one does not change
	 * the others.
	 */
	private String Status;
	private String StatusCode;
	private String StatusName;
	
	public String getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	public String getBrands() {
		return Brands;
	}
	public void setBrands(String brands) {
		Brands = brands;
	}
	public String getMTBID() {
		return MTBID;
	}
	public void setMTBID(String mTBID) {
		MTBID = mTBID;
	}
	public String getMallID() {
		return MallID;
	}
	public void setMallID(String mallID) {
		MallID = mallID;
	}
	public String getMallName() {
		return MallName;
	}
	public void setMallName(String mallName) {
		MallName = mallName;
	}
	public String getMallPic() {
		return MallPic;
	}
	public void setMallPic(String mallPic) {
		MallPic = mallPic;
	}
	public boolean isIsSystem() {
		return IsSystem;
	}
	public void setIsSystem(boolean isSystem) {
		IsSystem = isSystem;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	
	
	
}
