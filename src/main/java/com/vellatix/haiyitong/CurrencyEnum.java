/*
 * Maps numeric currency codes 1 to 6 to a display symbol and a Chinese name; getTypeByValue does
 * the reverse lookup.
 */
package com.vellatix.haiyitong;

/**
 * 货币枚举
 */
public enum CurrencyEnum {

    /**
     * RMB and YEN share the symbol "¥", so only the code identifies a currency uniquely.
     */
    RMB("¥", 1, "人民币"),
    DOLLAR("$", 2, "美元"),
    YEN("¥", 3, "日元"),
    AUD("A$", 4, "澳币"),
    EURO("€", 5, "欧元"),
    POUND("£", 6, "英镑");

    /**
     * 符号
     */
    private String fuhao;
    /**
     * 编号
     */
    private int code;

    private String name;

    CurrencyEnum(String name, int code, String title) {
        this.fuhao = name;
        this.code = code;
        this.name = title;
    }


    public String getFuhao() {
        return fuhao;
    }

    public int getCode() {
        return code;
    }


    public String getName() {
        return name;
    }


    /**
     * Linear scan over the constants; an unknown code such as 7 returns null.
     */
    public static CurrencyEnum getTypeByValue(int value) {
        for (CurrencyEnum p : values()) {
            if (p.getCode() == value) {
                return p;
            }
        }
        return null;
    }
}
