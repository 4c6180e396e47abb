/*
 * Lets the user rate an order on one screen and posts the ratings to the server. The user taps one
 * of three overall grade panels and sets a one-to-five star score in each of three star rows.
 * Intent extras supply the brand, colour, order id and product image shown at the top. The chosen
 * grade is kept in `feel` and the star scores in `codes`. `eval_submit` checks that all four
 * ratings are set, builds one JSON string, signs it with a timestamp and posts it. A reply with
 * Status "0" returns `RESULT_OK` to the caller and closes the screen.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GetPinJiaInfo extends Base implements OnClickListener {
	boolean good = false;
	boolean nice = false;
	boolean bad = false;
	private LinearLayout L_Good, L_Nice, L_Bad;
	/**
	 * One score per star row: index 0 for iv1–iv5, 1 for iv6–iv10, 2 for iv11–iv15. Each stays
	 * null until a star in that row is tapped and then holds "1" to "5"; `eval_submit` uses
	 * `isBlank` to catch rows the user never touched.
	 */
	private String[] codes = new String[3];
	private TextView evla_brand, eval_color;
	private TextView tv, dialog_address_ET;
	private String p_code;
	private String product_img;
	private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11,
			iv12, iv13, iv14, iv15, sto_img;
	private List<ImageView> Listiv1 = new ArrayList<ImageView>();
	private List<ImageView> Listiv2 = new ArrayList<ImageView>();
	private List<ImageView> Listiv3 = new ArrayList<ImageView>();
	/**
	 * Stays 0 until a grade panel is tapped, which lets `eval_submit` detect a missing grade.
	 * After that it holds 1 for Good, 2 for Nice or 3 for Bad, sent as EvaluationGradeCode.
	 */
	int feel = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `initView` must run first, because `initData` writes into the TextViews and ImageView
		// that `initView` looks up.
		initView();
		initData();
	}

	private void initData() {
		String brand = getIntent().getStringExtra("brand");
		String color = getIntent().getStringExtra("color");
		evla_brand.setText(brand);
		eval_color.setText(color);
		p_code = getIntent().getStringExtra("orderId");
		product_img = getIntent().getStringExtra("sto_img");
		
		// The image loads only when the extra is present and non-empty. Picasso fetches the image
		// base URL plus that path, centre-cropped to the width and height in `sto_img`'s layout
		// params.
		if (product_img!=null&&product_img.length()>0) {
			Picasso.with(this)
					.load(Const.getIMG_URL(this) + product_img)
					.centerCrop()
					.resize(sto_img.getLayoutParams().width,
							sto_img.getLayoutParams().height).into(sto_img);
		}
		tv.setText("订单号：" + p_code);

	}

	private void initView() {
		L_Good = (LinearLayout) findViewById(R.id.bill_Good);
		L_Nice = (LinearLayout) findViewById(R.id.bill_Nice);
		L_Bad = (LinearLayout) findViewById(R.id.bill_Bad);
		evla_brand = (TextView) findViewById(R.id.evla_brand);
		eval_color = (TextView) findViewById(R.id.eval_color);
		tv = (TextView) findViewById(R.id.evla_Code);
		dialog_address_ET = (TextView) findViewById(R.id.dialog_address_ET);
		sto_img = (ImageView) findViewById(R.id.sto_img);

		iv1 = (ImageView) findViewById(R.id.smlie_01);
		iv2 = (ImageView) findViewById(R.id.smlie_02);
		iv3 = (ImageView) findViewById(R.id.smlie_03);
		iv4 = (ImageView) findViewById(R.id.smlie_04);
		iv5 = (ImageView) findViewById(R.id.smlie_05);
		// Each list holds its row's stars from left to right. `changeColor` relies on this order,
		// so star n must sit at index n-1.
		Listiv1.add(iv1);
		Listiv1.add(iv2);
		Listiv1.add(iv3);
		Listiv1.add(iv4);
		Listiv1.add(iv5);
		iv6 = (ImageView) findViewById(R.id.smlie_06);
		iv7 = (ImageView) findViewById(R.id.smlie_07);
		iv8 = (ImageView) findViewById(R.id.smlie_08);
		iv9 = (ImageView) findViewById(R.id.smlie_09);
		iv10 = (ImageView) findViewById(R.id.smlie_10);
		Listiv2.add(iv6);
		Listiv2.add(iv7);
		Listiv2.add(iv8);
		Listiv2.add(iv9);
		Listiv2.add(iv10);
		iv11 = (ImageView) findViewById(R.id.smlie_11);
		iv12 = (ImageView) findViewById(R.id.smlie_12);
		iv13 = (ImageView) findViewById(R.id.smlie_13);
		iv14 = (ImageView) findViewById(R.id.smlie_14);
		iv15 = (ImageView) findViewById(R.id.smlie_15);
		Listiv3.add(iv11);
		Listiv3.add(iv12);
		Listiv3.add(iv13);
		Listiv3.add(iv14);
		Listiv3.add(iv15);
		L_Good.setOnClickListener(this);
		L_Nice.setOnClickListener(this);
		L_Bad.setOnClickListener(this);
		// Every star listener repaints its row and stores its score. Star k in row r calls
		// `changeColor(k, r)` and sets `codes[r-1]` to k; for example, iv8 calls `changeColor(3,
		// 2)` and stores "3" in `codes[1]`.
		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(1, 1);
				codes[0] = String.valueOf(1);
			}
		});
		iv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(2, 1);
				codes[0] = String.valueOf(2);
			}
		});
		iv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(3, 1);
				codes[0] = String.valueOf(3);
			}
		});
		iv4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(4, 1);
				codes[0] = String.valueOf(4);
			}
		});
		iv5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(5, 1);
				codes[0] = String.valueOf(5);
			}
		});

		iv6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(1, 2);
				codes[1] = String.valueOf(1);
			}
		});
		iv7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(2, 2);
				codes[1] = String.valueOf(2);
			}
		});
		iv8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(3, 2);
				codes[1] = String.valueOf(3);
			}
		});
		iv9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(4, 2);
				codes[1] = String.valueOf(4);
			}
		});
		iv10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(5, 2);
				codes[1] = String.valueOf(5);
			}
		});

		iv11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(1, 3);
				codes[2] = String.valueOf(1);
			}
		});
		iv12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(2, 3);
				codes[2] = String.valueOf(2);
			}
		});
		iv13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(3, 3);
				codes[2] = String.valueOf(3);
			}
		});
		iv14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(4, 3);
				codes[2] = String.valueOf(4);
			}
		});
		iv15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeColor(5, 3);
				codes[2] = String.valueOf(5);
			}
		});
	}

	/**
	 * `i` is how many stars to light and `q` picks the row: 1 or 2, with any other value meaning
	 * row 3. The first loop paints indices 0 to i-1 red and the second paints the rest gray. For
	 * example, i=3, q=2 makes Listiv2[0..2] red and [3..4] gray, so tapping a lower star dims the
	 * higher ones.
	 */
	protected void changeColor(int i, int q) {
		if (q == 1) {
			for (int f = 0; f < i; f++) {
				Listiv1.get(f).setImageResource(R.drawable.star_red);
			}
			for (int a = i; a < Listiv1.size(); a++) {
				Listiv1.get(a).setImageResource(R.drawable.star_gray);
			}
			
		} else if (q == 2) {
			for (int f = 0; f < i; f++) {
				Listiv2.get(f).setImageResource(R.drawable.star_red);
			}
			for (int a = i; a < Listiv2.size(); a++) {
				Listiv2.get(a).setImageResource(R.drawable.star_gray);
			}
		
		} else {
			for (int f = 0; f < i; f++) {
				Listiv3.get(f).setImageResource(R.drawable.star_red);
			}
			for (int a = i; a < Listiv2.size(); a++) {
				Listiv3.get(a).setImageResource(R.drawable.star_gray);
			}
		}
	}

	@Override
	protected String $getTitle() {
		return "评价";
	}

	@Override
	protected int $getLayout() {
		return R.layout.bill_pinjia;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	/**
	 * All three panels are grayed before the tapped one is reddened, so only one panel ever shows
	 * as selected.
	 */
	private void reset() {
		L_Good.setBackgroundResource(R.drawable.smlie_gray);
		L_Nice.setBackgroundResource(R.drawable.smlie_gray);
		L_Bad.setBackgroundResource(R.drawable.smlie_gray);
		feel=1;
	}

	@Override
	public void onClick(View v) {

		reset();
		// Maps the tapped panel to its grade and highlights it; these three panels are the only
		// views using this listener.
		switch (v.getId()) {
		case R.id.bill_Bad:
			L_Bad.setBackgroundResource(R.drawable.smlie_red);
			feel=3;
			break;
		case R.id.bill_Good:
			L_Good.setBackgroundResource(R.drawable.smlie_red);
			feel=1;
			break;

		case R.id.bill_Nice:
			L_Nice.setBackgroundResource(R.drawable.smlie_red);
			feel=2;
			break;
		}

	}

	/**
	 * Validation runs in a fixed order: grade, then delivery, service and description scores. The
	 * first missing item shows its own prompt and no request is sent. With grade 2 and scores 5,
	 * 4, 3, the JSON carries EvaluationGradeCode "2", DeliverEvaluation "5", ServicesEvaluation
	 * "4" and DescribleEvaluation "3", all as quoted strings.
	 */
	public void eval_submit(View view) {
		String note = dialog_address_ET.getText().toString();
		if (feel == 0) {
			toast("请给出评价");
		} else if (StringUtils.isBlank(codes[0])) {
			toast("请给发货速度打分");
		} else if (StringUtils.isBlank(codes[1])) {
			toast("请给服务态度打分");
		} else if (StringUtils.isBlank(codes[2])) {
			toast("请给产品相符打分");
		} else {
			// the user's comment is written as an escaped JSON string
			String EvaluateInfo = "{\"OrderID\":\""
					+ p_code + "\",\"EvaluationComents\":"
					+ JSON.toJSONString(note) + ",\"EvaluationGradeCode\":\""
					+ String.valueOf(feel)
					+ "\",\"DeliverEvaluation\":\"" + codes[0]
					+ "\",\"ServicesEvaluation\":\"" + codes[1]
					+ "\",\"DescribleEvaluation\":\"" + codes[2]+"\"}";
			String url = "https://shop.example:446/api/Order/EvaluateOrder";
			// The signature covers this map and the timestamp. The same ts value and EvaluateInfo
			// string are then sent as request parameters, so the server receives exactly what was
			// signed.
			LinkedHashMap<String, String> paramLink = new LinkedHashMap<String, String>();
			paramLink.put("EvaluateInfo", EvaluateInfo);
			String timestamp = CommonUtil.getTimestamp();
			String sign = CommonUtil.createIntnetSign(paramLink, timestamp);
			RequestParams params = new RequestParams();
			params.put("ts", timestamp);
			params.put("sign", sign);
			params.put("EvaluateInfo", EvaluateInfo);
			// The loading dialog opens before the post, and both callbacks close it whatever the
			// outcome.
			DailogUtil.showLoadingDialog(this);
			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					DailogUtil.cancleLoadingDialog();
					// Only Status "0" counts as success; any other status leaves the screen open
					// with the entries intact so the user can submit again.
					if ("0".equals(JSON.parseObject(response,
							Response.class).Status)) {
						toast("评价成功");
						setResult(RESULT_OK);
						finish();
					} else {
						toast("评价失败");
					}
				}

				@Override
				public void onFailure(Throwable e, String response) {
					// On a network failure the dialog closes and the screen stays, keeping every
					// rating already entered.
					DailogUtil.cancleLoadingDialog();
					toast("网络出错");
				}
			};
			AsyncHttpUtilClient.post(url, params, handler);
		}
	}
}
