/*
 * Holds one storage bucket's settings as plain strings: the bucket name, country code, region
 * endpoint, access URL, creation date and a queue URL. Each field has one getter and one setter,
 * and none of them validates its value.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 
 * 描述：OSS上传信息
 **/
public class OssBucketInfo implements Serializable{
	/**
	 * Java serialization compares this fixed value, so changing it rejects instances that were
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	private String bucketName;// OSS名称
	private String countryCode;// 国家标识
	private String endPoint;// 区域代码
	private String accessUrl;// 文件路径
	/**
	 * The creation date stays text. It is never parsed, and its format is not checked on set.
	 */
	private String createDate;// 创建时间
	/**
	 * No description is given for this value. Like the others, it is stored exactly as set.
	 */
	private String sendToSyncFileQuenueUrl;

	public String getBucketName() {
		return bucketName;
	}
	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public String getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	public String getAccessUrl() {
		return accessUrl;
	}
	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getSendToSyncFileQuenueUrl() {
		return sendToSyncFileQuenueUrl;
	}
	public void setSendToSyncFileQuenueUrl(String sendToSyncFileQuenueUrl) {
		this.sendToSyncFileQuenueUrl = sendToSyncFileQuenueUrl;
	}
}
