/*
 * Form screen that collects a contact name, phone, email and message and submits them as a JSON
 * request to the customer-manager service. Phone and email are prefilled from preferences, and
 * requestType comes from the launching intent. btnFlag blocks repeat taps from the first submit
 * until the email check fails or a response arrives; a successful response closes the screen.
 */
package com.vellatix.haiyitong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;

/** 联系专属客服经理 */
public class ContactCustomerServiceManagerActivity extends Base implements View.OnClickListener{

	private EditText mEditName;
	private EditText mEditPhone;
	private EditText mEditEmail;
	private EditText mEditleaveamessage;
	private Button mBtn;
	/**
	 * Hides Base's memberId and is read with an empty default instead of null.
	 */
	private String memberId;
	private String phone, email;
	/**
	 * Null when the launching intent has no requestType extra; it is sent as is.
	 */
	private String requestType;
	
	/**
	 * 提交数据后按钮不可用
	 */
	private boolean btnFlag = false;

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		mBtn.setOnClickListener(this);
	}

	private void initData() {
		requestType = getIntent().getStringExtra("requestType");//1云收货站
		memberId = Pref.getString(this, "MEMBERID", "");
		phone = Pref.getString(this, "PHONE", null);
		email = Pref.getString(this, "EMAIL", null);
		// Either value may be null when nothing is stored, leaving the field empty.
		mEditPhone.setText(phone);
		mEditEmail.setText(email);
	}

	private void initView() {
		mEditName = (EditText) findViewById(R.id.edit_name);
		mEditPhone = (EditText) findViewById(R.id.edit_phone);
		mEditEmail = (EditText) findViewById(R.id.edit_email);
		mEditleaveamessage = (EditText) findViewById(R.id.edit_leaveamessage);
		mBtn = (Button) findViewById(R.id.Btn_submit);
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "联系专属客服经理";
	}

	@Override
	protected int $getLayout() {
		return R.layout.contactcustomerservicemanager_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_submit:
			// Further taps are ignored until btnFlag is cleared by a failed email check or a
			// response.
			if (!btnFlag) {
				btnFlag = true;
				submit();
			}
			break;
		}
	}

	private void submit() {
		String contactName = mEditName.getText().toString().trim();
		String contactTel = mEditPhone.getText().toString().trim();
		String contactEmail = mEditEmail.getText().toString().trim();
		String comments = mEditleaveamessage.getText().toString().trim();
		// Email is optional; only a non-blank value is checked, and a bad one re-enables the
		// button without sending.
		if (StringUtils.isNotBlank(contactEmail)) {
			if (!CommonUtil.isEmail(contactEmail)) {
				toast("邮箱格式不正确");
				btnFlag = false;
				return;
			}
		}
		// Trimmed values, empty ones included, go into the request along with the member ID and
		// request type.
		String requestInfo = new CreatParamJson()
			.add("MemberID", memberId)
			.add("ContactName", contactName)
			.add("ContactTel", contactTel)
			.add("ContactEmail", contactEmail)
			.add("Comments", comments)
			.add("RequestType", requestType)
			.toString();
		HttpServiceOther.SubmitRequestToCustomerManager(mHttpClient, requestInfo, this, null); //联系专属客服经理，共享服务
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Only the response for this endpoint is handled; Status 0 means success and closes the
		// screen, and any other value keeps the form for another try.
		if (url.equals("https://net.shopapp.example:446/api/Account/SubmitRequestToCustomerManager")) {//联系专属客服经理_共享服务
			btnFlag = false;
			String status = JsonUtil.getJsonValue(result, "Status");
			if ("0".equals(status)) {
				ToastUtil.showShort(this, "提交成功");
				finish();
			} else {
				ToastUtil.showShort(this, "提交失败");
			}
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
		// Re-enables submit after a failure on any request.
		btnFlag = false;
		ToastUtil.showShort(this, "网络错误");
	}
}
