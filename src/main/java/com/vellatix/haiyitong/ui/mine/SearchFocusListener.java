/*
 * Shows the search field's clear button only while the field is focused and holds text.
 */
package com.vellatix.haiyitong.ui.mine;

import android.view.View;
import android.widget.EditText;

/**
 * 搜索框焦点：有焦点且有内容时显示清除按钮，失去焦点时隐藏
 */
public class SearchFocusListener implements View.OnFocusChangeListener {
	private MyAttentionActivity activity;

	public SearchFocusListener(MyAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The listener casts v to EditText, so it must be attached to an EditText.
		String text = ((EditText) v).getText().toString();
		// For example, focusing an empty field keeps the button hidden; any text shows it.
		if (hasFocus && text.length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}
	}
}
