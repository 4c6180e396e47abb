/*
 * Same supplier list requesting type "3", with its own empty message.
 */
package com.vellatix.haiyitong.ui.mine;

public class MySupplierFragment03 extends MySupplierFragment01{
    protected String RequestType(){
        return "3";
    }
}
