/*
 * Maps numeric payment codes to constants with display names. getTypeByValue scans values() and
 * falls back to NONE for unknown codes; for example, 3 gives NONE.
 */
package com.vellatix.haiyitong.lxbase;

public enum PayTypeEnum {

    NONE(0, ""), ALIPAY(1, "支付宝"), WECHATPAY(2, "微信"), UNIONPAYCH(4, "银联支付"), ACCOUNTBALANCE(6, "余额支付");

    private String name;
    private int value;

    private PayTypeEnum(int value, String name) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change the shared enum constants for the whole process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static PayTypeEnum getTypeByValue(int value) {
        for (PayTypeEnum pte : PayTypeEnum.values()) {
            if (pte.getValue() == value) {
                return pte;
            }
        }
        return PayTypeEnum.NONE;
    }
}
