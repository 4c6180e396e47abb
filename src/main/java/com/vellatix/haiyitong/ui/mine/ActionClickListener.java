/*
 * Confirm button of the group-buy action dialog. It always dismisses the dialog first, then passes
 * groupBuyID to the one fragment call chosen by the action code. An action other than "0", "1" or
 * "2" only closes the dialog.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.view.View;

/**
 * 拼团操作确认框的确定按钮。action "0" 删除拼团，"1" 发货，"2" 结束活动
 */
public class ActionClickListener implements View.OnClickListener {
	private MyRecommendFragment03 fragment;
	private Dialog dialog;
	private String action;
	private String groupBuyID;

	public ActionClickListener(MyRecommendFragment03 fragment, Dialog dialog, String action, String groupBuyID) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.action = action;
		this.groupBuyID = groupBuyID;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if ("0".equals(action)) {
			fragment.updateGroupBuyStatus(groupBuyID);
		} else if ("1".equals(action)) {
			fragment.sendGroupBuy(groupBuyID);
		} else if ("2".equals(action)) {
			fragment.closeGroupBuy(groupBuyID);
		}
	}
}
