/*
 * Shows up to five type 4 order pictures in a single row and lets the user confirm the order. On
 * creation it reads the screen width, binds five views, takes the order id from the intent, and
 * posts a signed picture request. submit posts a signed confirmation that includes the stored
 * member id. On status "0" it returns RESULT_OK to the caller and closes the screen.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

// 确认订单
public class GetConfirmOrder extends Base {

	private TextView confirm_tv;
	private String confirm_code;
	private ImageView iv_a, iv_b, iv_c, iv_d, iv_e;
	int screenWidth;
	ViewGroup.LayoutParams iv_param;
	/**
	 * Five thumbnail views in layout order; their count caps how many pictures are drawn.
	 */
	private List<ImageView> iv = new ArrayList<ImageView>();
	/**
	 * Uses GetCheckSto.ItemImage, so each entry carries only a relative PicURL.
	 */
	private List<GetCheckSto.ItemImage> iv_list = new ArrayList<GetCheckSto.ItemImage>();

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// Order matters here. Views are bound first, then confirm_code is read, and load needs
		// confirm_code for its signature.
		initView();
		initData();
		load();
	}

	private void initView() {
		confirm_tv = (TextView) findViewById(R.id.confirm_code);
		iv_a = (ImageView) findViewById(R.id.iv_a);
		iv_b = (ImageView) findViewById(R.id.iv_b);
		iv_c = (ImageView) findViewById(R.id.iv_c);
		iv_d = (ImageView) findViewById(R.id.iv_d);
		iv_e = (ImageView) findViewById(R.id.iv_e);
		iv.add(iv_a);
		iv.add(iv_b);
		iv.add(iv_c);
		iv.add(iv_d);
		iv.add(iv_e);
	}

	private void initData() {
		confirm_code = getIntent().getStringExtra("orderId");
		confirm_tv.setText("订单号：" + confirm_code);
	}

	private void load() {
		String url = "https://api.orders.example:446/api/Order/GetOrderPic";
		final String ts = CommonUtil.getTimestamp();

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("OrderID", confirm_code);
		// The signed map and the request params must carry the same OrderID and PicType values.
		map.put("PicType", "4");
		final String sign = CommonUtil.createIntnetSign(map, ts);

		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("OrderID", confirm_code);
		params.put("PicType", "4");

		final ProgressDialog dlg = ProgressDialog.show(GetConfirmOrder.this, "", "请稍等");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				dlg.dismiss();
				// A malformed body, or a parse that yields no list, lands in the catch and shows a
				// load-failure toast instead of crashing.
				try {
					String json = response;
					iv_list = JSON.parseArray(json, GetCheckSto.ItemImage.class);
					int length = 0;
					// With 8 pictures only the first 5 are drawn; with 2, three views keep their
					// earlier visibility.
					if (iv_list.size() > 5) {
						length = 5;
					} else {
						length = iv_list.size();
					}
					for (int k = 0; k < length; k++) {
						iv.get(k).setVisibility(View.VISIBLE);
						iv_param = iv.get(k).getLayoutParams();
						// Same square sizing as the other screen: the width minus 60 dp, split
						// five ways with integer division.
						iv_param.height = (screenWidth - Pref.dip2px(GetConfirmOrder.this, 60)) / 5;
						iv_param.width = (screenWidth - Pref.dip2px(GetConfirmOrder.this, 60)) / 5;

						Picasso.with(GetConfirmOrder.this)
								.load(Const.getIMG_URL(GetConfirmOrder.this) + iv_list.get(k).PicURL).centerCrop()
								.placeholder(R.drawable.icon_addpic).resize(iv_param.width, iv_param.height)
								.into(iv.get(k));
						Uri.parse(StringUtil.subStringPic(Const.getIMG_URL(GetConfirmOrder.this) + iv_list.get(k).PicURL));

					}

				} catch (Exception e) {
					toast("图片加载失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dlg.dismiss();
				toast("网络出错");
			}
		};

		AsyncHttpUtilClient.post(url, params, handler);

	}

	@Override
	protected String $getTitle() {
		return "确认订单";
	}

	@Override
	protected int $getLayout() {
		return R.layout.order_confirm;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	public void submit(View v) {
		String url = "https://api.orders.example:446/api/Order/ConfirmOrderByClient";
		final String ts = CommonUtil.getTimestamp();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("OrderID", confirm_code);
		// Default "0" is used when no member id is stored.
		map.put("MemberID", Pref.getString(GetConfirmOrder.this, "MEMBERID", "0"));
		final String sign = CommonUtil.createIntnetSign(map, ts);

		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("OrderID", confirm_code);
		params.put("MemberID", Pref.getString(GetConfirmOrder.this, "MEMBERID", "0"));

		final ProgressDialog dlg = ProgressDialog.show(GetConfirmOrder.this, "", "请稍等");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				dlg.dismiss();
				try {
					String json = response;
					Response result = JSON.parseObject(json, Response.class);
					if ("0".equals(result.Status)) {
						toast("确认成功");
						// RESULT_OK lets a caller that started this screen for a result see that
						// the order was confirmed.
						setResult(RESULT_OK);
						finish();
					} else {
						toast("确认失败，请重新操作");
					}
				} catch (Exception e) {
					// Reached when the reply cannot be parsed; the outcome is unknown, so the
					// toast points the user to the order status.
					toast("数据解析出错，请查看订单状态");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The dialog is dismissed on failure too, so it never stays on screen.
				dlg.dismiss();
				toast("网络出错");
			}
		};
		AsyncHttpUtilClient.post(url, params, handler);
	}
}
