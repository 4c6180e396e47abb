/*
 * Shows one transport channel, fetched with the code from the "modeCode" extra, and lets the user
 * edit or delete it. It loads once on create, then reloads on each later resume so changes made in
 * the edit screen appear on return. Load and delete replies both come back through onHttpSuccess
 * and are told apart by URL. Deleting asks for confirmation first and closes the screen when the
 * server reports success.
 */
package com.vellatix.haiyitong.channel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.TransportInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

/**
 * 渠道详情
 */
public class ChannelDetailActivity extends Base implements View.OnClickListener {
	// 编辑
	private Button editor_btn;

	private Button del_btn;

	// 渠道全称
	private TextView mSimpleLineDesc;

	// 描述
	private TextView mInfo;

	// 渠道编号
	private String modeCode = "";

	protected TransportInfo info;

	/**
	 * Stays true until the first load succeeds, so the onResume that follows onCreate does not
	 * send a second request.
	 */
	private boolean isfirstload = true;

	// 监听
	private void initListener() {
		editor_btn.setOnClickListener(this);
		del_btn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initDate();
		initListener();
	}

	private void initView() {
		editor_btn = (Button) findViewById(R.id.menu_bar_common_btn);
		del_btn = (Button) findViewById(R.id.Btn_Submit);
		mSimpleLineDesc = (TextView) findViewById(R.id.tv_simpleLineDesc);
		mInfo = (TextView) findViewById(R.id.tv_contentinfo);
	}

	private void initDate() {
		editor_btn.setText("编辑");
		// The edit screen is given the code from the loaded info, not this extra.
		modeCode = getIntent().getStringExtra("modeCode");

		if (isfirstload) {
			getTransportModeInfo();
		}

	}

	// 请求渠道信息
	private void getTransportModeInfo() {
		// This activity is passed as the callback, so the reply arrives in onHttpSuccess or
		// onHttpFail.
		HttpServiceOther.GetTransportModeInfo(mHttpClient, modeCode, this, null);
	}

	// 请求成功
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);// 关闭 dialog
		try {
			// Both requests share this callback, and the URL picks the branch; replies from any
			// other URL are ignored.
			if (url.equals("https://mobile.shopapp.example:446/transport/getTransportModeInfo")) {
				isfirstload = false;
				info = JSON.parseObject(result, TransportInfo.class);
				paint(info);
			} else if (url.equals("https://mobile.shopapp.example:446/transport/deleteTransportMode")) {
				Response r = JSON.parseObject(result, Response.class);
				// The server message is shown either way; only result "0" means the channel was
				// deleted, so only then does the screen close.
				if("0".equals(r.resultCode)){
					ToastUtil.showShort(this, r.resultMsg);
					finish();
				}else{
					ToastUtil.showShort(this, r.resultMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error, or a null result reaching r.resultCode, ends here with a generic
			// toast.
			ToastUtil.showShort(this, "数据异常");
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);// 关闭 dialog
		ToastUtil.showShort(this, "网络错误");
	}

	// 处理渠道信息
	private void paint(TransportInfo info) {
		// 判断如果是系统渠道，不显示编辑和删除按钮
		if ("true".equals(info.getIfSystem())) {
			editor_btn.setVisibility(View.GONE);
			del_btn.setVisibility(View.GONE);
		}else{
			editor_btn.setVisibility(View.VISIBLE);
			del_btn.setVisibility(View.VISIBLE);
		}
		mSimpleLineDesc.setText(info.getSimpleLineDesc());

		mInfo.setText(info.getRestrictionDesc());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads after the first success so that edits made in the edit screen show up on return.
		if (!isfirstload) {
			getTransportModeInfo();
		}
	}

	@Override
	protected String $getTitle() {
		return "渠道详情";
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected int $getLayout() {
		return R.layout.channel_detail;
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.menu_bar_common_btn:
			// Edit does nothing until the channel info has loaded.
			if (info == null) {
				break;
			}
			intent.putExtra("type", "2");
			intent.putExtra("ModeCode", info.getTransportModeCode());
			intent.setClass(this, AddChannelListActivity.class);
			startActivity(intent);
			break;
		case R.id.Btn_Submit:
			// Only opens the confirm dialog; the delete request is sent from its confirm button.
			showDialog("您确定要删除此渠道吗！");
			break;
		default:
			break;
		}

	}

	private void showDialog(String Msg) {
		final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, Msg);

		Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		TextView diatitle = (TextView) dialog.findViewById(R.id.dialog_content);
		diatitle.setText("温馨提示");
		Cancel.setText("取消");

		Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
		save.setText("确定");

		dialog.setCanceledOnTouchOutside(true);

		if (!dialog.isShowing()) {
			dialog.show();
		}

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request is sent, so a second tap cannot send
				// it twice.
				dialog.dismiss();
				deleteTransportMode();
			}
		});

	}

	private void deleteTransportMode() {
		// Without loaded info there is no channel code to send.
		if (info == null) {
			return;
		}
		HttpServiceOther.DeleteTransportMode(mHttpClient,info.getTransportModeCode(),memberId,this,null);
	}

}
