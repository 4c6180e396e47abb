/*
 * Same supplier list, requesting type "1" instead of default "2".
 */
package com.vellatix.haiyitong.ui.mine;

public class MySupplierFragment02 extends MySupplierFragment01{
	protected String RequestType(){
		return "1";
	}
}
