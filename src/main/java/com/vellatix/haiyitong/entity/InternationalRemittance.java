/*
 * Holds one international remittance entry: the payee's account, bank codes, SWIFT details,
 * contact data and the amount, all as Strings. Each getter returns the stored value and each
 * setter overwrites it, with no parsing, trimming or format checks, so validation has to happen
 * wherever these values are filled in or used.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/**
 * 国际汇款信息
 */
public class InternationalRemittance implements Serializable{

	/**
	 * Fixed serial version; while it stays the same, old serialized forms are matched field by
	 * field, and fields missing from the stream are left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 买家oid
	 */
	private String MemberID;
	/**
	 * 账户名称/持卡人姓名
	 */
	private String AccountName;
	/**
	 * 收款人账号
	 */
	private String AccountNumber;
	/**
	 * 收款人所在国家
	 */
	private String CollectionAccountCountries;
	/**
	 * 编码  Branch
	 */
	private String BranchCode;

	/**
	 * 编码  Bank
	 */
	private String BankCode;
	/**
	 * 移动电话
	 */
	private String MobilePhone;
	/**
	 *固定电话
	 */
	private String ContactInfo;
	/**
	 *Email 邮箱
	 */
	private String Email;
	/**
	 * 汇款金额（USD）
	 */
	private String Amount;
	/**
	 *美元收款行名称  OBE NAME
	 */
	private String OBEName;
	/**
	 * 公司注册号
	 */
	private String RegistrationNumber;
	/**
	 * 经营项目
	 */
	private String BusinessCountry;
	/**
	 * 银行地址
	 */
	private String InstitutionsAddress;
	/**
	 * 收款行SWFIT码
	 */
	private String SWIFTCode;
	/**
	 * 收款行英文名称
	 */
	private String SWIFTName;
	/**
	 *收款行地址
	 */
	private String SWIFTAddress;

	public String getMemberID() {
		return MemberID;
	}

	public void setMemberID(String memberID) {
		// Fields begin with a capital letter, so the setters can assign without this: the
		// parameter memberID and the field MemberID are different names.
		MemberID = memberID;
	}

	/**
	 * Amount is text, not a number: "100.50" and "100,50" are both stored unchanged, and any
	 * arithmetic requires the caller to parse it first.
	 */
	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getOBEName() {
		return OBEName;
	}

	public void setOBEName(String oBEName) {
		OBEName = oBEName;
	}

	public String getRegistrationNumber() {
		return RegistrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		RegistrationNumber = registrationNumber;
	}

	public String getBusinessCountry() {
		return BusinessCountry;
	}

	public void setBusinessCountry(String businessCountry) {
		BusinessCountry = businessCountry;
	}

	public String getInstitutionsAddress() {
		return InstitutionsAddress;
	}

	public void setInstitutionsAddress(String institutionsAddress) {
		InstitutionsAddress = institutionsAddress;
	}

	/**
	 * No SWIFT format check is made; any string, including null or empty, is kept as given.
	 */
	public String getSWIFTCode() {
		return SWIFTCode;
	}

	public void setSWIFTCode(String sWIFTCode) {
		SWIFTCode = sWIFTCode;
	}

	public String getSWIFTName() {
		return SWIFTName;
	}

	public void setSWIFTName(String sWIFTName) {
		SWIFTName = sWIFTName;
	}

	public String getSWIFTAddress() {
		return SWIFTAddress;
	}

	public void setSWIFTAddress(String sWIFTAddress) {
		SWIFTAddress = sWIFTAddress;
	}

	public String getAccountNumber() {
		return AccountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		AccountNumber = accountNumber;
	}

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String accountName) {
		AccountName = accountName;
	}

	public String getCollectionAccountCountries() {
		return CollectionAccountCountries;
	}

	public void setCollectionAccountCountries(String collectionAccountCountries) {
		CollectionAccountCountries = collectionAccountCountries;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}

	public String getContactInfo() {
		return ContactInfo;
	}

	public void setContactInfo(String contactInfo) {
		ContactInfo = contactInfo;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getBranchCode() {
		return BranchCode;
	}

	public void setBranchCode(String branchCode) {
		BranchCode = branchCode;
	}

	public String getBankCode() {
		return BankCode;
	}

	public void setBankCode(String bankCode) {
		BankCode = bankCode;
	}
}
