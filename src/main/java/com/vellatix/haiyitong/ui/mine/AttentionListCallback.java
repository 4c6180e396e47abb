package com.vellatix.haiyitong.ui.mine;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 我关注的买家列表的回调：关闭加载框，保存完整列表并显示
 */
public class AttentionListCallback extends AsyncHttpResponseHandler {
	private MyAttentionActivity activity;

	public AttentionListCallback(MyAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		// loadAttentionList shows the one loading dialog that DailogUtil tracks.
		DailogUtil.cancleLoadingDialog();
		try {
			// items keeps the whole list; the search box filters from it.
			activity.items = JSON.parseArray(json, MyAttentionActivity.Item.class);
			activity.showList(activity.items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		DailogUtil.cancleLoadingDialog();
		ToastUtil.showShort(activity, "网络错误");
	}
}
