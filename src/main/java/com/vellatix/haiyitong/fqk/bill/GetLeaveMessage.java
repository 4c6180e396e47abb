/*
 * Shows one order's details together with its message thread, and lets the user post a new message
 * on that order. onCreate binds the views, reads the order ID and requests the order details,
 * wires the click handlers, then requests the messages. That order matters, because the message
 * query reads orderID, which initData sets. Every reply comes back through onHttpSuccess, which
 * picks a handler by the exact request URL. Order details are parsed into mesIitem and drawn by
 * setDate. The message list replaces mMesList and is drawn by paint. A confirmed post is prepended
 * to mMesList locally, and mesIitem also gates the share button.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MessageAdapter;
import com.vellatix.haiyitong.adapter.OrderDetailsInfoAdapter;
import com.vellatix.haiyitong.adapter.RoomSpecInfoAdapter;
import com.vellatix.haiyitong.entity.OrderEntity;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.DisplayUitl;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.view.mListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLeaveMessage extends Base {

	Button Btn_sendmessage;
	private ListView mes_Lv;
	private EditText mes_talk;
	private TextView le_Code;
	private TextView le_Buyer;
	private TextView le_BuyerName;
	private TextView bill_Time;
	private TextView bill_Type;
	private MessageAdapter mAdapter;
	private mListView mDatelist;
	private TextView mTotalnum;
	private TextView mTotalprice;
	/**
	 * Holds the messages shown in mes_Lv. The loaded list replaces it as a whole, and each
	 * confirmed local post is inserted at index 0.
	 */
	private List<MesItem> mMesList = new ArrayList<MesItem>();;
	private TextView mTxtChannel;
	private LinearLayout mShowDate;
	private TextView mWeight;
	private LinearLayout mLLYun;
	private LinearLayout mLLShui;
	private TextView mSetYunfei;
	private TextView mSetShui;
	private TextView mPayYunfei;
	private TextView mPayShui;
	private ImageView shareImage;
	
	private LinearLayout mLLAddress;
	private TextView mTxt_Address_name;
	private EditText mTxt_Address;
	private LinearLayout ll_mes_talk;
	// 优惠信息（满减、优惠券、抵用券）
	private LinearLayout LL_youhui;
	private LinearLayout LL_jian;
	private TextView jian_price;
	private LinearLayout LL_juan;
	private TextView youhuiquanTypenameTv;
	private TextView juan_price;
	private LinearLayout LL_deduction_volume;
	private TextView deduction_volume_name;
	private TextView deduction_volume_price;
	
	/**
	 * Stays null until the order-details reply parses, so the share click does nothing before
	 * that.
	 */
	private OrderEntity mesIitem;
	private LinearLayout lin_zanwu;
	private LinearLayout ll_share;
	// 房源规格信息
	private LinearLayout ll_room_spec;
	private CheckBox show_spec_list;
	private mListView room_spec_date;
	private RoomSpecInfoAdapter roomSpecAdapter;
	
	// 滚动位置
	private LinearLayout LL_oderinfo;
	private ScrollView scrollView;
	/**
	 * The empty default is overwritten in initData by the "orderID" extra, which is null when the
	 * extra is missing.
	 */
	private String orderID = "";
	// 为 "view" 时不自动滚动到留言区
	private String jumpFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData reads scrollView, so it must run after initView; loadMessage builds its query
		// from the orderID that initData sets.
		initView();
		initData();
		initEvent();
		loadMessage();
	}

	private void initView() {
		lin_zanwu = (LinearLayout) findViewById(R.id.lin_zanwu);
		
		mLLAddress = (LinearLayout) findViewById(R.id.LL_Address);
		ll_mes_talk = (LinearLayout) findViewById(R.id.ll_mes_talk);
		mTxt_Address_name = (TextView) findViewById(R.id.Txt_Address_name);
		mTxt_Address = (EditText) findViewById(R.id.Txt_Address);
		// With no key listener the address box shows its text but does not take typed input.
		mTxt_Address.setKeyListener(null);
		shareImage = (ImageView) findViewById(R.id.problem);
		shareImage.setImageResource(R.drawable.share_0);
		ll_share = (LinearLayout) findViewById(R.id.linec);

		youhuiquanTypenameTv = (TextView) findViewById(R.id.youhuiquan_typename_tv);
		mTxtChannel = (TextView) findViewById(R.id.bill_channel);
		mShowDate = (LinearLayout) findViewById(R.id.LL_ShowDate);
		mWeight = (TextView) findViewById(R.id.bill_Weight);
		mLLYun = (LinearLayout) findViewById(R.id.LL_yun);
		mLLShui = (LinearLayout) findViewById(R.id.LL_shui);
		mSetYunfei = (TextView) findViewById(R.id.set_Yunfei);
		mSetShui = (TextView) findViewById(R.id.set_Shui);
		mPayYunfei = (TextView) findViewById(R.id.bill_Yunfei);
		mPayShui = (TextView) findViewById(R.id.bill_Shui);
		Btn_sendmessage = (Button) findViewById(R.id.Btn_sendmessage);
		mes_Lv = (ListView) findViewById(R.id.mes_lv);
		mes_talk = (EditText) findViewById(R.id.mes_talk);
		le_Code = (TextView) findViewById(R.id.bill_Code);
		le_Buyer = (TextView) findViewById(R.id.bill_Buyer);
		le_BuyerName = (TextView) findViewById(R.id.bill_BuyerName);
		bill_Time = (TextView) findViewById(R.id.bill_Time);
		bill_Type = (TextView) findViewById(R.id.bill_Type);
		mTotalnum = (TextView) findViewById(R.id.bill_totalnum);
		mTotalprice = (TextView) findViewById(R.id.bill_totalprice);
		mDatelist = (mListView) findViewById(R.id.bill_list);
		// 优惠券
		LL_youhui = (LinearLayout) findViewById(R.id.LL_youhui);
		LL_jian = (LinearLayout) findViewById(R.id.LL_jian);
		jian_price = (TextView) findViewById(R.id.jian_price);
		LL_juan = (LinearLayout) findViewById(R.id.LL_juan);
		juan_price = (TextView) findViewById(R.id.juan_price);
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		LL_oderinfo = (LinearLayout) findViewById(R.id.ll_oderinfo);
		
		// 房源规格信息
		ll_room_spec = (LinearLayout)findViewById(R.id.ll_room_spec);
		show_spec_list = (CheckBox)findViewById(R.id.show_spec_list);
		room_spec_date = (mListView)findViewById(R.id.room_spec_date);
		
		
		// 抵用券信息
		LL_deduction_volume = (LinearLayout)findViewById(R.id.LL_deduction_volume);
		deduction_volume_name = (TextView)findViewById(R.id.deduction_volume_name);
		deduction_volume_price = (TextView)findViewById(R.id.deduction_volume_price);

	}

	private void initData() {
		orderID = getIntent().getStringExtra("orderID");
		jumpFlag = getIntent().getStringExtra("jump");
		scrollView.requestDisallowInterceptTouchEvent(true);
		getOrderDetails(orderID);
	}

	private void getOrderDetails(String orderID) {
		// The result arrives in onHttpSuccess under the order-details URL and is drawn by setDate.
		HttpServiceOther.GetOrderDetails(mHttpClient, orderID, this, true, null);
	}

	/**
	 * Fills every order field from the parsed entity. It runs once per order-details reply, and
	 * some rows are only ever switched on, so they rely on the layout's initial visibility when
	 * they are not shown.
	 */
	private void setDate(OrderEntity info) {
		le_Code.setText("" + info.getOrderID());
		if (1 == info.getSaleType()) { // 普通商品才显示分享
			shareImage.setVisibility(View.VISIBLE);
		}
		// For userType "1" the message input is hidden and the counterparty row shows buyerName
		// under the supplier label. Any other userType shows memberName under the buyer label. A
		// blank name shows a placeholder.
		if ("1".equals(userType)) {
			ll_mes_talk.setVisibility(View.GONE);
			le_BuyerName.setText("供货方");
			if (StringUtils.isBlank(info.getBuyerName())) {// 供应方名称
				le_Buyer.setText("暂 无");
			} else {
				le_Buyer.setText(""+info.getBuyerName());
			}
		} else {
			ll_mes_talk.setVisibility(View.VISIBLE);
			le_BuyerName.setText("买家");
			if (StringUtils.isBlank(info.getMemberName())) {// 买家名称
				le_Buyer.setText("暂 无");
			} else {
				le_Buyer.setText(""+info.getMemberName());
			}
		}
		// ---------------------优惠券
		try{
		// The whole discount block hides only when all three amounts are zero or less. For
		// example, coupon 0, cut 5 and coin 0 shows the block with only the cut row visible.
		if (info.getCouponAmount() <= 0 && info.getOffCutAmount() <= 0 && info.getConsumeCoin() <= 0) {
			LL_youhui.setVisibility(View.GONE);
			
		} else {
			LL_youhui.setVisibility(View.VISIBLE);
			if (info.getOffCutAmount() <= 0) {
				LL_jian.setVisibility(View.GONE);
			} else {
				LL_jian.setVisibility(View.VISIBLE);
			}
			if (info.getCouponAmount() <= 0) {
				LL_juan.setVisibility(View.GONE);

			} else {
				LL_juan.setVisibility(View.VISIBLE);
			}
			// The cut and coupon texts are set even when their rows are hidden.
			jian_price.setText("-￥ " + info.getOffCutAmount());
			
			//通过优惠券类别区分优惠券 
			if(info.getCouponType() == 6){
				youhuiquanTypenameTv.setText("折扣券");
				juan_price.setText(info.getCouponAmount() + " 折优惠");
			}else if(info.getCouponType() == 5){
				youhuiquanTypenameTv.setText("抵扣券");
				juan_price.setText("-￥ " + info.getCouponAmount());
			}else{
				youhuiquanTypenameTv.setText("优惠券");
				juan_price.setText("-￥ " + info.getCouponAmount());
			}
			//抵用券
			if(info.getConsumeCoin() > 0 ){
				LL_deduction_volume.setVisibility(View.VISIBLE);
				deduction_volume_name.setText(""+info.getCoinName());
				deduction_volume_price.setText("-￥ " + info.getConsumeCoin());
			}
		}}catch(Exception e){
			e.printStackTrace();
		}
		// ---------------------优惠券
		bill_Type.setText(""+info.getOrderStatusName());
		try {
			OrderDetailsInfoAdapter adapter = new OrderDetailsInfoAdapter(this, info.getListBuyerOrderSimpleDetailsDTO(), info.getSaleType());
			mDatelist.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// createDate must be a millisecond count in string form. A value that does not parse
		// throws out of setDate, and the empty catch in onHttpSuccess then leaves the later fields
		// unset.
		bill_Time.setText(DateUtil.ms2Date(Long.parseLong(info.getCreateDate()), "yyyy.MM.dd HH:mm:ss"));
		mTxtChannel.setText(""+StringUtil.getToString(info.getTransportModeName()));

		// saleType 1 is ordinary goods; 2 is tickets, and any other value takes the room branch.
		if (1 == info.getSaleType()) { // 普通商品
			mTotalnum.setText("共" + info.getQuantity() + "件商品      合计：￥ ");
			// 显示递送信息
			if (StringUtils.isNotBlank(info.getReceiverAddress())) {
				// An address equal to the ticket-purchase text is treated as no address: the row
				// is relabelled as contact and shows only the name and phone.
				if (StringUtils.equals("景点门票购买", info.getReceiverAddress().trim())) {
					mTxt_Address_name.setText("联系人");
					mTxt_Address.setText(info.getReceiverName() + "  " + info.getReceiverMobile());
				} else {
					mTxt_Address_name.setText("配送地址");
					mTxt_Address.setText(info.getReceiverName() + "  " + info.getReceiverMobile() + "\n" + info.getReceiverAddress());

				}
			} else {
				mLLAddress.setVisibility(View.GONE);
			}
			if ("2".equals(userType)) { // 2为采购方
				mShowDate.setVisibility(View.VISIBLE);
				// replace removes every ".00" in the string, so "120.00" becomes "120", while
				// "120.50" stays as it is.
				String weight = info.getActualWeight().replace(".00", "") + "克";
				mWeight.setText(weight);

				String transfee = "￥ " + DisplayUitl.noShowGroupingUsed(info.getActualTransferFee()).replace(".00", "");
				mPayYunfei.setText(transfee);

				String taxfee = "￥ " + DisplayUitl.noShowGroupingUsed(info.getActualTaxFee()).replace(".00", "");
				mPayShui.setText(taxfee);
			}

			// The preset freight and tax rows appear only when the order sets those fees
			// separately. Otherwise both rows are hidden.
			if (info.isIfSetTransferAndTaxFeeSeparately()) {
				mLLYun.setVisibility(View.VISIBLE);
				String transfee = ("￥ " + info.getTransferFee()).replace(".00", "");
				mSetYunfei.setText(transfee);
				mLLShui.setVisibility(View.VISIBLE);
				String taxfee = ("￥ " + info.getTaxFee()).replace(".00", "");
				mSetShui.setText(taxfee);
			} else {
				mLLYun.setVisibility(View.GONE);
				mLLShui.setVisibility(View.GONE);
			}

		} else {
			mLLYun.setVisibility(View.GONE);
			mLLShui.setVisibility(View.GONE);
			mTxt_Address_name.setText("联系人");
			mTxt_Address.setText(info.getReceiverName() + "  " + info.getReceiverMobile());
			if(2 == info.getSaleType()){ //门票
				mTotalnum.setText("共" + info.getQuantity() + "张      合计：￥ ");
				}else{//房源
					// The spec section is shown even when the room list is null; in that case it
					// just has no adapter.
					ll_room_spec.setVisibility(View.VISIBLE);
					mTotalnum.setText("共" + info.getQuantity() + "间房间      ￥ ");
					if(info.getListBuyerOrderHomestayDetailsSimpleDTO()!=null){
						roomSpecAdapter = new RoomSpecInfoAdapter(this, info.getListBuyerOrderHomestayDetailsSimpleDTO());
						room_spec_date.setAdapter(roomSpecAdapter);
						
					}
				}
		}
		
		// 订单总价
		mTotalprice.setText(" " + DisplayUitl.noShowGroupingUsed(info.getOrderPrice()).replace(".00", ""));
		
		// 展示房源规格信息
		show_spec_list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					room_spec_date.setVisibility(View.VISIBLE);
				}else{
					room_spec_date.setVisibility(View.GONE);
				}
				
			}
			});
	}

	private void initEvent() {
		// The message text is passed to leaveMes, which hands it back as the sign so the reply can
		// rebuild the message locally.
		Btn_sendmessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputString = mes_talk.getText().toString();
				// Emptiness is checked after emoji are removed. The box is
				// cleared right away, without waiting for the server reply.
				inputString = StringUtil.filterEmoji(inputString);
				if (TextUtils.isEmpty(inputString)) {
					toast("留言信息不能为空");
				} else {
					leaveMes(inputString);
					mes_talk.setText("");
				}
			}
		});

		ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing waits until the order details have loaded.
				if(mesIitem != null){
					shareBillOrder(mesIitem);
				}
			}
		});

	}
	
	/**
	 * Builds the share from the first order line's picture and name, and falls back to the order
	 * ID when the name is empty. An empty or null line list throws inside the try, so no dialog
	 * opens.
	 */
	private void shareBillOrder(OrderEntity bill) {

		try {
			String imgUrl = bill.getListBuyerOrderSimpleDetailsDTO().get(0).getProductPic();
			String billName = bill.getListBuyerOrderSimpleDetailsDTO().get(0).getProductName();
			if (StringUtils.isEmpty(billName)) {
				billName = bill.getOrderID();
			}
			// The share link carries the current memberId and the order's ID as query parameters.
			String shareUrl = "https://mobile.shop.example/order/orderShare?memberID=" + memberId + "&orderID=" + bill.getOrderID();
			ShareDialogUtil.shareDialogDate("ordershare", bill.getOrderID(), billName, imgUrl,shareUrl,"", "", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadMessage() {
		// receiverType is fixed at 1. The reply reaches onHttpSuccess under the message-list URL.
		HttpServiceOther.GetLeaveMessage(mHttpClient, getMessgeCondition(1), this, false, null);
	}

	private String getMessgeCondition(int receiverType) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("orderID", orderID);
			obj.put("memberID", this.memberId);
			obj.put("receiverType", receiverType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Switches between the empty placeholder and the list. The first call creates the adapter and
	 * selects the last row; later calls hand the new list to updateList.
	 */
	protected void paint(List<MesItem> mList) {
		if (mList.size() > 0) {
			lin_zanwu.setVisibility(View.GONE);
			mes_Lv.setVisibility(View.VISIBLE);
		} else {
			lin_zanwu.setVisibility(View.VISIBLE);
			mes_Lv.setVisibility(View.GONE);
		}
		if (mAdapter == null) {
			mAdapter = new MessageAdapter(this, mList);
			mes_Lv.setAdapter(mAdapter);
			mes_Lv.setSelection(mes_Lv.getCount() - 1);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter.updateList(mList);
		}
		// Any jumpFlag other than "view", including null, scrolls the page down to the message
		// area below the order info.
		if(!"view".equals(jumpFlag)){	
			// Posting defers the scroll to a later turn of the main thread, so the order-info
			// height is read after the work already queued there has run.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// 滚动到订单信息下方的留言区
					try {
						scrollView.smoothScrollTo(0, LL_oderinfo.getMeasuredHeight());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	protected String $getTitle() {
		return "订单详情";
	}

	@Override
	protected int $getLayout() {
		return R.layout.leave_message;
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	public void leaveMes(String input) {
		// The raw input travels as the sign and returns to onHttpSuccess unchanged, where
		// setLeaveMessage uses it as the message text.
		HttpServiceOther.SetLeaveMessage(mHttpClient, getLeaveMessageCondition(input), this, false, input);
	}

	private String getLeaveMessageCondition(String sendMassege) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("orderID", orderID);
			obj.put("memberID", memberId);
			obj.put("comment", sendMassege);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return obj.toString();
	}

	// 返回成功后的操作
	private void setLeaveMessage(String result, String sign) {
		try {
			Response response = JSON.parseObject(result, Response.class);
			if ("0".equals(response.resultCode)) {
				MesItem addItem = new MesItem();
				// 用个人资料里的信息
				addItem.senderID = Pref.getString(this, "MEMBERID", "0");
				addItem.senderName = Pref.getString(this, "USER_NAME", "0");
				// Strips the image-host prefix from the stored avatar URL, so the item holds the
				// same kind of relative path the server list returns.
				addItem.avatarPic = Pref.getString(this, "MemberImgURL", "").replace(Const.getIMG_URL(this), "");
				addItem.comment = sign;
				// Inserting at index 0 puts the new message first. createDate is set afterwards on
				// the same object, so it still shows.
				mMesList.add(0, addItem);
				addItem.createDate = DateUtil.doDate(System.currentTimeMillis());
				paint(mMesList);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		super.onHttpSuccess(url, result, sign);
		if (url.equals("https://mobile.shopapp.example:446/order/getOrderDetails")) {
			try {
				mesIitem = JSON.parseObject(result, OrderEntity.class);
				setDate(mesIitem);
			} catch (Exception e) {
			}
		} else if (url.equals("https://mobile.shopapp.example:446/orderLeavingMessage/addMessage")) {
			setLeaveMessage(result, sign);

		} else if (url.equals("https://mobile.shopapp.example:446/orderLeavingMessage/selectByOrderID")) {
			try {
				JSONObject obj = new JSONObject(result);
				// The "list" field is taken as a string and parsed again by fastjson into message
				// items, replacing any messages added locally.
				String date = obj.getString("list");
				mMesList = JSON.parseArray(date, MesItem.class);
				paint(mMesList);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
		super.onHttpFail(url, errorMessage, sign);
	}

	/**
	 * fastjson fills these public fields by name. comment and createDate exist in two spellings as
	 * separate fields; local posts set only the lowercase ones.
	 */
	public static class MesItem implements Serializable {
		private static final long serialVersionUID = -4227311760680758443L;
		public String senderID;
		public String senderName;
		public String avatarPic;
		public String comment;
		public String createDate;
		public String viewDate; // 查看时间
		public String receiverID; // 接收人ID
		public String receiverName; // 接收人名称
		public String Comment;
		public String CreateDate;
		public String Type;

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes any share dialog that is still open when the screen comes back to the front.
		ShareDialogUtil.dimissshareDialog();
	}

}
