/*
 * Filters the followed buyers as the search text changes and toggles the clear button.
 */
package com.vellatix.haiyitong.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 按买家名称筛选我关注的买家；清空输入时显示全部
 */
public class SearchTextWatcher implements TextWatcher {
	private MyAttentionActivity activity;

	public SearchTextWatcher(MyAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The key is trimmed, but the button uses the raw length, so "  " shows the button while
		// every buyer stays listed.
		String key = s.toString().trim();
		// The clear button is only useful while there is something to clear.
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		// Nothing to filter before the list has arrived.
		if (activity.adapter == null) {
			return;
		}
		// A new list is built each time and activity.items is never changed, so deleting
		// characters widens the result again.
		List<MyAttentionActivity.Item> shown = new ArrayList<MyAttentionActivity.Item>();
		for (MyAttentionActivity.Item item : activity.items) {
			// Matching is a substring test on BuyerName; a buyer with no name only appears for an
			// empty key.
			if (key.length() == 0 || (item.BuyerName != null && item.BuyerName.contains(key))) {
				shown.add(item);
			}
		}
		activity.adapter.setData(shown);
	}
}
