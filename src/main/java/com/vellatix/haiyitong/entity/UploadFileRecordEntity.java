/*
 * Serializable record of a single file upload: file name, size and seconds spent, member, upload
 * type, storage bucket name, endpoint, access token and the upload result. All nine fields are
 * Strings, so size and duration are not numbers here, and each has a plain getter and setter.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

public class UploadFileRecordEntity implements Serializable {

	/**
	 * The serial version is 1. Changing it breaks deserialization of instances stored with the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * FileName
	 */
	private String FileName;
	/**
	 * FileSize
	 */
	private String FileSize;
	/**
	 * SpendSec
	 */
	private String SpendSec;
	/**
	 * MemberID
	 */
	private String MemberID;
	/**
	 * UploadType
	 */
	private String UploadType;
	/**
	 * BucketName
	 */
	private String BucketName;
	/**
	 * EndPoint
	 */
	private String EndPoint;
	/**
	 * AccessToken
	 */
	private String AccessToken;

	/**
	 * 上传结果
	 */
	private String UploadResult;

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	/**
	 * File size and elapsed seconds are kept as text with no unit recorded here. Convert them
	 * before comparing or summing.
	 */
	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}

	public String getSpendSec() {
		return SpendSec;
	}

	public void setSpendSec(String spendSec) {
		SpendSec = spendSec;
	}

	public String getMemberID() {
		return MemberID;
	}

	public void setMemberID(String memberID) {
		MemberID = memberID;
	}

	public String getUploadType() {
		return UploadType;
	}

	public void setUploadType(String uploadType) {
		UploadType = uploadType;
	}

	public String getBucketName() {
		return BucketName;
	}

	public void setBucketName(String bucketName) {
		BucketName = bucketName;
	}

	public String getEndPoint() {
		return EndPoint;
	}

	public void setEndPoint(String endPoint) {
		EndPoint = endPoint;
	}

	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public String getUploadResult() {
		return UploadResult;
	}

	public void setUploadResult(String uploadResult) {
		UploadResult = uploadResult;
	}
}
