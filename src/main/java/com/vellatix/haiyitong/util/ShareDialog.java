/*
 * Declares one private static method that returns a null Dialog.
 */
package com.vellatix.haiyitong.util;

import android.app.Dialog;

public class ShareDialog {


	private static Dialog share(){
		return null;
	}
}
