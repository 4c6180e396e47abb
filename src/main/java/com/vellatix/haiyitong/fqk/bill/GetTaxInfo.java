/*
 * Shows the tax-document pictures attached to one order. On create it reads the screen width,
 * sizes the first image view from it, shows the order id passed in the "orderId" intent extra, and
 * then requests that order's pictures. The base class delivers the response to onHttpSuccess. That
 * method parses a JSON array of items and loads one picture into the first view, or two pictures
 * into both views.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;

import java.util.ArrayList;
import java.util.List;

public class GetTaxInfo extends Base{
	private ImageView iva,ivb ;
	private TextView tv;
	ViewGroup.LayoutParams iv_param;
	private String tax_code;
	private List<GetCheckSto.ItemImage> iv_list = new ArrayList<GetCheckSto.ItemImage>();
	/**
	 * Screen width in pixels, read in myOnCreate before initView, which uses it to size the image.
	 */
	int screenWidth;
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		super.myOnCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		screenWidth = dm.widthPixels;

		// The order matters: initView needs screenWidth, and load needs tax_code, which initData
		// sets.
		initView();
		initData();
		load();
	}

	private void initView() {
		tv=(TextView)findViewById(R.id.tax_Code);
		iva=(ImageView)findViewById(R.id.tax_imga);
		ivb=(ImageView)findViewById(R.id.tax_imgb);
		iv_param = iva.getLayoutParams();
		// The first view becomes a square half the width left after 60dp. For example, on a 1080px
		// screen where dip2px(60) returns 180, each side is (1080-180)/2 = 450px.
		iv_param.height = (screenWidth-Pref.dip2px(this, 60))/2;
		iv_param.width = (screenWidth-Pref.dip2px(this, 60))/2;
	}

	private void initData() {
		this.tax_code = getIntent().getStringExtra("orderId");
		tv.setText("订单号："+tax_code);
	}
	private void load() {
		// Requests the pictures for this order id with type "3"; the reply arrives in
		// onHttpSuccess.
		HttpServiceOther.GetOrderPic(mHttpClient, tax_code, "3", this, null);
	}
	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		// Only the reply from the order-picture endpoint is handled; replies from any other URL
		// are ignored.
		boolean equals = url.equals("https://net.shopapp.example:446/api/Order/GetOrderPic");
		try {
			if(equals){
				this.iv_list = JSON.parseArray(result, GetCheckSto.ItemImage.class);
				// A list of any other size, including an empty one, leaves the views as they were.
				// Any exception from parsing or loading is caught, which also leaves the views
				// unchanged.
				if(iv_list.size() == 1){
					ImageUtil.showPhotoToImageView(this, iv_param.width, iv_param.height, iva, R.drawable.icon_addpic, Const.getIMG_URL(this)+iv_list.get(0).PicURL);
				}else if(iv_list.size() == 2){
					ivb.setVisibility(View.VISIBLE);
					ImageUtil.showPhotoToImageView(this, iv_param.width, iv_param.height, iva, R.drawable.icon_addpic, Const.getIMG_URL(this)+iv_list.get(0).PicURL);
					ImageUtil.showPhotoToImageView(this, iv_param.width, iv_param.height, ivb, R.drawable.icon_addpic, Const.getIMG_URL(this)+iv_list.get(1).PicURL);
				}
			}
		}
		catch (Exception e) {

		}
	}

	@Override
	protected String $getTitle() {
		return "查看税单";
	}

	@Override
	protected int $getLayout() {
		return R.layout.view_tax;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

}
