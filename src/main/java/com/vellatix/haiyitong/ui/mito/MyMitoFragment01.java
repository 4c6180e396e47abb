/*
 * Reuses the MyMitoFragment02 photo grid, but sends request flag "1".
 */
package com.vellatix.haiyitong.ui.mito;

public class MyMitoFragment01 extends MyMitoFragment02 {
    @Override
    protected String RequestType() {
        return "1";
    }
}
