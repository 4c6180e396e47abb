/*
 * Declares a callback through which a name string is passed to an activity.
 */
package com.vellatix.haiyitong.ui.InterfaceListener;

/**
 * 功能描述：通知Activity的回调接口
 */
public interface IListener {

    void notifyActivity(final String name);

}
