/*
 * Password-recovery screen that asks the server to send a reset e-mail. Tapping submit checks the
 * trimmed address against Android's e-mail pattern. The request is then signed: the Email field
 * and a timestamp go through CommonUtil, and the same timestamp and signature are sent with the
 * address. The server's Status picks which toast is shown.
 */
package com.vellatix.haiyitong.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;

/**
 * 找回登录密码：向注册邮箱发送重置密码的邮件
 */
public class FindPwdByEmail extends Fragment {

	/**
	 * Set in onCreateView, so submit can only run after the view exists.
	 */
	private EditText mETEmail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_pwd_byemail, container, false);
		mETEmail = (EditText) view.findViewById(R.id.ET_email);
		LinearLayout submit = (LinearLayout) view.findViewById(R.id.LL_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return view;
	}

	private void submit() {
		String email = mETEmail.getText().toString().trim();
		// An empty or blank entry fails this pattern too, so no request is sent without an
		// address.
		if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			ToastUtil.showShort(getActivity(), "请输入正确的邮箱");
			return;
		}
		// The map holds only the fields covered by the signature; LinkedHashMap keeps them in
		// insertion order.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("Email", email);
		// The same ts value goes into the signature and into the request, so both sides sign the
		// same input.
		String ts = CommonUtil.getTimestamp();
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", CommonUtil.createIntnetSign(map, ts));
		params.put("Email", email);
		// The response is parsed with RegisterActivity.Item, which has the Status field checked
		// below.
		AsyncHttpUtilClient.post("https://net.shop.example:446/api/Account/RetrievePwdByEmail", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				RegisterActivity.Item item = JSON.parseObject(content, RegisterActivity.Item.class);
				// A null parse result and any Status other than "0" both lead to the
				// not-registered toast.
				if (item != null && "0".equals(item.Status)) {
					ToastUtil.showShort(getActivity(), "重置密码的邮件已发送，请查收");
				} else {
					ToastUtil.showShort(getActivity(), "该邮箱未注册");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Any network or HTTP failure shows one generic toast, whatever the error was.
				ToastUtil.showShort(getActivity(), "网络出错");
			}
		});
	}
}
