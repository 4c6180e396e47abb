/*
 * A serializable holder of reply fields, all strings. Some pairs differ only in case, such as
 * resultMsg and ResultMsg, so either casing has a field.
 */
package com.vellatix.haiyitong.util;

import java.io.Serializable;

public class Response implements Serializable {
	public String resultCode;
	public String resultMsg;
	public String status;
	public String ErrorMsg;
	public String ResultMsg;
	public String Status;
	public String datas;
	public String PicUrl;
	public String redPacketID;
	public String simpleLineDesc;
    public String OrderID;//订单id
    public String PayCreditID;//支付记录id
    public String IsVIP;
	public String RechargeRecordID;
	public String trackingNum;
	
}
