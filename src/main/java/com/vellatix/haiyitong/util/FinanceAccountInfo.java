/*
 * Serializable value object for the finance account figures; four of the six, including both
 * balances, stay as server text and must be parsed before any arithmetic.
 */
package com.vellatix.haiyitong.util;

import java.io.Serializable;

/**
 * 我的资金账户信息，/api/Account/GetMyFinanceAccountInfo 的返回。Amounts are kept as the text the
 * server sends, e.g. "120.00".
 */
public class FinanceAccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Balance;// 余额
	private String CanWithdrawAmount;// 可提现金额
	/**
	 * Unlike the other amounts this one is numeric, and it stays 0.0 until set.
	 */
	private double CashDeposit;// 保证金
	/**
	 * Stays 0 until set.
	 */
	private int CertGrade;// 认证等级
	private String SumConsumeMoney;// 累计消费
	/**
	 * Text like the other amounts.
	 */
	private String VipCardBalance;// VIP卡积分余额

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getCanWithdrawAmount() {
		return CanWithdrawAmount;
	}

	public void setCanWithdrawAmount(String canWithdrawAmount) {
		CanWithdrawAmount = canWithdrawAmount;
	}

	public double getCashDeposit() {
		return CashDeposit;
	}

	public void setCashDeposit(double cashDeposit) {
		CashDeposit = cashDeposit;
	}

	public int getCertGrade() {
		return CertGrade;
	}

	public void setCertGrade(int certGrade) {
		CertGrade = certGrade;
	}

	public String getSumConsumeMoney() {
		return SumConsumeMoney;
	}

	public void setSumConsumeMoney(String sumConsumeMoney) {
		SumConsumeMoney = sumConsumeMoney;
	}

	public String getVipCardBalance() {
		return VipCardBalance;
	}

	public void setVipCardBalance(String vipCardBalance) {
		VipCardBalance = vipCardBalance;
	}
}
