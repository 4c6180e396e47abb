/*
 * Shows the tracking number handed over in the launching Intent after a submission, and offers two
 * ways to get the shipping label: copy its link to the clipboard, or type an email address into a
 * dialog that posts a signed request to send the label there. The Intent extras are read once in
 * initData into fields that the click handlers use later. The last address used in a successful
 * send is kept in preferences under "send_label_email" and prefills the dialog the next time.
 * Every way of leaving goes through goBack, which returns RESULT_OK to the caller.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 提交成功
 */
public class IntelligentShipSuccessActivity extends Base implements View.OnClickListener {// 提交成功
	private Button mBtnCopy;
	private Button mBtnEmail;//发送到邮箱按钮
	private ClipData myClip;
	private ClipboardManager myClipboard;
	private TextView mTxtTackingNum;
	private String tackingNum;
	private String labelLink;
	private String orderID;
	private String oldEmail = "";
	Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData writes text and attaches listeners
		// to the views initView looks up.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(RESULT_OK);
	}

	/**返回按钮*/
	@Override
	public void back(View v) {
		goBack();
	}

	/**
	 * RESULT_OK is set before finish so the caller receives it; the title-bar back button and the
	 * hardware back key both come through here.
	 */
	private void goBack() {
		setResult(RESULT_OK);
		this.finish();
	}
	/**点击手机返回键*/
	@Override
	public void onBackPressed() {
		goBack();
	}

	/**初始化数据*/
	private void initData() {
		tackingNum = this.getIntent().getStringExtra("tackingNum");//获取运单号
		labelLink = this.getIntent().getStringExtra("labelLink");//标签打印链接
		orderID = this.getIntent().getStringExtra("orderID");//订单编号
		mTxtTackingNum.setText("转运单号："+tackingNum);
		mBtnCopy.setOnClickListener(this);//复制标签打印链接事件监听
		mBtnEmail.setOnClickListener(this);//发送到邮箱按钮事件监听
		try {
			// The clipboard service is fetched once here and reused by every copy click.
			myClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
		} catch (Exception e) {
		}
	}
	/**界面按钮初始化*/
	private void initView() {
		mBtnCopy = (Button) findViewById(R.id.Btn_copy);
		mBtnEmail = (Button) findViewById(R.id.Btn_email);
		mTxtTackingNum = (TextView) findViewById(R.id.texttackingNum);
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_copy:
			// The copy runs only when CommonUtil.isFastDoubleClick says the tap is not a rapid
			// repeat of the previous one.
			if (!CommonUtil.isFastDoubleClick(2.0f)) {
				myClip = ClipData.newPlainText("text",labelLink);
				myClipboard.setPrimaryClip(myClip);
				toast("复制成功");
			}
			break;
		case R.id.Btn_email:
			// The preference is read on every click, so the dialog opens with the address saved by
			// the most recent successful send.
			oldEmail = Pref.getString(this, "send_label_email", "");//读取上次发送的邮箱地址
			dialog();//写入邮箱地址弹出框
			break;
		default:
			break;
		}
	}

	/**写入邮箱地址弹出框*/
	private void dialog() {
		mDialog = new Dialog(this, R.style.common_dialog);//设置风格
		mDialog.setContentView(R.layout.email_dialog);//新的视图界面
		// Touching outside does not close the dialog; it closes only through the cancel button or
		// a successful send.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		final EditText mViewemail = (EditText) mDialog.findViewById(R.id.input_email0);
		mViewemail.setText(oldEmail);

		mDialog.findViewById(R.id.input_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {//点击确定输入框
						try {
							if (!CommonUtil.isFastDoubleClick(2.0f)) {
								String email = mViewemail.getText().toString().trim();
								// Blank input is checked before the format, so an empty field gets
								// its own message; only a well-formed address reaches
								// SendLabelToEmail, and the dialog stays open while the request
								// runs.
								if (StringUtils.isBlank(email)) {
									toast("请输入邮箱");
								} else if (!CommonUtil.isEmail(email)) {
									toast("邮箱格式不正确");
								} else {
									SendLabelToEmail(email);//发送邮件到邮箱
								}

							}
						} catch (Exception e) {
						}
					}

				});
		mDialog.findViewById(R.id.input_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}

				});
	}

	/**发送标签到特定邮箱*/
	private void SendLabelToEmail(final String email) {
		String timestamp = CommonUtil.getTimestamp();
		// A LinkedHashMap keeps OrderID ahead of Email when the signature is built with the
		// timestamp; the same timestamp and values are then posted as ts, OrderID and Email, so
		// the signature covers exactly what is sent.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("OrderID", orderID);
		map.put("Email", email);
		String sign = CommonUtil.createIntnetSign(map, timestamp);

		RequestParams params = new RequestParams();
		params.put("ts", timestamp);//当前时间
		params.put("sign", sign);//签名
		params.put("OrderID", orderID);
		params.put("Email", email);

		// This loading dialog is dismissed in both the success and the failure callback.
		final Dialog dialog = DailogUtil.showLoadingDialog(this);//loading

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				dialog.dismiss();//取消加载框
				String status = JsonUtil.getJsonValue(response, "Status");
				// Only a Status of "0" counts as success, and only then is the address saved and
				// the input dialog closed; any other status leaves the typed address in place for
				// a retry.
				if ("0".equals(status)) {
					ToastUtil.showShort(IntelligentShipSuccessActivity.this,"邮件发送成功，请查收！");
					Pref.putString(IntelligentShipSuccessActivity.this, "send_label_email", email);//发送邮件地址保存到本地，最新的发送的邮箱
					mDialog.dismiss();//弹窗关闭
				} else {
					ToastUtil.showShort(IntelligentShipSuccessActivity.this,"邮件发送失败，请重试！");
				}
			}

			@Override
			public void onFailure(Throwable error, String response) {
				dialog.dismiss();
			}

		};

		String url = "https://net.vendor.example:446/api/Order/SendLabelToEmail";
		AsyncHttpUtilClient.post(url, params, handler);
	}

	@Override
	protected String $getTitle() {
		return "提交详情";
	}

	@Override
	protected int $getLayout() {
		return R.layout.intelligentship_success;
	}

}
