/*
 * Serializable holder for flags that say whether there are new system messages and private
 * messages, and whether orders are waiting for payment, confirmation, receipt or shipping. It also
 * says whether distributors are awaiting approval. Each flag is a String with a plain getter and
 * setter. No value is checked here, so the meaning of each string is up to the code that fills it.
 */
package com.vellatix.haiyitong.util;

import java.io.Serializable;

public class SystemMsgInfo implements Serializable{

	/**
	 * A fixed id keeps the serialized form's id stable when this class is recompiled, instead of
	 * letting the runtime derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private String IsHasNewSystemMsg; //是否有新系统消息
	private String IsHasNewPrivateMsg; //是否有新私信
	private String IsHasNewPendingPayOrder; //是否有待付款订单
	private String IsHasNewPendingConfirmOrder; //是否有待确认订单
	private String IsHasNewPendingReceiveOrder; //是否有待收货订单
	private String IsHasNewPendingSendOrder;//是否有待发货订单
	private String IsHasPendingApproveDistributor;//是否有待认证的分销商
	/**
	 * Each getter returns the stored string unchanged, which is null until its setter has been
	 * called.
	 */
	public String getIsHasNewSystemMsg() {
		return IsHasNewSystemMsg;
	}
	public void setIsHasNewSystemMsg(String isHasNewSystemMsg) {
		IsHasNewSystemMsg = isHasNewSystemMsg;
	}
	public String getIsHasNewPrivateMsg() {
		return IsHasNewPrivateMsg;
	}
	public void setIsHasNewPrivateMsg(String isHasNewPrivateMsg) {
		IsHasNewPrivateMsg = isHasNewPrivateMsg;
	}
	public String getIsHasNewPendingPayOrder() {
		return IsHasNewPendingPayOrder;
	}
	public void setIsHasNewPendingPayOrder(String isHasNewPendingPayOrder) {
		IsHasNewPendingPayOrder = isHasNewPendingPayOrder;
	}
	public String getIsHasNewPendingConfirmOrder() {
		return IsHasNewPendingConfirmOrder;
	}
	public void setIsHasNewPendingConfirmOrder(String isHasNewPendingConfirmOrder) {
		IsHasNewPendingConfirmOrder = isHasNewPendingConfirmOrder;
	}
	public String getIsHasNewPendingReceiveOrder() {
		return IsHasNewPendingReceiveOrder;
	}
	public void setIsHasNewPendingReceiveOrder(String isHasNewPendingReceiveOrder) {
		IsHasNewPendingReceiveOrder = isHasNewPendingReceiveOrder;
	}
	public String getIsHasNewPendingSendOrder() {
		return IsHasNewPendingSendOrder;
	}
	public void setIsHasNewPendingSendOrder(String isHasNewPendingSendOrder) {
		IsHasNewPendingSendOrder = isHasNewPendingSendOrder;
	}
	public String getIsHasPendingApproveDistributor() {
		return IsHasPendingApproveDistributor;
	}
	public void setIsHasPendingApproveDistributor(
			String isHasPendingApproveDistributor) {
		IsHasPendingApproveDistributor = isHasPendingApproveDistributor;
	}
	
	
}
