/*
 * Shows an order's payable amount and lets the user pay it by wallet balance, Alipay, WeChat or
 * the UnionPay/bank screen, with an optional coupon. Each server call builds a LinkedHashMap of
 * its parameters, signs it with a timestamp through CommonUtil.createIntnetSign, and sends ts,
 * sign and the same parameters. The selection is shared state: codes[0] holds the coupon ID and
 * codes[1] the channel index set by changeCb, while act_pay holds the amount last painted from the
 * server. submit() reads these and calls PayUniqueID, whose response hands off to the Alipay
 * wrapper, WeChat or the bank activity, or finishes after a balance payment. Balance payment first
 * needs a stored password marker and a server password check, and onResume catches a finished
 * WeChat payment through the "wechatPayState" preference.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.WechatPayEntity;
import com.vellatix.haiyitong.entity.WxPaySign;
import com.vellatix.haiyitong.fqk.alipay.MainPayAlipay;
import com.vellatix.haiyitong.fqk.wechat.WeChatPay;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.mine.PayinBankActivity;
import com.vellatix.haiyitong.ui.mine.UpdatePayPasswordActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.JsonUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements MainPayAlipay.CallBackClient so that the Alipay wrapper can call callbackclient() on
 * this activity.
 */
public class GetOrderAlipayPay extends Base implements View.OnClickListener, MainPayAlipay.CallBackClient {

	private TextView mOrderTitle,bill_buyer, ap_tv,act_pay;
	private ImageView iv1, iv2, iv3, iv4;
	private TextView op_num, op_total, op_price, op_service, op_yf,op_tax,
	     ap_allow,  bill_pay, ap_youhui,
			bill_yue;
	private LinearLayout bill_allow, mChinaPay, mLinInfo;
	private TextView mTaxFeeTxt, mTransferFeeTxt, mVIPprice, mVIPCard;
	private LinearLayout mLL_SbillVIP, mLL_SelectVIPCard, mLinOrderDetailed;
	/**
	 * Set to this in initEvent and passed to MainPayAlipay in PayUniqueID; it is null until
	 * initEvent has run.
	 */
	MainPayAlipay.CallBackClient callbackclient;
	/**
	 * codes[0] is the chosen coupon ID ("" for none) and codes[1] is the chosen channel index as
	 * text: 0 balance, 1 Alipay, 2 WeChat, 3 UnionPay. initView sets them to "" and "0".
	 */
	private String[] codes = new String[2];
	private List<Item> ap_list = new ArrayList<Item>();
	/**
	 * The order of this list defines the channel indices that changeCb stores and submit
	 * dispatches on.
	 */
	private List<ImageView> iv_list = new ArrayList<ImageView>();
	/**
	 * blance is the wallet balance text from loadWallet and stays null until that call succeeds,
	 * which submit checks before parsing it.
	 */
	private String _id, orderId, quantity, blance, CouponType,supplierFlag;
	private double TransferFee, OldTaxFee,OldProductPrice,OldServicesFee;
	private Dialog weixinDlg = null;
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private double total = 0;
	private LinearLayout LL_weixin, LL_Balance, LL_Alipay;
	private double amountMoney;
	/**
	 * paytype goes to the bank screen as the payType extra and becomes "6" for member orders.
	 * OrderPayType is the PayType sent on reloads: "1" for normal orders, or the server's
	 * OrderType when that is "2".
	 */
	private String paytype = "2", OrderPayType;
	private String vipPayPrice = "0";
	private boolean vipFlag = false;

	/**
	 * Replaced by each successful load() response; the VIP adapter reads it directly.
	 */
	private PaymentInfo rInfoBean = new PaymentInfo();
	private boolean initfalg = false;
	private boolean selectVipfalg = false; // vip支付标识flase未选择支付，true选择vip支付
	private boolean vipUniopayFlag = true; // vip支付积分余额标识。true积分可以支付，
	private boolean cancelVip = true;
	/**
	 * The act_pay text captured by submit(), reused later by checkIsTransactionPasswordRight once
	 * the password is accepted.
	 */
	private String money;
	private String totalSubmit;

	/**
	 * A non-blank "PAY_PASSWORD" preference only marks that the user has a transaction password;
	 * it is never compared with input.
	 */
	private String payPassword;

	private Dialog dialogNote;

	private EditText mEdit;

	/**
	 * initView must run before initData, loadWallet and initEvent because those touch the views it
	 * looks up. The first amount request goes out with no coupon and PayType "2".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		loadWallet();
		initEvent();

		load("", "2");
	}

	/**
	 * Reads the order ID and supplierFlag extras. When no password marker is cached, it asks the
	 * server, which fills the preference asynchronously for submit() to read later.
	 */
	private void initData() {
		this.orderId = getIntent().getStringExtra("orderId");
		supplierFlag = getIntent().getStringExtra("supplierFlag");
		
		payPassword = Pref.getString(this, "PAY_PASSWORD", "");
		if (StringUtils.isBlank(payPassword)) {
			// 查询用户是否有交易密码
			checklsHasTransactionPassword();
		}
	}

	/**
	 * Status "1" stores a non-blank marker and "0" clears it. Any other status, a parse error or a
	 * network failure leaves the preference as it was.
	 */
	private void checklsHasTransactionPassword() {

		String url = "https://net.shop.example:446/api/Account/ChecklsHasTransactionPassword";

		// LinkedHashMap keeps insertion order, so the signer sees the parameters in the order they
		// are put.
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("MemberID", memberId);

		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);

		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("MemberID", memberId);

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					String status = JsonUtil.getJsonValue(response, "Status");
					if (StringUtils.equals("1", status)) {
						Pref.putString(GetOrderAlipayPay.this, "PAY_PASSWORD",
								"PAY_PASSWORD");
					} else if (StringUtils.equals("0", status)) {
						Pref.putString(GetOrderAlipayPay.this, "PAY_PASSWORD",
								"");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}

		};
		AsyncHttpUtilClient.get(url, params, responseHandler);
	}

	/**
	 * The paymentInfo JSON is concatenated without escaping. For example, orderId "A1", couponID
	 * "" and payType "2" give
	 * {"OrderId":"A1","CouponID":"","PayType":"2","PaymentMemberID":"<memberId>"}.
	 */
	@SuppressWarnings("rawtypes")
	private void load(String couponID, String payType) {
		String url = "https://net.shop.example:446/api/Order/GetOrderPaymentAmount";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		String paymentInfo = "{\"OrderId\":\"" + orderId + "\",\"CouponID\":\""
				+ couponID + "\",\"PayType\":\"" + payType
				+ "\",\"PaymentMemberID\":\"" + memberId + "\"}";
		map.put("paymentInfo", paymentInfo);
		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("paymentInfo", paymentInfo);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
				rInfoBean = JSON.parseObject(response, PaymentInfo.class);
				// OrderType "2" preselects index 3 with paytype "6", and the other three channel
				// rows stay hidden from initView. Any other type shows them, with codes[1] still
				// at its default "0" (balance).
				if ("2".equals(rInfoBean.OrderType)) {
					paytype = "6";
					changeCb(3);
					OrderPayType = rInfoBean.OrderType;
				} else {
					OrderPayType = "1";
					LL_weixin.setVisibility(View.VISIBLE);
					LL_Balance.setVisibility(View.VISIBLE);
					LL_Alipay.setVisibility(View.VISIBLE);
				}
				// A null or non-numeric fee makes paint throw; the empty catch swallows it and
				// initfalg stays unchanged.
				paint(rInfoBean);
				initfalg = true;
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}
		};
		AsyncHttpUtilClient.get(url, params, responseHandler);
	}

	/**
	 * Clears the loading dialog when the screen leaves the foreground, for example while the
	 * WeChat or Alipay app is open.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (weixinDlg != null) {
			weixinDlg.dismiss();
		}
	}

	/**
	 * On return, a "wechatPaySuccess" value is reset to "0" first so a later resume doesn't repeat
	 * the redirect. The user then goes to the seller or buyer bill list chosen by supplierFlag,
	 * and this screen finishes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (vipFlag) {
			loadWallet();
			load(codes[0], OrderPayType);
		}
		if (weixinDlg != null) {
			weixinDlg.dismiss();
		}

		String wechatPayState = Pref.getString(this, "wechatPayState", null);
		if (StringUtils.equals("wechatPaySuccess", wechatPayState)) {
			Pref.putString(this, "wechatPayState", "0");
			if ("1".equals(supplierFlag)) {
				startActivity(new Intent().setClass(this, SellerBillActivity.class));
			} else {
				startActivity(new Intent().setClass(this, BuyerBillActivity.class));
			}
			finish();
			return;
		}
	}

	/**
	 * Binds the views, hides the three switchable channel rows until load() reports the order
	 * type, and fills iv_list in the index order used by codes[1].
	 */
	private void initView() {
		mLinInfo = (LinearLayout) findViewById(R.id.lin_info);
		
		
		mLinOrderDetailed = (LinearLayout) findViewById(R.id.orderDetailed);
		mOrderTitle = (TextView) findViewById(R.id.bill_num);

		mTransferFeeTxt = (TextView) findViewById(R.id.transferFeeTxt);
		mTaxFeeTxt = (TextView) findViewById(R.id.taxFeeTxt);

		ap_tv = (TextView) findViewById(R.id.bill_code);
		bill_buyer = (TextView) findViewById(R.id.bill_buyer);
		op_num = (TextView) findViewById(R.id.op_num);
		bill_pay = (TextView) findViewById(R.id.bill_pay);
		op_total = (TextView) findViewById(R.id.op_total);
		op_price = (TextView) findViewById(R.id.op_price);
		op_service = (TextView) findViewById(R.id.op_service);
		op_yf = (TextView) findViewById(R.id.op_yf);
		
		op_tax = (TextView) findViewById(R.id.op_tax);
		 
		ap_allow = (TextView) findViewById(R.id.ap_allow);
		ap_youhui = (TextView) findViewById(R.id.ap_youhui);
		bill_yue = (TextView) findViewById(R.id.bill_yue);
		bill_allow = (LinearLayout) findViewById(R.id.bill_allow);
		act_pay = (TextView) findViewById(R.id.act_pay);
		iv1 = (ImageView) findViewById(R.id.local_money1);
		iv2 = (ImageView) findViewById(R.id.local_money2);
		iv3 = (ImageView) findViewById(R.id.local_money3);
		iv4 = (ImageView) findViewById(R.id.local_money4);

		// VIP
		mChinaPay = (LinearLayout) findViewById(R.id.payin_bank);
		mVIPprice = (TextView) findViewById(R.id.Txt_ap_VIPprice);
		mVIPCard = (TextView) findViewById(R.id.Txt_ap_VIPCard);
		mLL_SelectVIPCard = (LinearLayout) findViewById(R.id.LL_bill_VIPCard);
		mLL_SbillVIP = (LinearLayout) findViewById(R.id.LL_bill_VIP);

		LL_weixin = (LinearLayout) findViewById(R.id.payin_weixin);
		LL_Balance = (LinearLayout) findViewById(R.id.LL_Balance_payment);
		LL_Alipay = (LinearLayout) findViewById(R.id.LL_Alipay_payment);

		LL_weixin.setVisibility(View.GONE);
		LL_Balance.setVisibility(View.GONE);
		LL_Alipay.setVisibility(View.GONE);

		iv_list.add(iv1);
		iv_list.add(iv2);
		iv_list.add(iv3);
		iv_list.add(iv4);

		codes[0] = "";
		codes[1] = "0";

		// A USERTYPE of "1" hides the coupon row, so these users cannot pick a coupon here.
		if ("1".equals(Pref.getString(this, "USERTYPE", null))) {
			bill_allow.setVisibility(View.GONE);
		}
		// supplierFlag "1" shows the extra info block; any other value, including null, hides it.
		if("1".equals(getIntent().getStringExtra("supplierFlag"))){
			mLinInfo.setVisibility(View.VISIBLE);
		}else {
			mLinInfo.setVisibility(View.GONE);
		}
		
		
		
	}

	/**
	 * Parses the fee strings with Double.parseDouble; null gives NullPointerException and bad text
	 * gives NumberFormatException, both caught in load. The total is formatted "0.00", so 12.5
	 * shows as "12.50", and act_pay gets the bare number that submit() later sends as the amount.
	 * The fee lines append the raw double, so 12.5 shows as "12.5".
	 */
	private void paint(PaymentInfo rInfoBean) {

		ap_tv.setText(orderId);
		quantity = rInfoBean.Quantity;
		TransferFee = Double.parseDouble(rInfoBean.TransferFee);

		
		OldTaxFee = Double.parseDouble(rInfoBean.TaxFee);
		OldProductPrice = Double.parseDouble(rInfoBean.ProductPrice);
		OldServicesFee = Double.parseDouble(rInfoBean.ServicesFee);
		
		
		mLinOrderDetailed.setVisibility(View.VISIBLE);

		op_num.setText("数　量：" + quantity);
		bill_buyer.setText(rInfoBean.BuyerName);
		total = Double.parseDouble(rInfoBean.TotalPrice);
		bill_pay.setText("￥ " + decimalFormat.format(total));
		op_total.setText("￥ " + decimalFormat.format(total));
		act_pay.setText(decimalFormat.format(total));
		
		op_price.setText("商品价：￥ "+OldProductPrice);
		op_service.setText("服务费：￥ "+OldServicesFee);
		op_yf.setText("运　费：￥ "+TransferFee);
		op_tax.setText("关　税：￥ "+OldTaxFee);
		

	}

	/**
	 * For member orders, it compares the card balance with VipPayMoney as floats. For example,
	 * balance "100" and pay "80" select index 3 with paytype "6", while balance "50" clears
	 * cancelVip and vipUniopayFlag and shows the shortfall text. A null value makes Float.valueOf
	 * throw.
	 */
	private void vipPay(String OrderPayType) {

		if (OrderPayType.equals("2")) { // 会员支付
			selectVipfalg = true;
			if (Float.valueOf(rInfoBean.VipCardBalance) >= Float
					.valueOf(rInfoBean.VipPayMoney)) {
				mVIPprice.setText("使用VIP卡可再节省¥" + rInfoBean.SavingMoney + "。");
				cancelVip = true;
				vipUniopayFlag = true;
				mVIPCard.setText("已选择" + rInfoBean.VipCardName + "，积分支付"
						+ rInfoBean.VipPayMoney + "，积分余额"
						+ rInfoBean.VipCardBalance);
				paytype = "6";
				changeCb(3);// 自动选中银联
			} else {
				cancelVip = false;
				vipUniopayFlag = false;
				mVIPCard.setText("您的VIP卡积分余额不足，请先购买VIP卡");
			}
		} else {
			selectVipfalg = false;
			mVIPCard.setText(R.string.vipget);
		}

	}

	/**
	 * Registers this activity as the click listener for the coupon row, the VIP rows and the four
	 * channel rows, and stores itself as the Alipay callback.
	 */
	private void initEvent() {
		bill_allow.setOnClickListener(this);
		callbackclient = this;
		mLL_SbillVIP.setOnClickListener(this);
		mLL_SelectVIPCard.setOnClickListener(this);

		LL_weixin.setOnClickListener(this);
		LL_Balance.setOnClickListener(this);
		LL_Alipay.setOnClickListener(this);
		mChinaPay.setOnClickListener(this);
	}

	/**
	 * On success it shows and stores Balance; a parse error is swallowed and leaves blance as
	 * before (null on first load). A network error shows a toast.
	 */
	private void loadWallet() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("MemberID", memberId);
		
		String ts = CommonUtil.getTimestamp();
		
		String url = "https://net.shop.example:446/api/Account/GetMyFinanceAccountInfo";

		String sign = CommonUtil.createIntnetSign(map, ts);

		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("MemberID", memberId);

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					wItem wi = JSON.parseObject(response, wItem.class);
					GetOrderAlipayPay.this.bill_yue.setText("当前余额￥ "
							+ wi.Balance);
					blance = wi.Balance;
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showShort(GetOrderAlipayPay.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, responseHandler);

	}

	/**
	 * Unchecks all four icons, checks the one at position and records the index in codes[1]. The
	 * position must be 0–3, or iv_list.get throws.
	 */
	private void changeCb(int position) {
		for (ImageView view : iv_list) {
			view.setImageResource(R.drawable.checkbox_off);
		}
		iv_list.get(position).setImageResource(R.drawable.checkbox_on);
		codes[1] = String.valueOf(position);
	}

	@Override
	public void back(View v) {
		goBack();
	}

	/**
	 * The back key is consumed so the user always sees the leave-confirmation dialog first.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * OK finishes the screen. The cancel button is relabelled "continue paying" and only closes
	 * the dialog.
	 */
	private void goBack() {
		final Dialog dialog = DailogUtil
				.CommonDialog(this, "您的订单已提交成功，请尽快完成支付哦");
		Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		Button cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
		cancel.setText("继续支付");
		dialog.show();
		OK.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View paramView) {
				finish();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View paramView) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The amount response as strings, filled by fastjson through matching field names; paint and
	 * the VIP checks parse the numbers later.
	 */
	public static class PaymentInfo implements Serializable {
		public String VipCardName;
		public String VipPayMoney;
		public String SavingMoney;
		public String VipCardBalance;
		public String TransferFee;
		public String TaxFee;
		public String ProductPrice;
		public String ServicesFee;
		public String TotalPrice;
		public String Quantity;
		public String OrderType;
		public String BuyerName;
	}

	@Override
	protected String $getTitle() {
		return "在线支付";
	}

	@Override
	protected int $getLayout() {
		return R.layout.get_orderpay;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	/**
	 * The pay button is throttled by isFastDoubleClick(4f) so repeated taps cannot start several
	 * transactions. The other cases only change the selected channel.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_ok:
			if (CommonUtil.isFastDoubleClick(4f)) {
				return;
			}
			submit();
			break;
		case R.id.payin_weixin:
			changeCb(2);
			break;
		case R.id.bill_allow:
			loadAllow();
			break;
		case R.id.payin_bank:
			changeCb(3);
			break;
		case R.id.LL_Balance_payment:
			changeCb(0);// 余额支付
			break;
		case R.id.LL_Alipay_payment:
			changeCb(1);// 支付宝
			break;
		}
	}

	Dialog dialogWh;

	/**
	 * Lists VIP cards in a dialog stored in dialogWh. Cancel reverts to normal payment
	 * (OrderPayType "1", paytype "2", balance index 0), picks the hint text by whether the list is
	 * empty, and reloads the amount.
	 */
	private void VipCardClick(final List<String> rInfoslist) {

		View viewWh = View.inflate(this, R.layout.dialog_listview, null);
		TextView TxtTitle = (TextView) viewWh
				.findViewById(R.id.dialog_listview_TxtTitle);
		TxtTitle.setVisibility(View.GONE);
		ListView lv = (ListView) viewWh.findViewById(R.id.dialog_listview_LV);

		LinearLayout LLcancel = (LinearLayout) viewWh
				.findViewById(R.id.dialog_item_LLcancel);

		LLcancel.setVisibility(View.VISIBLE);
		TextView Txtcancel = (TextView) viewWh
				.findViewById(R.id.dialog_item_Txtcancel);
		Txtcancel.setText("取消");
		Txtcancel.setGravity(Gravity.CENTER);
		MyVipApAdapter adapterAd = new MyVipApAdapter(this, rInfoslist);
		lv.setAdapter(adapterAd);

		dialogWh = new Dialog(this, R.style.common_dialog);
		dialogWh.setContentView(viewWh);
		dialogWh.setCanceledOnTouchOutside(true);// 设置触摸到对话框之外取消对话框操作

		Txtcancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				OrderPayType = "1";
				paytype = "2";
				selectVipfalg = false;
				cancelVip = true;
				changeCb(0);
				if (rInfoslist.size() == 0) {
					mVIPCard.setText(R.string.vipget);
				} else {
					mVIPCard.setText(R.string.vipselect);
				}
				load(codes[0], OrderPayType); // 重新加载订单
				dialogWh.dismiss();
			}
		});
		dialogWh.show();

	}

	/**
	 * Each row shows rInfoBean.VipCardName instead of its own list entry, which only appears in
	 * the confirmation text. A tap on a member order with enough balance selects member payment on
	 * index 3 and reloads; otherwise it flags the shortfall. The dialog closes in either case.
	 */
	public class MyVipApAdapter extends BaseAdapter {
		List<String> data;
		Context mContext;

		MyVipApAdapter(Context context, List<String> list) {
			mContext = context;
			data = list;
		}

		public void update(List<String> uplist) {
			data = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			final String rList = data.get(arg0);
			ViewHolder vh = null;

			if (arg1 == null) {
				arg1 = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_item, null);
				vh = new ViewHolder();

				vh.Txt = (TextView) arg1.findViewById(R.id.dialog_item_Txt);

				arg1.setTag(vh);
			} else {
				vh = (ViewHolder) arg1.getTag();
			}

			vh.Txt.setText(rInfoBean.VipCardName);
			vh.Txt.setGravity(Gravity.CENTER);
			vh.Txt.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View arg0) {
					// OrderType is dereferenced directly, so this needs a prior successful load()
					// response.
					if (rInfoBean.OrderType.equals("2")) { // 会员支付
						selectVipfalg = true;
						if (Float.valueOf(rInfoBean.VipCardBalance) >= Float
								.valueOf(rInfoBean.VipPayMoney)) {
							OrderPayType = "2";
							mVIPCard.setText("已选择" + rList + "，积分支付"
									+ rInfoBean.VipPayMoney + ",积分余额"
									+ rInfoBean.VipCardBalance);
							paytype = "6";
							changeCb(3);// 自动选中银联
							load(codes[0], OrderPayType); // 重新加载订单
								
						} else {
							mVIPCard.setText("您的VIP卡积分余额不足，请先购买VIP卡");
							cancelVip = false;
							vipUniopayFlag = false;

						}
					}
					dialogWh.dismiss();
				}
			});
			return arg1;
		}

	}

	/**
	 * Caches the row's TextView in the view tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView Txt;
	}

	/**
	 * One coupon from GetMyCouponList; CouponID is sent back to the server as codes[0].
	 */
	public static class Item implements Serializable {
		private static final long serialVersionUID = -8201723283208059875L;
		public String CouponName;
		public String CouponID;
		public String AmountMoney;
		public String CouponType;
	}

	public static class VIPItem implements Serializable {
		private static final long serialVersionUID = -8201723283208059875L;
		public String VipCardComments;
		public String VipCardName;
		public String VipCardBalance;
	}

	/**
	 * Wallet response; only Balance is read.
	 */
	public static class wItem implements Serializable {
		private static final long serialVersionUID = -6465880565793594577L;
		public String Balance;
	}

	/**
	 * A coupon tap stores its ID, type and amount, then reloads with that coupon so the server
	 * recomputes the total that paint writes into act_pay. It closes dialogWh, the field that
	 * loadAllow set just before showing this list.
	 */
	public class MyApAdapter extends BaseAdapter {
		List<Item> data;
		Context mContext;

		MyApAdapter(Context context, List<Item> list) {
			mContext = context;
			data = list;
		}

		public void update(List<Item> uplist) {
			data = uplist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			final Item titem = (Item) getItem(arg0);
			ViewHolder vh = null;

			if (arg1 == null) {
				arg1 = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_item, null);
				vh = new ViewHolder();

				vh.Txt = (TextView) arg1.findViewById(R.id.dialog_item_Txt);
				arg1.setTag(vh);

			} else {
				vh = (ViewHolder) arg1.getTag();

			}
			vh.Txt.setText(titem.CouponName);
			vh.Txt.setGravity(Gravity.CENTER);
			vh.Txt.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View arg0) {
					ap_allow.setText("已选择" + titem.CouponName);
					ap_youhui.setText("已使用" + titem.CouponName);
					codes[0] = titem.CouponID;
					CouponType = titem.CouponType;
					amountMoney = Double.valueOf(titem.AmountMoney);
					load(codes[0],OrderPayType);
					dialogWh.dismiss();
				}
			});
			return arg1;
		}

	}

	/**
	 * Takes the member ID from the "MEMBERID" preference, not from memberId, and sends fixed
	 * CountryCode "0", OrderPrice "0" and Type "1". An empty list gives a toast; otherwise the
	 * coupons open in a dialog.
	 */
	private void loadAllow() {
		String MemberID = Pref.getString(this, "MEMBERID", null);
		// 参数
		String CouponInfo = "{\"MemberID\":\"" + MemberID
				+ "\",\"CountryCode\":\"" + 0 + "\",\"OrderPrice\":\"" + 0
				+ "\",\"Type\":\"" + 1 + "\"}";

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("CouponInfo", CouponInfo);
		String ts = CommonUtil.getTimestamp();
		String url = "https://net.shop.example:446/api/Account/GetMyCouponList";
		String sign = CommonUtil.createIntnetSign(map, ts);
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("CouponInfo", CouponInfo);

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					ap_list = JSON.parseArray(response, Item.class);
					if (ap_list.size() == 0) {
						toast("没有可使用的抵用券");
					} else {

						View viewWh = View.inflate(GetOrderAlipayPay.this,
								R.layout.dialog_listview, null);
						TextView TxtTitle = (TextView) viewWh
								.findViewById(R.id.dialog_listview_TxtTitle);
						TxtTitle.setVisibility(View.GONE);
						ListView lv = (ListView) viewWh
								.findViewById(R.id.dialog_listview_LV);

						LinearLayout LLcancel = (LinearLayout) viewWh
								.findViewById(R.id.dialog_item_LLcancel);

						LLcancel.setVisibility(View.VISIBLE);
						TextView Txtcancel = (TextView) viewWh
								.findViewById(R.id.dialog_item_Txtcancel);
						Txtcancel.setText("取消");
						Txtcancel.setGravity(Gravity.CENTER);
						MyApAdapter adapterAd = new MyApAdapter(
								GetOrderAlipayPay.this, ap_list);
						lv.setAdapter(adapterAd);

						dialogWh = new Dialog(GetOrderAlipayPay.this,
								R.style.common_dialog);
						dialogWh.setContentView(viewWh);
						dialogWh.setCanceledOnTouchOutside(true);// 设置触摸到对话框之外取消对话框操作

						Txtcancel
								.setOnClickListener(new android.view.View.OnClickListener() {
									public void onClick(View arg0) {
										// Cancel clears the chosen coupon, sets act_pay back to
										// the last total right away, and reloads without a coupon
										// so the server repaints the real amount.
										ap_allow.setText("请选择现金抵用卷");
										ap_youhui.setText("");
										codes[0] = "";
										act_pay.setText(decimalFormat
												.format(total));
										load(codes[0],OrderPayType);
										dialogWh.dismiss();
									}
								});
						dialogWh.show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showShort(GetOrderAlipayPay.this, "网络错误");
			}
		};
		AsyncHttpUtilClient.get(url, params, responseHandler);

	}

	/**
	 * Masks the input. A blank entry only shows a toast and keeps the dialog open; any other entry
	 * goes to the server for checking.
	 */
	private void dialogPassword() {
		this.dialogNote = DailogUtil
				.CommonDialog_input(this, R.layout.input_password);
		this.mEdit = ((EditText) this.dialogNote
				.findViewById(R.id.edit_password));
		this.mEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		Button Cancel = (Button) this.dialogNote
				.findViewById(R.id.del_per_dia_cancel);

		this.dialogNote.show();

		Cancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View paramView) {
				GetOrderAlipayPay.this.dialogNote.dismiss();
			}

		});

		Button save = (Button) this.dialogNote
				.findViewById(R.id.del_per_dia_save);

		save.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View paramView) {
				String password = mEdit.getText().toString();
				if (StringUtils.isBlank(password)) {
					toast("密码不能为空");
				} else {
					checkIsTransactionPasswordRight(password);
				}
			}
		});
	}

	/**
	 * Posted, unlike the GET calls above. Status "0" means the password matches: the dialog
	 * closes, a loading dialog is kept in weixinDlg and the balance payment (platform "6") starts.
	 * Any other status shows a wrong-password toast.
	 */
	private void checkIsTransactionPasswordRight(final String password) {

		String url = "https://net.shop.example:446/api/Account/CheckIsTransactionPasswordRight";

		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("MemberID", memberId);
		map.put("Password", password);

		String ts = CommonUtil.getTimestamp();
		String sign = CommonUtil.createIntnetSign(map, ts);

		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("MemberID", memberId);
		params.put("Password", password);

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					String status = JsonUtil.getJsonValue(response, "Status");
					if (StringUtils.equals("0", status)) {
						dialogNote.dismiss();

						weixinDlg = DailogUtil.showLoadingDialog(
								GetOrderAlipayPay.this, "支付中...");
						PayUniqueID(memberId, String.valueOf(money), "2",
								orderId, codes[0], "6");

					} else {
						toast("密码错误");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showShort(GetOrderAlipayPay.this, "网络错误");
			}

		};
		AsyncHttpUtilClient.post(url, params, responseHandler);

	}

	/**
	 * Dispatches on the channel index in codes[1], always with recharge type "2" and the displayed
	 * amount. Index 1 goes to Alipay as "1" and index 3 to UnionPay as "4". Index 2 goes to WeChat
	 * as "2" only when ShareSDK reports the WeChat client as valid. Index 0 uses the balance,
	 * which also needs a password marker and enough balance.
	 */
	private void submit() {
		money = act_pay.getText().toString();
		if (Integer.parseInt(codes[1]) == 1) {
			PayUniqueID(memberId, String.valueOf(money), "2", orderId, codes[0],
					"1");
		} else if (Integer.parseInt(codes[1]) == 0) { // 余额支付
			payPassword = Pref.getString(this, "PAY_PASSWORD", "");
			// With no password marker, it opens the set-password screen for result 202, and this
			// tap does not pay.
			if (StringUtils.isBlank(payPassword)) {
				Intent intent = new Intent(this,
						UpdatePayPasswordActivity.class);
				intent.putExtra("flag", "1");
				startActivityForResult(intent, 202);
			} else {
				// Compared as floats: with a balance of "50.00" and money of "80.00", 50 < 80
				// shows the not-enough-balance toast. A null balance (wallet not loaded yet) is
				// treated the same way.
				if (blance == null || Float.parseFloat(blance) < Float.parseFloat(money)) {
					toast("余额不足，请选择其他付款方式");

				} else {
					dialogPassword();
				}
			}
		} else if (Integer.parseInt(codes[1]) == 3) { // 银联支付
			PayUniqueID(memberId, String.valueOf(money), "2", orderId, codes[0],
					"4");
		} else if (Integer.parseInt(codes[1]) == 2) { // wechat
			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			if (plat.isClientValid()) {
				weixinDlg = DailogUtil.showLoadingDialog(this, "微信支付...");
				PayUniqueID(memberId, String.valueOf(money), "2", orderId,
						codes[0], "2");
			} else {
				toast(R.string.WechatError);
			}
		} else {
			toast("目前只支持余额支付或者支付宝支付");
		}
	}

	/**
	 * Posts a signed transactionInfo JSON to create the payment record; RechargeRecordID is kept
	 * in _id. Routing follows RechargePlatForm. "6" reports the result directly. "1", "2" and "4"
	 * need a non-empty _id: "1" starts Alipay, "2" starts WeChat and "4" opens the bank screen. A
	 * missing _id throws on length(), and the catch clears the dialog and shows a failure toast.
	 */
	public void PayUniqueID(String MemberID, final String Amount, String RechargeType,
			String OrderIDs, String CouponID, final String RechargePlatForm) {
		String transactionInfo = "{\"memberID\":\"" + MemberID
				+ "\",\"amount\":\"" + Amount + "\",\"orderIDs\":\"" + OrderIDs
				+ "\",\"couponID\":\"" + CouponID + "\",\"rechargeType\":\""
				+ RechargeType + "\",\"rechargePlatForm\":\""
				+ RechargePlatForm + "\"}";
		String ts = CommonUtil.getTimestamp();
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("transactionInfo", transactionInfo);
		String sign = CommonUtil.createIntnetSign(map, ts);
		String url = "https://mobile.shop.example:446/rechargeRecord/monetaryTransaction";
		RequestParams params = new RequestParams();
		params.put("ts", ts);
		params.put("sign", sign);
		params.put("transactionInfo", transactionInfo);

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					WechatPayEntity entity = JSON.parseObject(response,
							WechatPayEntity.class);
					_id = entity.getRechargeRecordID();
					// Status "0" is success; "1" and "2" both mean insufficient balance, "3"
					// failure and "4" out of stock. Any other status leaves the loading dialog
					// closed with no message.
					if (StringUtils.equals(RechargePlatForm, "6")) { // 余额支付
						// weixinDlg exists here because the shown code only reaches platform "6"
						// after checkIsTransactionPasswordRight opens it.
						weixinDlg.dismiss();
						if ("0".equals(entity.getStatus())) {
							toast("支付成功");
							if ("1".equals(supplierFlag)) {
								startActivity(new Intent().setClass(
										GetOrderAlipayPay.this,
										SellerBillActivity.class));
							} else {
								startActivity(new Intent().setClass(
										GetOrderAlipayPay.this,
										BuyerBillActivity.class));
							}
							finish();
						} else if ("1".equals(entity.getStatus())) {
							toast("余额不足");
						} else if ("2".equals(entity.getStatus())) {
							toast("余额不足");
						} else if ("3".equals(entity.getStatus())) {
							toast("支付失败");
						} else if ("4".equals(entity.getStatus())) {
							toast("库存不足");
						}
					} else if (_id.length() > 0
							&& StringUtils.equals(RechargePlatForm, "1")) { // ali支付
						if ("4".equals(entity.getStatus())) {
							toast("库存不足");
						} else {
							new MainPayAlipay(Amount, GetOrderAlipayPay.this,
									"支付", _id, callbackclient).AlipayPay();
						}
					} else if (_id.length() > 0
							&& StringUtils.equals(RechargePlatForm, "2")) {// 微信支付
						if ("4".equals(entity.getStatus())) {
							weixinDlg.dismiss();
							toast("库存不足");
						} else {
							// Writing "2" overwrites any earlier "wechatPaySuccess", so a stale
							// value cannot make onResume redirect before this payment finishes.
							Pref.putString(GetOrderAlipayPay.this,
									"wechatPayState", "2");
							// Without a signed request, WeChat cannot be launched, so the loading
							// dialog closes and a failure toast shows.
							if (StringUtils.isBlank(entity.getWxPaySign())) {
								weixinDlg.dismiss();
								toast("微信支付失败");
							} else {
								WxPaySign wxpaySign = JSON.parseObject(
										entity.getWxPaySign(), WxPaySign.class);
								new WeChatPay(GetOrderAlipayPay.this,
										weixinDlg).wxPayRequest("1",
										wxpaySign);
							}
						}
					} else if (_id.length() > 0
							&& "4".equals(RechargePlatForm)) { // 银联

						// Passes the order, amount, record ID, paytype and supplierFlag to
						// PayinBankActivity, which continues the payment; this screen finishes.
						Intent intent = new Intent();
						intent.putExtra("orderId", orderId);
						intent.putExtra("amount", Amount);
						intent.putExtra("name", "订单支付");
						intent.putExtra("rechargeRecordID", _id);
						intent.putExtra("type", "1");
						intent.putExtra("flag", "3");
						intent.putExtra("payType", paytype);
						intent.putExtra("supplierFlag", supplierFlag);
						intent.setClass(GetOrderAlipayPay.this,
								PayinBankActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					if (weixinDlg != null) {
						weixinDlg.dismiss();
					}
					toast("支付失败");
				}

			}

			// Network failure only clears the loading dialog and shows no message.
			@Override
			public void onFailure(Throwable error, String content) {
				// Alipay and bank payments open no loading dialog
				if (weixinDlg != null) {
					weixinDlg.dismiss();
				}
			}
		};
		AsyncHttpUtilClient.post(url, params, responseHandler);
	}

	/**
	 * Reports RESULT_OK to the caller and closes the screen.
	 */
	@Override
	public void callbackclient() {
		setResult(RESULT_OK);
		finish();
	}
}
