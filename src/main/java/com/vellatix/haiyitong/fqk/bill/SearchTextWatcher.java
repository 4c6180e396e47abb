/*
 * Drives order search from the activity's search box on every edit. When the trimmed text has
 * exactly six characters, onTextChanged sends a quick search. When the text is empty,
 * afterTextChanged sends an unfiltered one. Both go to the current tab's fragment with that
 * fragment's status.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.text.Editable;
import android.text.TextWatcher;

import org.apache.commons.lang3.StringUtils;

/**
 * 快速搜索：输入满 6 个字符时按快速搜索词查询当前标签页的订单；清空输入时恢复不带条件的列表
 */
public class SearchTextWatcher implements TextWatcher {
    private MyBillActivity activity;

    public SearchTextWatcher(MyBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads searchEdit rather than s and trims it, so " 123456 " counts as six characters and
        // a blank entry counts as empty.
        String words = activity.searchEdit.getText().toString().trim();
        // Only a six-character entry is sent, as the quick-search words with no keyword.
        if (!StringUtils.isBlank(words) && 6 == words.length()) {
            Fragment_All fragment = currentFragment();
            if (fragment != null) {
                fragment.searchOrders(words, "", fragment.getStatus());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String words = activity.searchEdit.getText().toString().trim();
        if (words.length() == 0) {
            Fragment_All fragment = currentFragment();
            if (fragment != null) {
                fragment.searchOrders("", "", fragment.getStatus());
            }
        }
    }

    // currentTab follows the page order of MyBillActivity.initFragments.
    private Fragment_All currentFragment() {
        // A currentTab outside 0 to 4 gives null, and both callers then send nothing.
        switch (activity.currentTab) {
            case 0:
                return activity.readyPayFragment;
            case 1:
                return activity.readySentFragment;
            case 2:
                return activity.readyConfirmFragment;
            case 3:
                return activity.readySuccessFragment;
            case 4:
                return activity.allFragment;
            default:
                return null;
        }
    }
}
