/*
 * Reuses the coupon list with status code "5", which also hides share icons.
 */
package com.vellatix.haiyitong.ui.coupon;

/**
 * 已结束
 *
 */
public class CouponFragment03 extends CouponFragment01 {

    @Override
    protected String RequestType() {
        return "5";
    }
}
