/*
 * An Activity subclass with no behaviour of its own.
 */
package com.vellatix.haiyitong.fqk.alipay;

import android.app.Activity;

public class PayAlipayActivity extends Activity {
}
