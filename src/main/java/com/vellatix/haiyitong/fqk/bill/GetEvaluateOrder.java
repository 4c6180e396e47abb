/*
 * Shows a read-only view of an order's existing evaluation. onCreate runs initView, initData and
 * load in that order. initView binds the views, groups the fifteen star images into three rows of
 * five, locks the comment box and hides the submit button. initData fills the order summary from
 * Intent extras. load posts a signed request for the order id, and its callback writes the
 * comment, highlights one grade panel and paints the red stars into the rows that initView built.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单评价界面
 */
public class GetEvaluateOrder extends Base// 评价界面
{
	/**
	 * Each row gets five star views in screen order (smlie_01 to 05, 06 to 10, then 11 to 15), so
	 * index 0 is the first star lit by the callback in load.
	 */
	private List<ImageView> Listiv1 = new ArrayList<ImageView>();
	private List<ImageView> Listiv2 = new ArrayList<ImageView>();
	private List<ImageView> Listiv3 = new ArrayList<ImageView>();

	/*
	 * 评价界面图片
	 */
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView iv5;
	private ImageView iv6;
	private ImageView iv7;
	private ImageView iv8;
	private ImageView iv9;
	private ImageView iv10;
	private ImageView iv11;
	private ImageView iv12;
	private ImageView iv13;
	private ImageView iv14;
	private ImageView iv15;

	private EditText et;
	private ImageView sto_img;// 商品图片
	private TextView evla_code;// 订单编号
	private TextView evla_brand;// 品牌
	private TextView eval_color;// 颜色
	private TextView price;// 总价
	private Button mButtonSub;// 提交评价(隐藏)
	/**
	 * Order id taken from the "orderId" extra and shown as the order number.
	 */
	private String orderid;
	private LinearLayout L_Good;
	private LinearLayout L_Nice;
	private LinearLayout L_Bad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first, because initData and the callback in load both write into the
		// views it looks up and the star lists it fills.
		super.onCreate(savedInstanceState);
		this.initView();
		this.initData();
		this.load();
	}

	@Override
	protected String $getTitle() {
		return "查看评价";
	}

	@Override
	protected int $getLayout() {
		return R.layout.bill_pinjia;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	private void initView() {
		L_Good = (LinearLayout) findViewById(R.id.bill_Good);
		L_Nice = (LinearLayout) findViewById(R.id.bill_Nice);
		L_Bad = (LinearLayout) findViewById(R.id.bill_Bad);

		iv1 = (ImageView) findViewById(R.id.smlie_01);
		iv2 = (ImageView) findViewById(R.id.smlie_02);
		iv3 = (ImageView) findViewById(R.id.smlie_03);
		iv4 = (ImageView) findViewById(R.id.smlie_04);
		iv5 = (ImageView) findViewById(R.id.smlie_05);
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

		sto_img = (ImageView) findViewById(R.id.sto_img);
		et = (EditText) findViewById(R.id.dialog_address_ET);
		// The comment box only displays the stored comment, so editing is turned off.
		et.setEnabled(false);

		evla_code = (TextView) findViewById(R.id.evla_Code);
		evla_brand = (TextView) findViewById(R.id.evla_brand);
		eval_color = (TextView) findViewById(R.id.eval_color);
		price = (TextView) findViewById(R.id.price);

		mButtonSub = (Button) findViewById(R.id.eval_submit);
		// Nothing is submitted from this screen, so the submit button is removed from the layout.
		mButtonSub.setVisibility(View.GONE);

	}

	private void initData() {
		orderid = this.getIntent().getStringExtra("orderId");
		String color = this.getIntent().getStringExtra("color");
		String brand = this.getIntent().getStringExtra("brand");
		String price_total = this.getIntent().getStringExtra("toTalPrice");
		String orderPic = this.getIntent().getStringExtra("orderPic");
		price.setText("￥ " + price_total);
		evla_code.setText(orderid);
		evla_brand.setText(brand);
		eval_color.setText(color);
		// The picture loads only when a non-blank path arrives. The path is appended to the image
		// base URL, and the result is resized to the width and height set in the view's layout
		// params.
		if (StringUtils.isNotBlank(orderPic)) {
			Picasso.with(this)
					.load(Const.getIMG_URL(this) + orderPic)
					.centerCrop()
					.placeholder(R.drawable.moren)
					.resize(sto_img.getLayoutParams().width,
							sto_img.getLayoutParams().height).into(sto_img);
		}

	}

	private void load() {
		String orderId = getIntent().getStringExtra("orderId");
		// The map carries the same OrderID and timestamp that are later posted, so the server
		// receives exactly the values that went into the sign.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("OrderID", orderId);
		String timestamp = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, timestamp);

		String url = "https://api.example:446/api/Order/GetEvaluateInfo";
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		params.put("OrderID", orderId);
		// The loading dialog is dismissed in both the success and the failure callback.
		final Dialog dlg = DailogUtil.showLoadingDialog(this);

		AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
				dlg.dismiss();
				// The response body is parsed into the evaluation item type defined in
				// CheckEvaluateOrder.
				CheckEvaluateOrder.Item_Eval ie = JSON.parseObject(result, CheckEvaluateOrder.Item_Eval.class);
				et.setText(ie.EvaluationComents);
				// Exactly one grade panel is highlighted: "1" marks Good, "2" marks Nice, and any
				// other code, including null, marks Bad.
				if ("1".equals(ie.EvaluationGradeCode)) {

					L_Good.setBackgroundResource(R.drawable.smlie_red);

				} else if ("2".equals(ie.EvaluationGradeCode)) {
					L_Nice.setBackgroundResource(R.drawable.smlie_red);
				} else {
					L_Bad.setBackgroundResource(R.drawable.smlie_red);
				}

				// The three star counts come back as strings and are parsed here. Each is kept to a
				// whole number from 0 to 5, since each row holds five views. For example, "3"
				// turns the first three stars red and leaves the last two as they are.
				for (int i = 0; i < starCount(ie.DeliverEvaluation, Listiv1.size()); i++) {
					Listiv1.get(i).setImageResource(R.drawable.star_red);
				}
				for (int j = 0; j < starCount(ie.ServicesEvaluation, Listiv2.size()); j++) {
					Listiv2.get(j).setImageResource(R.drawable.star_red);
				}
				for (int k = 0; k < starCount(ie.DescribleEvaluation, Listiv3.size()); k++) {
					Listiv3.get(k).setImageResource(R.drawable.star_red);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the stars and panels keep their layout defaults, and only a network
				// error toast is shown.
				dlg.dismiss();
				toast("网络出错");
			}
		};
		// The post is asynchronous, so onCreate returns before either callback runs.
		AsyncHttpUtilClient.post(url, params, response);
	}

	/**
	 * Clamps a parsed star count into the range 0 to max. For example, with max 5, "7" gives 5 and
	 * "-2" gives 0. Null, "3.5" or any other text that parseInt rejects throws
	 * NumberFormatException and gives 0, so no star is lit.
	 */
	private static int starCount(String value, int max) {
		try {
			return Math.max(0, Math.min(Integer.parseInt(value), max));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
