package com.vellatix.haiyitong.ui;

import android.content.DialogInterface;

/**
 * "取消" on the no-network dialog: the app cannot work offline, so the whole process ends.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(Fragment_Search fragment) {
        // Nothing of the page is needed: cancelling leaves the app altogether.
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        android.os.Process.killProcess(android.os.Process.myPid());
        dialog.dismiss();
    }
}
