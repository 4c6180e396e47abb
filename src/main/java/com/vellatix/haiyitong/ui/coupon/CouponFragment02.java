/*
 * Reuses the coupon list with status code "1" for requests and empty text.
 */
package com.vellatix.haiyitong.ui.coupon;

/**
 * 进行中
 *
 */
public class CouponFragment02 extends CouponFragment01 {

    @Override
    protected String RequestType() {
        return "1";
    }
}
