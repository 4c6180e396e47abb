package com.vellatix.haiyitong.ui.InterfaceListener;

/**
 * 调用分享的回调接口
 */
public interface OnDialogListener {
    /**
     * 调用分享
     * @param content
     */
    void shareDialogActivity(String shareurl, String content, String imgid, String shareid, String sharedes,String sharetitle);
}
