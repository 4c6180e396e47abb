/*
 * Edits the share text for a product or an activity. The intent supplies type, an id and a JSON
 * ShareContentInfo that seeds the views. The user types a selling point in mInfo, and the
 * read-only mInfo2 shows the composed share text with its character count. That text is rebuilt on
 * every keystroke and on every toggle of the basic-info or details checkbox. Submit signs and
 * posts the data to the product or activity endpoint, chosen by type, and finishes when resultCode
 * is "0". Both back paths ask for confirmation before leaving.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.ShareContentInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

/**
 * 分享文字编辑
 */
public class EditShareTextActivity extends Base implements View.OnClickListener {

	/**
	 * Clicking this row, not the checkbox itself, toggles mCB1 and its flag together.
	 */
	private LinearLayout mLL_CB1;
	private CheckBox mCB1;// 基本信息选择框
	private LinearLayout mLL_CB2;
	private CheckBox mCB2;// 详细信息选择框

	private EditText mInfo;// 个性化设置内容
	private EditText mInfo2;// 分享内容

	private Button mSubmit;

	private ShareContentInfo info;

	/**
	 * Kept as the strings "true"/"false" because they are embedded verbatim in the product JSON.
	 */
	private String ifContainBasicInfo = "false"; // 是否包含基本信息
	private String ifContainDetailsInfo = "false"; // 是否包含详细信息

	/**
	 * "live" hides both checkboxes; "pro" selects the product endpoint; any other value selects
	 * the activity endpoint.
	 */
	private String type;
	/**
	 * Product or activity id, sent as productID or activityID.
	 */
	private String dateID;
	private TextView tv_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initDate();
		initEvent();
	}

	private void initView() {
		mLL_CB1 = (LinearLayout) findViewById(R.id.ll_checkBox1);
		mCB1 = (CheckBox) findViewById(R.id.checkBox1);
		mLL_CB2 = (LinearLayout) findViewById(R.id.ll_checkBox2);
		mCB2 = (CheckBox) findViewById(R.id.checkBox2);
		mInfo = (EditText) findViewById(R.id.textinfo);
		mInfo2 = (EditText) findViewById(R.id.textinfo2);
		mInfo2.setKeyListener(null);// 设置样式为不可编辑状态；
		mSubmit = (Button) findViewById(R.id.Btn_Submit);
		tv_num = (TextView) findViewById(R.id.tv_num);
	}

	private void initDate() {
		// Any failure here, such as an unparsable cInfo, is printed and the remaining setup is
		// skipped.
		try {
			type = getIntent().getStringExtra("type");
			dateID = getIntent().getStringExtra("dateID");
			String cInfo = getIntent().getStringExtra("cInfo");
			info = JSON.parseObject(cInfo, ShareContentInfo.class);
			if (info.getSellingPoint() != null) {
				mInfo.setText(info.getSellingPoint());
			}
			mInfo.setSelection(mInfo.getText().length());// 设置光标定位至文字最后一位
			// For live, the flags keep their "false" defaults and mInfo2 is not filled, so the
			// preview stays empty until the first edit.
			if ("live".equals(type)) {// 直播
				mLL_CB1.setVisibility(View.GONE);
				mLL_CB2.setVisibility(View.GONE);
			} else {// 其他
				// Only the exact string "true" checks a box; null or any other value leaves it
				// unchecked.
				ifContainBasicInfo = info.getIfContainBasicInfo();
				ifContainDetailsInfo = info.getIfContainDetailsInfo();
				if ("true".equals(ifContainBasicInfo)) {
					mCB1.setChecked(true);
				} else {
					mCB1.setChecked(false);
				}
				if ("true".equals(ifContainDetailsInfo)) {
					mCB2.setChecked(true);
				} else {
					mCB2.setChecked(false);
				}
				if (info.getShareConent() != null) {
					mInfo2.setText(info.getShareConent());
				}
			}
			tv_num.setText(mInfo2.getText().length() + "个字");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initEvent() {
		mLL_CB1.setOnClickListener(this);
		mLL_CB2.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		// onTextChanged fires on every edit, so the preview and count always follow the typed
		// text.
		mInfo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setmInfo2();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected String $getTitle() {
		return "编辑分享文字";
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected int $getLayout() {
		return R.layout.enditor_share_text;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_Submit:
			getProductShareContentInfo();
			break;
		case R.id.ll_checkBox1:
			// The flag is flipped alongside the checkbox because setmInfo2 and the product JSON
			// read the flag, not the checkbox.
			if (mCB1.isChecked()) {
				ifContainBasicInfo = "false";
				mCB1.setChecked(false);
			} else {
				ifContainBasicInfo = "true";
				mCB1.setChecked(true);
			}
			setmInfo2();
			break;
		case R.id.ll_checkBox2:
			if (mCB2.isChecked()) {
				ifContainDetailsInfo = "false";
				mCB2.setChecked(false);
			} else {
				ifContainDetailsInfo = "true";
				mCB2.setChecked(true);
			}
			setmInfo2();
			break;
		}
	}

	/**
	 * 保存个性化分享内容
	 */
	private void getProductShareContentInfo() {
		String url;
		String shareInfo;
		// 转义卖点中的反斜杠、引号、换行和制表符，避免破坏JSON
		String sellingPoint = mInfo.getText().toString().trim().replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
		// The product JSON carries both checkbox flags; the activity JSON sends only the id, the
		// member and the selling point.
		if ("pro".equals(type)) {
			url = "https://mobile.shopapp.example:446/product/addUpdProductShareContent";
			shareInfo = "{" + "\"productID\":" + "\"" + dateID + "\"," + "\"memberID\":" + "\"" + memberId + "\","
					+ "\"ifContainBasicInfo\":" + "\"" + ifContainBasicInfo + "\"," + "\"ifContainDetailsInfo\":"
					+ "\"" + ifContainDetailsInfo + "\"," + "\"sellingPoint\":" + "\"" + sellingPoint + "\"" + "}";
		} else {
			url = "https://mobile.shopapp.example:446/activityShare/addUpdActivityShareContent";
			shareInfo = "{" + "\"activityID\":" + "\"" + dateID + "\"," + "\"memberID\":" + "\"" + memberId + "\","
					+ "\"sellingPoint\":" + "\"" + sellingPoint + "\"" + "}";
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("shareInfo", shareInfo);
		String ts = CommonUtil.getTimestamp();
		// The signature is computed over shareInfo and the timestamp, and both are sent alongside
		// it.
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("shareInfo", shareInfo);

		final ProgressDialog dlg = ProgressDialog.show(EditShareTextActivity.this, "", "请稍等");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				dlg.dismiss();
				// Success is judged by resultCode "0"; anything else toasts a failure and stays on
				// the screen.
				Response resp = JSON.parseObject(response, Response.class);
				if ("0".equals(resp.resultCode)) {
					toast("保存成功");
					finish();
				} else {
					toast("保存失败");
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// A network failure only closes the progress dialog, so the edits remain for
				// another try.
				dlg.dismiss();
			}
		};

		AsyncHttpUtilClient.post(url, params, handler);
	}

	/**
	 * 设置分享内容
	 */
	private void setmInfo2() {
		// Details is prepended first and basic info after, so the result reads base + details +
		// text; with base "B", details "D" and text "x" the preview is "BDx".
		String infoStr = mInfo.getText().toString().trim();
		if ("true".equals(ifContainDetailsInfo)) {
			infoStr = info.getProductDetailsInfo() + infoStr;
		}
		if ("true".equals(ifContainBasicInfo)) {
			infoStr = info.getProductBaseInfo() + infoStr;
		}
		mInfo2.setText(infoStr);
		tv_num.setText(mInfo2.getText().length() + "个字");
	}

	@Override
	public void back(View v) {
		showDialog("您确定要退出编辑吗？");
	}

	// 点击系统键时提示消息
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only through the dialog's
		// confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog("您确定要退出编辑吗？");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a fresh dialog on each call. Cancel or a touch outside just closes it, while 确定
	 * closes it and finishes the activity without saving.
	 */
	private void showDialog(String Msg) {
		final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(EditShareTextActivity.this, Msg);
		final Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		TextView Content = (TextView) dialog.findViewById(R.id.dialog_content);
		Content.setText("温馨提示");
		Cancel.setText("取消");
		final Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
		save.setText("确定");
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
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
				dialog.dismiss();
				finish();
			}
		});
	}
}
