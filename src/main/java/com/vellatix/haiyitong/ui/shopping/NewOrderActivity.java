/*
 * Builds and submits an order for one product. The intent supplies the product JSON, chosen
 * specifications, image and price, and the screen shows them. loadAddr fetches the member's
 * addresses and preselects one if there is exactly one; otherwise the user picks one through
 * MyAddressActivtiy (request 201). submit turns each specification into an order line, posts a
 * signed JSON order and, on success, opens the payment screen with request 204. When that request
 * later returns RESULT_OK, the result is passed back to the caller.
 */
package com.vellatix.haiyitong.ui.shopping;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.SpecsAdapter;
import com.vellatix.haiyitong.entity.AddressEntity;
import com.vellatix.haiyitong.entity.RecommendInfo;
import com.vellatix.haiyitong.fqk.bill.GetOrderAlipayPay;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.MyAddressActivtiy;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.view.mListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewOrderActivity extends Base implements View.OnClickListener {
	protected ItemInfo mIteminfo;
	private ImageView mImg;
	private TextView mName,mPrice;
	private mListView mLV;
	private LinearLayout mLLAddr;
	private TextView mTxtAddr;
	private Button mBtnSubmit;
	/**
	 * AddrID and AddrName hold the chosen address. They are filled by loadAddr when exactly one
	 * address exists, or by the 201 picker result. submit refuses to send while AddrName is empty.
	 */
	protected String AddrID;
	protected String AddrName;
	private List<AddressEntity> list = new  ArrayList<AddressEntity>();
	private String BPRID;
	private String proName;
	private String proImg;
	private String proPrice;
	private String type="";
	/**
	 * Specifications from the "addlistSpecs" extra; SpecsAdapter displays them and submit turns
	 * each one into an order line.
	 */
	private List<RecommendInfoActivity.SpecificationItem> addlist = new ArrayList<RecommendInfoActivity.SpecificationItem>();
	private List<OrderSpecification> orderlist = new ArrayList<OrderSpecification>();
	/**
	 * Rebuilt on every submit call and cleared first, so tapping submit again does not duplicate
	 * lines.
	 */
	private List<lstDetails> lists = new ArrayList<lstDetails>();
	private SpecsAdapter adapter ;
	private String groupBuyID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come before initData, and loadAddr runs last, because both use the views
		// it finds.
		initView();
		initData();
		initEvent();
		loadAddr();
	}

	private void loadAddr()
	{
		String url = "https://net.shop.example:446/api/Account/GetAddressList";
		String ts = CommonUtil.getTimestamp();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("MemberID", memberId);
		// The signature covers the parameter map plus the timestamp; LinkedHashMap keeps the
		// parameters in insertion order when they are passed to createIntnetSign. The same
		// MemberID is then sent next to ts and sign.
		String sign = CommonUtil.createIntnetSign(params, ts);

		RequestParams httpParams = new RequestParams();
		httpParams.put("ts", ts);
		httpParams.put("sign", sign);
		httpParams.put("MemberID", memberId);
		// Dismissed in both onSuccess and onFailure.
		final ProgressDialog dlg = ProgressDialog.show(this, "", "请稍等");
		AsyncHttpResponseHandler aHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				dlg.dismiss();
				String json = response;
				try {

					if (StringUtils.isNotBlank(json)) {
						list = JSON.parseArray(json,
								AddressEntity.class);
						// An address is selected automatically only when exactly one comes back.
						// Its display name joins country, state, city and street with no
						// separators; for example "CN", "Zhejiang", "Hangzhou", "Road 1" gives
						// "CNZhejiangHangzhouRoad 1". With zero or several addresses the user must
						// pick one, and parse errors are silently ignored.
						if(list.size()==1){
							AddressEntity bean = list.get(0);
							String addrName = bean.getCountryName()
									+ bean.getStateName()
									+ bean.getCityName() + bean.getAddress();

							AddrID = bean.getAddressID();
							AddrName = addrName;
							mTxtAddr.setText(AddrName);
						}
					}

				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				dlg.dismiss();
			}
		};
		AsyncHttpUtilClient.get(url, httpParams, aHandler);

	}
	private void initData() {
		try {

			// Any exception in this block is printed and the remaining steps are skipped, so later
			// views stay unfilled.
			type = getIntent().getStringExtra("Type");
			String info = getIntent().getStringExtra("Info");
			RecommendInfo mInfo = JSON.parseObject(info,RecommendInfo.class);
			BPRID = mInfo.getbPRID();
			proName = mInfo.getShowTitle();
			groupBuyID = mInfo.getGroupBuyID();

			addlist = (ArrayList<RecommendInfoActivity.SpecificationItem>) getIntent()
					.getSerializableExtra("addlistSpecs");
			proImg = getIntent().getStringExtra("Img");
			proPrice = getIntent().getStringExtra("Price");
			// The image URL is the Const.getIMG_URL prefix plus the "Img" extra, scaled to fit
			// inside 300x300, with a placeholder shown while it loads.
			Picasso.with(this)
					.load(Const.getIMG_URL(this)+proImg)
					.placeholder(R.drawable.moren).resize(300, 300)
					.centerInside().into(mImg);
			mName.setText(proName);
			mPrice.setText(proPrice);
			adapter = new SpecsAdapter(this, addlist);
			mLV.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		mImg = (ImageView) findViewById(R.id.pro_img);
		mName = (TextView) findViewById(R.id.pro_name);
		mLV = (mListView) findViewById(R.id.lv_date);
		mPrice = (TextView) findViewById(R.id.pro_price);
		mLLAddr = (LinearLayout) findViewById(R.id.buy_request_LL_Addr);
		mTxtAddr = (TextView) findViewById(R.id.buy_request_Txt_Addr);
		mBtnSubmit = (Button) findViewById(R.id.buy_request_Btn);



	}

	private void initEvent() {
		mLLAddr.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

	}

	private void submit() throws Exception{


		lists.clear();

		// Without an address only a toast is shown and no request is sent.
		if (TextUtils.isEmpty(AddrName)) {
			toast("请选择收货地址");
		}
        else {
            if (addlist.size() != 0) {
                // Each specification becomes one line sharing the product id BPRID. For example,
                // red×2 and blue×1 give two lines with quantities 2 and 1.
                for (RecommendInfoActivity.SpecificationItem item : addlist) {
                    lstDetails dates = new lstDetails();

                    dates.productID = BPRID;
                    dates.quantity = item.quantity;
                    dates.freeSize = item.freeSize;
                    dates.color = item.color;
                    lists.add(dates);
                }
            }

            // The order body holds memberID, addressID, groupBuyID and the lines. The serialized
            // string is both signed and sent as the "orderInfo" parameter.
            JSONObject object = new JSONObject();
            object.put("memberID", memberId);
            object.put("addressID", AddrID);
            object.put("groupBuyID", groupBuyID);
            object.put("lstDetails", lists);
            String s = object.toString();

            String url = "https://mobile.shop.example:446/order/submitOrder";
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("orderInfo", s);
            String ts = CommonUtil.getTimestamp();
            String sign = CommonUtil.createIntnetSign(params, ts);

            RequestParams httpParams = new RequestParams();
            httpParams.put("ts", ts);
            httpParams.put("sign", sign);
            httpParams.put("orderInfo", s);
            DailogUtil.showLoadingDialog(this);
            AsyncHttpResponseHandler aHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    DailogUtil.cancleLoadingDialog();
                    Response item = JSON.parseObject(response, Response.class);
                    // 正常
                    if ("0".equals(item.resultCode)) {
                        toast("订单已成功提交");
                        Intent in = new Intent();
                        in.putExtra("orderId", item.OrderID);
                        in.setClass(NewOrderActivity.this, GetOrderAlipayPay.class);
                        startActivityForResult(in, 204);
                        finish();
                    }
                    // 库存不足
                    else if ("2".equals(item.Status)) {
                        toast("产品数量不够");
                    } else {
                        toast("提交失败");
                    }
                }

                @Override
                public void onFailure(Throwable e, String response) {
                    DailogUtil.cancleLoadingDialog();
                    toast("提交失败");
                }
            };
            AsyncHttpUtilClient.post(url, httpParams, aHandler);

        }
	}

	/**
	 * Serializable record with public fields for an item's codes, brand, buyer, prices, fees,
	 * status, transport mode and weight, mostly held as strings.
	 */
	public static class ItemInfo implements Serializable {
		public String Quantity;
		public String GoodsItemCode;
		public String GoodsItemName;
		public String BPRID;
		public String BrandType;
		public String BrandCode;
		public String BrandName;
		public String BuyerID;
		public String BuyerName;
		public String Price;
		public String DiscountMemo;
		// 商品是否已失效
		public String StatusCode;
		public String StatusName;
		public int Num;
		public int LimitNum;

		public String PicUrls;

		public String Spec;
//		产品名称
		public String ProductName;
//		目录制定价格
		public String ProductPrice;
		public String TransferFee;
		public String TaxFee;
		public String ServicesFee;
		public String Color;
		public String TransportModeCode;
		public String TransportModeName;
		public String InactiveDate;
//	    重量
		public String Weight;
//		原价
		public String OrginalPrice;
	}

	/**
	 * One order line, serialized inside the "lstDetails" array. Its quantity is an int, whereas
	 * OrderSpecification holds quantity as a string.
	 */
	public static class lstDetails implements  Serializable {
		public int quantity;
		public String productID;
		public String freeSize;
		public String color;


	}

	public static class OrderSpecification implements Serializable {
		public String quantity;
		public String productID;
		public String freeSize;
		public String color;


	}


	@Override
	public void onClick(View v) {
		// A new Intent is made on every click, but only the address branch uses it.
		Intent intent = new Intent();
		switch (v.getId()) {

			case R.id.buy_request_LL_Addr:
				intent.setClass(NewOrderActivity.this, MyAddressActivtiy.class);
				// The picker's choice comes back in onActivityResult under request 201 as the
				// "AddrID" and "AddrName" extras.
				intent.putExtra("flag", "1");
				startActivityForResult(intent, 201);
				break;
			case R.id.buy_request_Btn:
			{
				try {
					// Exceptions from submit are only printed; the user sees no message for them.
					submit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored, so cancelling the picker keeps the previous address.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case 201:
					AddrID = data.getExtras().getString("AddrID");
					AddrName = data.getExtras().getString("AddrName");
					mTxtAddr.setText(AddrName);
					break;
				case 204:
					// Passes RESULT_OK on to whoever started this screen for a result.
					setResult(RESULT_OK);
					finish();
					break;
				default:
					break;

			}

		}
	}



	@Override
	protected String $getTitle() {
		return "新建订单";
	}

	@Override
	protected int $getLayout() {
		return R.layout.new_built_order;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

}
