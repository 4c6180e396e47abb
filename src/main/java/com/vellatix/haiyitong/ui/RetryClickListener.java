package com.vellatix.haiyitong.ui;

import android.content.DialogInterface;

/**
 * "重试" on the no-network dialog: checks again, and a new dialog appears if still offline.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {
    private Fragment_Search fragment;

    public RetryClickListener(Fragment_Search fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.checkNetworkAndLoad();
    }
}
