/*
 * Carries five text values through plain get and set pairs with no checks. Every field starts as
 * null and keeps whatever the caller sets, including null or empty strings. The fixed
 * serialVersionUID keeps serialized forms readable while the field layout stays compatible.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/** 
* @ClassName RedPackageEntity
* @Description 红包
*/
public class RedPackageEntity implements Serializable {
	private static final long serialVersionUID = -5926079666780606254L;
	private String forwardTitle;
	private String forwardDesc;
	private String forwardImg;
	private String forwardUrl;
	/**
	 * respStatus is kept as text, so nothing here parses it or limits it to known codes.
	 */
	private String respStatus;
	
	public String getForwardTitle() {
		return forwardTitle;
	}
	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}
	public String getForwardDesc() {
		return forwardDesc;
	}
	public void setForwardDesc(String forwardDesc) {
		this.forwardDesc = forwardDesc;
	}
	public String getForwardImg() {
		return forwardImg;
	}
	public void setForwardImg(String forwardImg) {
		this.forwardImg = forwardImg;
	}
	public String getForwardUrl() {
		return forwardUrl;
	}
	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}
	public String getRespStatus() {
		return respStatus;
	}
	public void setRespStatus(String respStatus) {
		this.respStatus = respStatus;
	}
	
	
}
