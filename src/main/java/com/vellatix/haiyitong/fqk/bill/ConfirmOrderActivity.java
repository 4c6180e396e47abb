/*
 * Lets the user confirm the delivery address of an existing order and then moves on to payment.
 * onCreate binds the views, fills the product rows from the BillInfo passed as the "productObj"
 * extra, and fetches the member's address list. If exactly one address comes back it is
 * preselected; otherwise the user picks one through the address screen (request 201). The field
 * bean holds the chosen address and is shared by the list load, the picker result and submit. On
 * confirm, the address is posted as JSON with the order ID, and a Status of "0" opens
 * GetOrderAlipayPay and closes this screen.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.AddressEntity;
import com.vellatix.haiyitong.entity.BillInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.MyAddressActivtiy;
import com.vellatix.haiyitong.ui.shopping.NewBillOrderActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ConfirmOrderActivity extends Base implements View.OnClickListener {
	
	private TextView mTxtName;//商品名
	private TextView mTxtBrand;//品牌
	private LinearLayout mLLName;
	private LinearLayout mLLBrand;
	private LinearLayout mLLType;//商品类型布局
    private LinearLayout mLLAddr;//收货地址布局
	private ImageView mImgReduceNum;
	private TextView mTxtNum;
	private LinearLayout LL_Guige;//商品规格布局
	private ImageView mImgAddNum;//增加商品数量
	private TextView mTxtAddr;
	private TextView mTxtGuige;//商品规格
	private TextView mTxtType;//商品型号
	private TextView mLimitNumText;//限购数量描述
	private Button mBtnSubmit;//确定按钮
	private TextView mTxtColor;//商品颜色
	private TextView mTxtAddress;//购物地址
	NewBillOrderActivity.ItemInfo mIteminfo = new NewBillOrderActivity.ItemInfo();
	private BillInfo productObj;
	String AddrName = "";//显示用的地址
	String AddrID = "";//地址ID
	String BrandName = "0";//品牌名
	String BrandCode = "0";//品牌编码
	String Name = "";//商品名
	String MemberID;//请求用的用户ID
	//商品图
	String Imga = "";
	String Imgb = "";
	String Imgc = "";
	String Imgd = "";
	String Imge = "";
	//屏幕宽
	int screenWidth;

	ViewGroup.LayoutParams para01;
	ViewGroup.LayoutParams para02;
	ViewGroup.LayoutParams para03;
	/**
	 * Upper bound for the quantity buttons; zero or less means no limit.
	 */
	private int limitNum;//商品限购数量
	private int num;
	private String itBrandName;
	private String itBrandType;
	private String orderId;
	/**
	 * Latch that stops further increments after the limit toast; it is reset only by a decrement
	 * below limitNum.
	 */
	private boolean btnClickFlag = true;
	/**
	 * Lets the "cannot reduce" toast appear once at quantity 1, until the add button is pressed
	 * again.
	 */
	private boolean reduceNumFlag = true;
	private List<AddressEntity> list = new ArrayList<AddressEntity>();;
	// 商品规格
	private String ColorName = "";
	private String FreeSize = "";
	/**
	 * Currently chosen address; null means none yet, and submit refuses to proceed.
	 */
	private AddressEntity bean=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData writes into the views it looks up.
		this.initView();
		this.initData();
		this.initEvent();
		this.load();
		loadAddr();
	}
// 获取地址
	private void loadAddr() {
		// Defaults to null when no member ID is stored, and that null is then signed and sent.
		MemberID = Pref.getString(this, "MEMBERID", null);
		String url = "https://api.shop.example:446/api/Account/GetAddressList";
		String ts = CommonUtil.getTimestamp();

		// 获取key-val的集合

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("MemberID", MemberID);
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("MemberID", MemberID);
		final ProgressDialog dlg = ProgressDialog.show(ConfirmOrderActivity.this, "",
				"请稍等");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
			// Dismissed before parsing, so a parse error cannot leave the dialog showing.
			dlg.dismiss();
				String json = arg0;
				try {
					if (StringUtils.isNotBlank(json)) {
						// Replaces the whole list; a blank body leaves the previous list and bean
						// untouched.
						list = JSON.parseArray(json,
								AddressEntity.class);
						// Only a single address is picked automatically; with zero or several,
						// bean stays as it was and the user must choose.
						if (list.size() == 1) {
							bean=list.get(0);
							String addrName = bean.getCountryName()
									+ bean.getStateName() + bean.getCityName()
									+ bean.getAddress();
							AddrID = bean.getAddressID();
							AddrName = addrName;
							mTxtAddr.setText(AddrName);
						}
					}
				} catch (Exception ex) {

				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dlg.dismiss();
			}
		};
	AsyncHttpUtilClient.get(url, params, handler);
	

	}

	private void initData() {
		// Requires the "productObj" extra; every later line here reads from it.
		productObj = (BillInfo) this.getIntent().getSerializableExtra("productObj");
			ColorName =  productObj.getColor();
			FreeSize =  productObj.getFreeSize();
			// The spec row shows only when both parts are present; for example, color "Red" with a
			// blank size hides it.
			if (StringUtils.isNotBlank(ColorName)
					&& StringUtils.isNotBlank(FreeSize)) {
				LL_Guige.setVisibility(View.VISIBLE);
				mTxtGuige.setText("商品规格：“" + ColorName + "”" + "  +  " + "“"
						+ FreeSize + "”");
			} else {
				LL_Guige.setVisibility(View.GONE);
				;
			}
			//品牌名
			itBrandName = productObj.getBrandName();
			itBrandType = productObj.getBrandType();
			if (StringUtils.isNotBlank(itBrandName)) {
				mTxtBrand.setText("品　　牌："+itBrandName);
			} else {
				mLLBrand.setVisibility(View.GONE);
			}
			//商品型号
			if (StringUtils.isNotBlank(itBrandType)) {
				mTxtType.setText("商品型号："+itBrandType);
			} else {
				mLLType.setVisibility(View.GONE);
			}
			
			orderId = productObj.getOrderID();
			mBtnSubmit.setText("确　定");
			mTxtName.setText("商品名称："+productObj.getProductName());
			// Quantity editing is disabled on this screen; initEvent also registers no listener on
			// these images.
			mImgAddNum.setVisibility(View.GONE);
			mImgReduceNum.setVisibility(View.GONE);
			mTxtNum.setPadding(0, 0, 10, 0);
			
	}

	private void initView() {
		// 初始化控件
		LL_Guige = (LinearLayout) findViewById(R.id.buy_request_LL_Guige);
		mTxtGuige = (TextView) findViewById(R.id.buy_request_ETGuige);
		mLLAddr = (LinearLayout) findViewById(R.id.buy_request_LL_Addr);
		mLLName = (LinearLayout) findViewById(R.id.buy_request_LL_Name);
		mLLBrand = (LinearLayout) findViewById(R.id.buy_request_LL_Brand);
		mLLType = (LinearLayout) findViewById(R.id.request_LL_type);
		
		mTxtAddr = (TextView) findViewById(R.id.buy_request_Txt_Addr);
		mTxtName = (TextView) findViewById(R.id.buy_request_Txt_Name);
		mTxtBrand = (TextView) findViewById(R.id.buy_request_Txt_Brand);
		mTxtNum = (TextView) findViewById(R.id.buy_request_Txt_Num);
		mLimitNumText = (TextView) findViewById(R.id.limitNumText);
		mImgAddNum = (ImageView) findViewById(R.id.buy_request_Img_AddNum);
		mImgReduceNum = (ImageView) findViewById(R.id.buy_request_Img_ReduceNum);
		mTxtType = (TextView) findViewById(R.id.buy_request_ETType);
		// 获取购物地址
		mTxtAddress = (TextView) findViewById(R.id.buy_request_ETShoppindAddr);
		mTxtAddress.setText("美国");
		mTxtColor = (TextView) findViewById(R.id.buy_request_ETColor);
		mBtnSubmit = (Button) findViewById(R.id.buy_request_Btn);

	}

	private void initEvent() {
		// 设置点击监听
		mLLAddr.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	private void load() {
	}

	private void submit() {
		
		 if(bean==null){
             toast("亲，收货地址要选喔");
         }else{
             selectOrderAddress(bean);
         }

	}
// 确定选择收货地址
	private void selectOrderAddress(AddressEntity bean) {
		// The whole entity is serialized, so every field of the chosen address reaches the order.
		String orderAddressInfo = JSON.toJSONString(bean);

		String url = "https://api.shop.example:446/api/Order/UpdateOrderAddress";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("orderId", orderId);
		map.put("orderAddressInfo", orderAddressInfo);
		String ts = CommonUtil.getTimestamp();
		// LinkedHashMap keeps insertion order, so orderId is signed before orderAddressInfo.
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();

		params.put("ts", ts);
		params.put("sign", sign);
		params.put("orderId", orderId);
		params.put("orderAddressInfo", orderAddressInfo);

		final Dialog dialog = DailogUtil.showLoadingDialog(
				ConfirmOrderActivity.this, "请稍后...");

		AsyncHttpResponseHandler myHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
				// Parsed before the dialog is dismissed, so an exception here leaves the dialog
				// open.
				Response response = JSON.parseObject(result, Response.class);
				dialog.dismiss();
				// "0" means the address was saved.
				if (response.Status.equals("0")) {
					Intent it=new Intent();
					it.putExtra("orderId", orderId);
					it.setClass(ConfirmOrderActivity.this, GetOrderAlipayPay.class);
					startActivity(it);
					// Finishing means Back from payment does not return to this screen.
					finish();
				} else {
					toast("选择收货地失败");
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				dialog.dismiss();
			}
		};
		AsyncHttpUtilClient.post(url, params, myHandler);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.buy_request_LL_Addr:
			// 选择地址布局
			intent.setClass(this, MyAddressActivtiy.class);
			intent.putExtra("flag", "3");
			// Request code 201 is the case handled in onActivityResult; flag "3" is passed to the
			// address screen.
			this.startActivityForResult(intent, 201);
			break;
		
		case R.id.buy_request_Btn:
			try {
				// Skips submit when CommonUtil.isFastDoubleClick reports a repeated tap, so the
				// update is not posted twice.
				if (!CommonUtil.isFastDoubleClick(2.0F)) {
					submit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Example with limitNum 2: from 2 the quantity drops to 1, and since 1 < 2 btnClickFlag is
		// re-enabled. At 1 nothing changes and the toast shows only once.
		case R.id.buy_request_Img_ReduceNum:
			// 减少产品数量
			num = Integer.parseInt(mTxtNum.getText().toString());
			if (num > 1) {
				if (limitNum > 0) {
					if ((num - 1) < limitNum) {
						btnClickFlag = true;
					}
				}
				mTxtNum.setText(num - 1 + "");
			} else {
				if (reduceNumFlag) {
					toast("亲，不能再减了！");
				}
				reduceNumFlag = false;
			}
			break;
		case R.id.buy_request_Img_AddNum:
			// 增加产品数量
			reduceNumFlag = true;
			num = Integer.parseInt(mTxtNum.getText().toString());
			// Example with limitNum 3: at 3 the toast shows and btnClickFlag turns false, so
			// further taps are silent until a decrement brings the quantity below 3.
			if (limitNum <= 0) {
				mTxtNum.setText(num + 1 + "");
			} else {
				if (btnClickFlag) {
					if (num < limitNum) {
						mTxtNum.setText(num + 1 + "");
					} else {
						toast("抱歉，此商品单笔限购" + limitNum + "个");
						btnClickFlag = false;
					}
				}
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves bean and the shown address unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 201:
				// 收货地
				bean = (AddressEntity) data.getSerializableExtra("bean");
				// Built the same way as the preselected address in loadAddr.
				AddrName = bean.getCountryName()+bean.getStateName()+bean.getCityName()+bean.getAddress();
				mTxtAddr.setText(AddrName);
				break;
			default:
				break;
			}
		}
	}
	

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		// Title shown in the bar that needTitle enables.
		return "确认收货地址";
	}

	@Override
	protected int $getLayout() {
		return R.layout.new_order;
	}
	

	
}
