/*
 * Builds the JSON text of a payment request from the member, amount, orders, coupon and recharge
 * fields.
 */
package com.vellatix.haiyitong.lxbase;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class PayUtils {

    /**
     * A public static string constant that is not final, so any code can reassign it.
     */
    public static String PayResult = "com.vellatix.hyitong.lv.pay.result";

    /**
     * 获取支付的信息
     *
     * @param amount            订单总金额
     * @param orderIDs          订单ID
     * @param rechargePlatForm  充值平台
     * @param couponID          优惠券ID
     * @param rechargeType      充值类型
     * @param memberID          充值会员ID
     */
    public static String GetPayInfo(String memberID, double amount, String orderIDs, String couponID, String rechargeType, String rechargePlatForm) {
        JSONObject jsonInfo = new JSONObject();
        try {
            jsonInfo.put("memberID", memberID);
            // amount is stored as a double, so it is written as a JSON number and not as a string.
            jsonInfo.put("amount", amount);
            jsonInfo.put("orderIDs", orderIDs);
            jsonInfo.put("couponID", couponID);
            jsonInfo.put("rechargeType", rechargeType);
            jsonInfo.put("rechargePlatForm", rechargePlatForm);
            // appType is always 1, whatever arguments are passed.
            jsonInfo.put("appType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfo.toString();
    }
}
