/*
 * Resets the login password in two steps: getCode makes a random code on the device, asks the
 * server to text it to the +86 number, and on success remembers the number and code and starts a
 * 60-second resend countdown. submit then checks the typed number and code against those
 * remembered values, checks the new password, and posts number and password, signed with a
 * timestamp, to the reset endpoint. onClick routes the two buttons to these methods, and
 * onDestroyView stops the countdown.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.NumberHelper;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 找回登录密码：手机号 + 短信验证码 + 新密码
 */
public class FindPwdByPhone extends Fragment implements OnClickListener {

	private EditText mETPhone, mETCode, mETpwd01, mETpwd02;
	private TextView mTxtgetCode;
	private LinearLayout mLLSubmit;
	/**
	 * Created in onCreateView, started only after a send succeeds, and cancelled in onDestroyView.
	 */
	private TimeCount time;
	/**
	 * The code sent in the last successful SMS request; submit compares the typed code with it.
	 */
	private String mCodeNum;// 验证码
	private String HIDE_CODE = "9527";
	/**
	 * The number the last successful code went to; it stays blank until then, which makes submit
	 * ask for a code first.
	 */
	private String mRegNum;
	/**
	 * Country calling code, shown as "+86" and put before the number in the SMS request, so a
	 * typed "12345" is sent as "8612345".
	 */
	private String scode = "86";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_pwd_byphone, container, false);
		// 60000 ms in all with a tick every 1000 ms, so the label counts down about 60 seconds.
		time = new TimeCount(60000, 1000);
		mETPhone = (EditText) view.findViewById(R.id.ET_phone);
		mETCode = (EditText) view.findViewById(R.id.ET_code);
		mETpwd01 = (EditText) view.findViewById(R.id.ET_newPwd01);
		mETpwd02 = (EditText) view.findViewById(R.id.ET_newPwd02);
		mTxtgetCode = (TextView) view.findViewById(R.id.Txt_getCode);
		mLLSubmit = (LinearLayout) view.findViewById(R.id.LL_submit);
		TextView countryCode = (TextView) view.findViewById(R.id.country_code);
		countryCode.setText("+" + scode);
		mTxtgetCode.setOnClickListener(this);
		mLLSubmit.setOnClickListener(this);
		return view;
	}

	private void getCode() {
		String phone = mETPhone.getText().toString().trim();
		if (StringUtils.isBlank(phone)) {
			ToastUtil.showShort(getActivity(), "请输入手机号码");
			return;
		}
		// Both values are captured as finals so that the callback stores them only when the server
		// confirms the send.
		final String codeNum = String.valueOf(NumberHelper.ranDomNum());
		final String mobile = phone;
		// This exact string goes into both the sign map and the request parameters, so both carry
		// the same condition text.
		String condition = "{\"smsType\":\"2\",\"mobile\":\"" + scode + phone + "\",\"countryType\":\"1\",\"contents\":\"" + codeNum + "\"}";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("condition", condition);
		String ts = CommonUtil.getTimestamp();
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		// The sign is built from the condition map and the same ts value that is sent with it.
		params.put("sign", CommonUtil.createIntnetSign(map, ts));
		params.put("condition", condition);
		AsyncHttpUtilClient.post("https://mobile.shop.example:446/mobileMsg/sendSMSCodeInAPP", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Response response = JSON.parseObject(content, Response.class);
				// Only resultCode "0" counts as sent; a null parse result or any other code shows
				// the failure toast and leaves the earlier number and code in place.
				if (response != null && "0".equals(response.resultCode)) {
					ToastUtil.showShort(getActivity(), "短信已发送噢!");
					mRegNum = mobile;
					mCodeNum = codeNum;
					// The button stays disabled until TimeCount.onFinish enables it again.
					mTxtgetCode.setEnabled(false);
					time.start();
				} else {
					ToastUtil.showShort(getActivity(), "抱歉，短信发送失败!请重试！");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showShort(getActivity(), "网络出错");
			}
		});
	}

	private void submit() {
		String phone = mETPhone.getText().toString().trim();
		String code = mETCode.getText().toString().trim();
		String pwd01 = mETpwd01.getText().toString().trim();
		String pwd02 = mETpwd02.getText().toString().trim();
		// The checks run in this order, and only the first failing one shows its toast; nothing is
		// sent unless all pass.
		if (StringUtils.isBlank(mRegNum)) {
			ToastUtil.showShort(getActivity(), "请先获取验证码!");
		} else if (!mRegNum.equals(phone)) {
			ToastUtil.showShort(getActivity(), "您的手机号码与获取验证码手机不符，请重新输入!");
		} else if (!code.equals(mCodeNum)) {
			ToastUtil.showShort(getActivity(), "验证码不正确，请重新输入！");
		} else if (pwd01.length() < 6 || pwd01.length() > 18) {
			ToastUtil.showShort(getActivity(), "请输入6-18位新密码！");
		} else if (!pwd01.equals(pwd02)) {
			ToastUtil.showShort(getActivity(), "新密码与确认密码不一致");
		} else {
			// An ordered fastjson object keeps insertion order, so the serialized text lists Phone
			// before Password, and that same text is signed and sent.
			JSONObject infoObj = new JSONObject(true);
			infoObj.put("Phone", phone);
			infoObj.put("Password", pwd01);
			String info = infoObj.toJSONString();
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("ParamsInfo", info);
			String ts = CommonUtil.getTimestamp();
			RequestParams params = new RequestParams();
			params.put("ts", ts);
			params.put("sign", CommonUtil.createIntnetSign(map, ts));
			params.put("ParamsInfo", info);
			// The dialog is dismissed in both the success and the failure callback.
			final ProgressDialog dlg = ProgressDialog.show(getActivity(), "", "请稍等");
			AsyncHttpUtilClient.post("https://net.shop.example:446/api/Account/RetrievePwd", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					dlg.dismiss();
					// A null parse result or any Status other than "0" shows the not-registered
					// toast.
					RegisterActivity.Item item = JSON.parseObject(content, RegisterActivity.Item.class);
					if (item != null && "0".equals(item.Status)) {
						ToastUtil.showShort(getActivity(), "密码已重置，请用新密码登录");
						// Closes the host activity once the reset is confirmed.
						getActivity().finish();
					} else {
						ToastUtil.showShort(getActivity(), "该手机号未注册");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					dlg.dismiss();
					ToastUtil.showShort(getActivity(), "网络出错");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Txt_getCode:
			getCode();
			break;
		case R.id.LL_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown so onTick and onFinish no longer update the label after the view is
		// torn down.
		time.cancel();
		super.onDestroyView();
	}

	/** 倒计数 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Makes the resend button usable again when the 60 seconds are over.
			mTxtgetCode.setText("重新获取");
			mTxtgetCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 45500 ms left shows "重新获取（45秒）".
			mTxtgetCode.setText("重新获取（" + millisUntilFinished / 1000 + "秒）");
		}
	}
}
