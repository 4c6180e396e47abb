/*
 * Shows the pictures stored for one order in two rows of up to five thumbnails, and lets the user
 * confirm the order. On creation it reads the screen width, binds the views, and uses intent
 * extras to decide which panels appear. load then sends two signed requests, for picture types 2
 * and 4, and each response fills its own row and URL list. Tapping a thumbnail passes that row's
 * whole URL list and the tapped index to the picture browser. submit posts a signed confirmation
 * and closes the screen when the server returns status "0".
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GetCheckSto extends Base {

	private TextView cs_tv;
	private ImageView iv1_a, iv1_b, iv1_c, iv1_d, iv1_e;
	private ImageView iv2_a, iv2_b, iv2_c, iv2_d, iv2_e;
	private RelativeLayout mRelativeLayout;
	private LinearLayout mLinearLayout;

	/**
	 * Parsed picture entries for the type 4 and type 2 responses. Each successful call replaces
	 * the whole list with the server's array.
	 */
	private List<ItemImage> iva_list = new ArrayList<ItemImage>();
	private List<ItemImage> ivb_list = new ArrayList<ItemImage>();
	/**
	 * The five thumbnail views of each row, in layout order. An index into these lists matches the
	 * same index into the parsed pictures, so a row can show at most five.
	 */
	private List<ImageView> iv1 = new ArrayList<ImageView>();
	private List<ImageView> iv2 = new ArrayList<ImageView>();
	/**
	 * Display width in pixels, read once in onCreate and used to size every thumbnail.
	 */
	int screenWidth;
	ViewGroup.LayoutParams iva_param;
	ViewGroup.LayoutParams ivb_param;
	private String cs_code, stateBtnOk;
	private String flag = "";
	/**
	 * Full image URLs for each row, in server order. The whole list is handed to the browser so it
	 * can page through every picture in that row.
	 */
	public List<String> imga_list = new ArrayList<String>();
	public List<String> imgb_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//窗口宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;//当前分辨率 宽度
		// Order matters here. Views must be bound before initData touches them, and initData must
		// set cs_code before load signs requests with it.
		initView();
		initData();
		load();
	}

	private void initView() {
		cs_tv = (TextView) findViewById(R.id.cs_code);
		iv1_a = (ImageView) findViewById(R.id.iv1_a);
		iv1_b = (ImageView) findViewById(R.id.iv1_b);
		iv1_c = (ImageView) findViewById(R.id.iv1_c);
		iv1_d = (ImageView) findViewById(R.id.iv1_d);
		iv1_e = (ImageView) findViewById(R.id.iv1_e);
		iv2_a = (ImageView) findViewById(R.id.iv2_a);
		iv2_b = (ImageView) findViewById(R.id.iv2_b);
		iv2_c = (ImageView) findViewById(R.id.iv2_c);
		iv2_d = (ImageView) findViewById(R.id.iv2_d);
		iv2_e = (ImageView) findViewById(R.id.iv2_e);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeconfirm_ok);
		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout01);
		iv1.add(iv1_a);
		iv1.add(iv1_b);
		iv1.add(iv1_c);
		iv1.add(iv1_d);
		iv1.add(iv1_e);
		iv2.add(iv2_a);
		iv2.add(iv2_b);
		iv2.add(iv2_c);
		iv2.add(iv2_d);
		iv2.add(iv2_e);
	}

	private void initData() {
		cs_code = getIntent().getStringExtra("orderId");// 订单号
		stateBtnOk = getIntent().getStringExtra("stateBtnOk");
		flag = getIntent().getStringExtra("flag");
		// StringUtils.equals is null-safe, so a missing flag extra counts as not "0" and the panel
		// is shown.
		if (!StringUtils.equals("0", flag)) {
			mLinearLayout.setVisibility(View.VISIBLE);
		}
		// The confirm area appears only when the panel is shown and stateBtnOk is exactly "1".
		if (!StringUtils.equals("0", flag) && StringUtils.equals("1", stateBtnOk)) {
			mRelativeLayout.setVisibility(View.VISIBLE);
		}
		cs_tv.setText("订单号：" + cs_code);
	}

	private void load() {
		// Runs for i = 2 and i = 4 only, so two requests go out. Their callbacks may arrive in
		// either order, and each one fills only its own row.
		for (int i = 2; i <= 4; i += 2) {
			showImage(i);//展示图片
		}
	}

	// 确认提交
	public void submit(View v) {
		//接口参数
		String url = "https://api.orders.example:446/api/Order/ConfirmOrderByClient";
		// LinkedHashMap keeps insertion order, so the signer receives OrderID and then MemberID.
		// The same values, plus ts and sign, are sent as request params.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("OrderID", cs_code);
		// Falls back to "0" when no member id is stored.
		map.put("MemberID", Pref.getString(GetCheckSto.this, "MEMBERID", "0"));
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("OrderID", cs_code);
		params.put("MemberID", Pref.getString(GetCheckSto.this, "MEMBERID", "0"));
		// Covers the screen until one of the two callbacks dismisses it.
		final ProgressDialog dlg = ProgressDialog.show(GetCheckSto.this, "", "请稍等");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				dlg.dismiss();
				String json = response;
				Response result = JSON.parseObject(json, Response.class);
				// Only status "0" closes the screen; any other status leaves it open so the user
				// can retry.
				if ("0".equals(result.Status)) {
					toast("确认成功");
					finish();
				} else {
					toast("确认失败，请重新操作");
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				dlg.dismiss();
				toast("网络错误");
			}
		};
		AsyncHttpUtilClient.post(url, params, handler);
	}

	// 网络请求商家验货图片
	private void showImage(final int postion) {
		String url = "https://api.orders.example:446/api/Order/GetOrderPic";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("OrderID", cs_code);
		// PicType is the value passed in from load: 4 selects the first row, and any other value
		// selects the second.
		map.put("PicType", String.valueOf(postion));
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("OrderID", cs_code);
		params.put("PicType", String.valueOf(postion));
		final Dialog dlg = DailogUtil.showLoadingDialog(GetCheckSto.this);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(String response) {
				dlg.dismiss();
				String json = response;
				if (postion == 4) {
					iva_list = JSON.parseArray(json, ItemImage.class);
					int length = 0;// 循环次数
					// Each row has only five views, so extra pictures are dropped. With 7 entries
					// length is 5; with 3 entries length is 3, and the other two views are left as
					// they were.
					if (iva_list.size() > 5) {// 只可以显示5 张图片 多余5 张-》取前 5张
						length = 5;
					} else {
						length = iva_list.size();
					}
					// 开始循环
					for (int k = 0; k < length; k++) {
						// 显示
						final int num = k;
						// Made visible only for the slots that receive a picture.
						iv1.get(k).setVisibility(View.VISIBLE);
						iva_param = iv1.get(k).getLayoutParams();
						// Five equal squares share the screen width minus 60 dp. On a 1080 px
						// screen where dip2px returns 180, each side is (1080 - 180) / 5 = 180 px;
						// integer division drops any remainder.
						iva_param.height = (screenWidth - Pref.dip2px(GetCheckSto.this, 60)) / 5;
						iva_param.width = (screenWidth - Pref.dip2px(GetCheckSto.this, 60)) / 5;

						// Inserted at k so the URL's position in the list matches the view index
						// the click listener passes on.
						imga_list.add(k, Const.getIMG_URL(GetCheckSto.this) + iva_list.get(k).PicURL);
						// 加载验货凭证 图片
						Picasso.with(GetCheckSto.this)
								.load(Const.getIMG_URL(GetCheckSto.this) + iva_list.get(k).PicURL)
								.resize(200, 200).centerCrop().placeholder(R.drawable.icon_addpic)
								.resize(iva_param.width, iva_param.height).into(iv1.get(k));
						// num is a final copy of k, so each listener opens the browser at its own
						// picture.
						iv1.get(k).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								jumptoActivity(num, imga_list);
							}
						});
					}
				} else {
					// Same steps as the branch above, but for the second row, using iv2, ivb_list
					// and imgb_list.
					ivb_list = JSON.parseArray(json, ItemImage.class);
					int length = 0;// 循环次数
					if (ivb_list.size() > 5) {
						length = 5;
					} else {
						length = ivb_list.size();
					}
					// 开始循环
					for (int i = 0; i < length; i++) {
						final int num = i;
						iv2.get(i).setVisibility(View.VISIBLE);
						ivb_param = iv2.get(i).getLayoutParams();
						ivb_param.height = (screenWidth - Pref.dip2px(GetCheckSto.this, 60)) / 5;
						ivb_param.width = (screenWidth - Pref.dip2px(GetCheckSto.this, 60)) / 5;

						imgb_list.add(i, Const.getIMG_URL(GetCheckSto.this) + ivb_list.get(i).PicURL);

						// 加载验货凭证 图片
						Picasso.with(GetCheckSto.this)
								.load(Const.getIMG_URL(GetCheckSto.this) + ivb_list.get(i).PicURL)
								.resize(200, 200).centerCrop().placeholder(R.drawable.icon_addpic)
								.resize(ivb_param.width, ivb_param.height).into(iv2.get(i));
						iv2.get(i).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								jumptoActivity(num, imgb_list);
							}
						});
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dlg.dismiss();
				toast("网络错误");
			}
		};
		AsyncHttpUtilClient.post(url, params, handler);//发送
	}

	private void jumptoActivity(int num, List<String> list_img) {
		Intent intent = new Intent();
		// The URL list is passed as a JSON string, and index names the picture to open first.
		intent.putExtra("PicUrlInfo_imaurl", JSON.toJSONString(list_img));
		intent.putExtra("index", num);
		intent.setClass(GetCheckSto.this, BrowsePicAndVideoActivity.class);
		startActivity(intent);
	}

	// 图片实体
	public static class ItemImage implements Serializable {
		private static final long serialVersionUID = -5138035240123973685L;
		/**
		 * A path relative to the base from Const.getIMG_URL, which is prefixed to it before
		 * loading.
		 */
		public String PicURL;

	}

	@Override
	protected String $getTitle() {
		return "查看验货凭证";
	}

	@Override
	protected int $getLayout() {
		return R.layout.view_checksto;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}
}
