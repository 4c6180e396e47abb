/*
 * Declares a callback that hands a single string value to its receiver.
 */
package com.vellatix.haiyitong.ui.InterfaceListener;

/**
 * <h5>类 描 述：</h5>传递字符串值的回调接口
 */
public interface CallBackValue {
	void SendMessageValue(String strValue);
}
