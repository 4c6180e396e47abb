package com.vellatix.haiyitong.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of editText to at most maxLen characters. Text typed or pasted past the limit
 * is cut off, and the cursor stays where it was, or at the end if that is now past the end.
 */
public class MaxLengthWatcher implements TextWatcher {

	private int maxLen;
	private EditText editText;

	public MaxLengthWatcher(EditText editText, int maxLen) {
		this.editText = editText;
		this.maxLen = maxLen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = editText.getText();
		if (editable.length() > maxLen) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			editText.setText(editable.toString().substring(0, maxLen));
			editable = editText.getText();
			if (selEndIndex > editable.length()) {
				selEndIndex = editable.length();
			}
			Selection.setSelection(editable, selEndIndex);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
