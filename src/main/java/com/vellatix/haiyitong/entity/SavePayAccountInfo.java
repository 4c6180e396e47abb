/*
 * Holds one member's payment account details as text, with plain get and set pairs and no checks;
 * unset fields stay null.
 */
package com.vellatix.haiyitong.entity;

import java.io.Serializable;

/** 
* @ClassName SavePayAccountInfo
* @Description  支付账号
*/
public class SavePayAccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Fields start with capitals while accessors use names like getMemberID. Bean tools that go
     * through the accessors therefore see memberID, isGuaranteePayment and so on, and a tool
     * reading fields directly would see the capitalized names.
     */
    private String MemberID;
    /**
     * A string rather than a boolean, so any text is accepted as the value.
     */
    private String IsGuaranteePayment;
    private String WechatAccount;
    private String WechatAccountPic;
    private String AlipayAccount;
    private String AlipayAccountPic;
    private String AccountComments;


	public String getAccountComments() {
		return AccountComments;
	}

	public String getIsGuaranteePayment() {
		return IsGuaranteePayment;
	}
    
	public void setIsGuaranteePayment(String isGuaranteePayment) {
		// No "this." is needed because the parameter differs from the field only in case, and Java
		// names are case-sensitive, so the bare name refers to the field.
		IsGuaranteePayment = isGuaranteePayment;
	}

	public void setAccountComments(String accountComments) {
		AccountComments = accountComments;
	}

	public String getWechatAccount() {
		return WechatAccount;
	}

	public void setWechatAccount(String wechatAccount) {
		WechatAccount = wechatAccount;
	}

	public String getWechatAccountPic() {
		return WechatAccountPic;
	}

	public void setWechatAccountPic(String wechatAccountPic) {
		WechatAccountPic = wechatAccountPic;
	}

	public String getAlipayAccount() {
		return AlipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		AlipayAccount = alipayAccount;
	}

	public String getAlipayAccountPic() {
		return AlipayAccountPic;
	}

	public void setAlipayAccountPic(String alipayAccountPic) {
		AlipayAccountPic = alipayAccountPic;
	}

	public String getMemberID() {
		return MemberID;
	}

	public void setMemberID(String memberID) {
		MemberID = memberID;
	}

}
