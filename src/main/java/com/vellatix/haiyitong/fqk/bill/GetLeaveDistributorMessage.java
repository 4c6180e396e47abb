/*
 * Shows one order's details and two message threads on it, one with receiverType 1 and one with
 * receiverType 2, and lets the user post a message to the thread whose tab is selected. Startup
 * fires three requests: order details, then the type-1 and type-2 message lists. All results come
 * back to onHttpSuccess, which picks the handler by URL. For message lists, the sign "1" or "2"
 * picks the list. For a new message, the sign is the sent text. The type field is shared by the
 * tab clicks, the send request and the local insert, so it decides both where a message is sent
 * and which list shows it.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MessageAdapter;
import com.vellatix.haiyitong.adapter.OrderDetailsInfoAdapter;
import com.vellatix.haiyitong.entity.OrderEntity;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DateUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.mListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLeaveDistributorMessage extends Base implements android.view.View.OnClickListener {
    private LinearLayout mShowDate;

    private TextView mWeight;
    private LinearLayout mLLYun;
    private LinearLayout mLLShui;
    private TextView mSetYunfei;
    private TextView mPayYunfei;
    private TextView mSetShui;
    private TextView mPayShui;
    /**
     * The parsed order from the last details response; it is set before setDate renders it.
     */
    private OrderEntity mesIitem;

    private LinearLayout LL_youhui;
    private TextView jian_price;
    private TextView juan_price;
    private LinearLayout LL_oderinfo;
    private LinearLayout LL_jian;
    private LinearLayout LL_juan;
    /**
     * 供货方
     */
    private TextView mTxtsupplier;
    /**
     * 买方
     */
    private TextView mTxtBuyer;

    private EditText mTxt_Address;
    private TextView mTxtChannel;
    private ScrollView scrollView;

    /**
     * 买方 listview
     */
    private ListView mListView_Buyer;
    /**
     * 没有留言信息
     */
    private LinearLayout lin_zanwu, lin_zanwu2;

    private RelativeLayout mRelLeftSupplier;
    private RelativeLayout mRelRightBuyer;
    private TextView le_BuyerName;

    Button Btn_sendmessage;//留言按钮
    private ListView mes_Lv;//展示留言列表
    private EditText mes_talk;//留言编辑框
    private TextView le_Code;//订单编码
    private TextView le_Buyer;//买家或供货方名称
    private TextView bill_Time;//订单时间
    private TextView bill_Type;//订单状态
    private TextView mTotalnum;//商品总数量
    private TextView mTotalprice;//商品总价
    private mListView mDatelist;//商品列表

    private MessageAdapter mAdapter;
    private MessageAdapter mBuyerAdapter;//买方留言列表

    /**
     * Both lists start null and are replaced with empty lists in initData. showSupplier and
     * showBuyer read their sizes, so initData must run before any paint.
     */
    private List<GetLeaveMessage.MesItem> mMesList = null;
    private List<GetLeaveMessage.MesItem> mMesBuyerList = null;

    /**
     * Read once at creation from preferences, defaulting to "0". It is sent as memberID in every
     * request body built here.
     */
    String memberId;
    private String type = "1";//默认为1  1为供货方 2为买方
    /**
     * Stays true until the tab with id rel_buyer is first tapped. Until then paintBuyer keeps the
     * type-2 list and its empty view hidden.
     */
    private boolean firstFlag = true;

    private String jumpFlag;//展示方式  view为查看信息
    private String orderID = "";//订单ID
    Dialog doalog = null;

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);
        // Order matters here. initView must bind the views before initData touches scrollView.
        // initData must read orderID from the intent before the two message loads put it in their
        // request bodies.
        memberId = Pref.getString(this, "MEMBERID", "0");
        initView();
        initData();
        initEvent();
        loadMessage();
        loadMessage_Buyer();
    }

    private void initView() {
        mTxtBuyer = (TextView) findViewById(R.id.txt_buyer);
        mTxtsupplier = (TextView) findViewById(R.id.txt_supplier);
        mRelLeftSupplier = (RelativeLayout) findViewById(R.id.rel_supplier);
        mRelRightBuyer = (RelativeLayout) findViewById(R.id.rel_buyer);
        mListView_Buyer = (ListView) findViewById(R.id.mes_buyers_lv);
        lin_zanwu = (LinearLayout) findViewById(R.id.lin_zanwu);
        lin_zanwu2 = (LinearLayout) findViewById(R.id.lin_zanwu2);
        mTxt_Address = (EditText) findViewById(R.id.Txt_Address);
        // With no key listener, the address field takes no typed input and only shows the receiver
        // text set in setDate.
        mTxt_Address.setKeyListener(null);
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
        bill_Time = (TextView) findViewById(R.id.bill_Time);
        bill_Type = (TextView) findViewById(R.id.bill_Type);
        mTotalnum = (TextView) findViewById(R.id.bill_totalnum);
        mTotalprice = (TextView) findViewById(R.id.bill_totalprice);
        mDatelist = (mListView) findViewById(R.id.bill_list);
        LL_youhui = (LinearLayout) findViewById(R.id.LL_youhui);
        LL_jian = (LinearLayout) findViewById(R.id.LL_jian);
        jian_price = (TextView) findViewById(R.id.jian_price);
        LL_juan = (LinearLayout) findViewById(R.id.LL_juan);
        juan_price = (TextView) findViewById(R.id.juan_price);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        LL_oderinfo = (LinearLayout) findViewById(R.id.ll_oderinfo);
        le_BuyerName = (TextView) findViewById(R.id.bill_BuyerName);
    }

    private void initData() {
        mMesBuyerList = new ArrayList<>();
        mMesList = new ArrayList<>();
        jumpFlag = getIntent().getStringExtra("jump");
        // May be null if the caller left out the extra. It is then sent as-is in the order details
        // call and in every message request body.
        orderID = getIntent().getStringExtra("orderID");
        getIntent().getStringExtra("name");
        scrollView.requestDisallowInterceptTouchEvent(true);
        // Only starts the request. The loading dialog shown here is dismissed in onHttpSuccess or
        // onHttpFail when that URL answers.
        getOrderDetails(orderID);
    }

    private void getOrderDetails(String orderID) {
        DailogUtil.showLoadingDialog(this);
        HttpServiceOther.GetOrderDetails(mHttpClient, orderID, this, true, null);
    }

    private void setDate(OrderEntity info) {
        le_Code.setText(info.getOrderID() + "");
        bill_Type.setText(info.getOrderStatusName() + "");
        mTotalnum.setText("共" + info.getQuantity() + "件商品      合计：￥ ");
        // Strips a whole-number ".0" suffix, e.g. 128.0 becomes "128"; other decimals are shown
        // as they are.
        mTotalprice.setText(" " + (info.getOrderPrice() + "").replaceAll("\\.0$", ""));
        // userType is inherited and not set in this class. "1" labels the counterpart as 供货方 and
        // shows the buyer name. Any other value labels it 买家 and shows the member name.
        if ("1".equals(userType)) {
            le_BuyerName.setText("供货方");
            if (TextUtils.isEmpty(info.getBuyerName())) {
                le_Buyer.setText("暂 无");
            } else {
                le_Buyer.setText(info.getBuyerName() + "");
            }
        } else {
            le_BuyerName.setText("买家");
            if (TextUtils.isEmpty(info.getMemberName())) {
                le_Buyer.setText("暂 无");
            } else {
                le_Buyer.setText(info.getMemberName() + "");
            }
        }
        try {
            // Building the item list is wrapped so an adapter failure is only logged and the rest
            // of the order still renders.
            OrderDetailsInfoAdapter adapter = new OrderDetailsInfoAdapter(this, info.getListBuyerOrderSimpleDetailsDTO(),
                    info.getSaleType());
            mDatelist.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The discount block hides only when both amounts are zero or less. Otherwise each row
            // shows only if its own amount is positive. For example, coupon 5 and off-cut 0 shows
            // the block with the coupon row alone.
            if ((info.getCouponAmount() <= 0 && info.getOffCutAmount() <= 0)) {
                LL_youhui.setVisibility(View.GONE);
            } else {
                LL_youhui.setVisibility(View.VISIBLE);
                jian_price.setText("-￥ " + info.getOffCutAmount() + "");
                juan_price.setText("-￥ " + info.getCouponAmount() + "");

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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // createDate must be epoch milliseconds in text form. A non-numeric value throws here, and
        // onHttpSuccess catches it, so the address, channel and fee fields below stay unset.
        bill_Time.setText(DateUtil.ms2Date(Long.parseLong(info.getCreateDate()), "yyyy.MM.dd HH:mm:ss"));
        // Name and mobile go on the first line and the address on the second.
        mTxt_Address.setText(info.getReceiverName() + "  " + info.getReceiverMobile() + "\n" + info.getReceiverAddress());

        mTxtChannel.setText("" + StringUtil.getToString(info.getTransportModeName()));
        // Only when userType is "2" does the actual weight and actual fees row appear. replace
        // drops ".00" wherever it occurs, so "12.00" shows as "12" and "12.50" stays as it is.
        if ("2".equals(userType)) {
            mShowDate.setVisibility(View.VISIBLE);
            String weight = info.getActualWeight().replace(".00", "") + "克";
            mWeight.setText(weight);
            String transfee = ("￥" + " " + info.getActualTransferFee()).replace(".00", "");
            mPayYunfei.setText(transfee);
            String taxfee = ("￥" + " " + info.getActualTaxFee()).replace(".00", "");
            mPayShui.setText(taxfee);
        }
        // The set freight and tax rows appear only when the order flags them as set separately.
        // Otherwise both rows are hidden.
        if (info.isIfSetTransferAndTaxFeeSeparately()) {
            mLLYun.setVisibility(View.VISIBLE);
            String transfee = ("￥" + " " + info.getTransferFee()).replace(".00", "");
            mSetYunfei.setText(transfee);
            mLLShui.setVisibility(View.VISIBLE);
            String taxfee = ("￥" + " " + info.getTaxFee()).replace(".00", "");
            mSetShui.setText(taxfee);
        } else {
            mLLYun.setVisibility(View.GONE);
            mLLShui.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mRelLeftSupplier.setOnClickListener(this);
        mRelRightBuyer.setOnClickListener(this);
        // Sends to the thread selected by type at the moment of the tap.
        Btn_sendmessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputString = mes_talk.getText().toString();
                // Emoji are stripped before the empty check, so text made only of emoji is not
                // sent.
                inputString = StringUtil.filterEmoji(inputString);
                if (TextUtils.isEmpty(inputString)) {
                    toast("留言信息不能为空");
                } else if (!TextUtils.isEmpty(inputString)) {
                    leaveMes(inputString);
                    // The input is cleared as soon as the request is sent, before the server
                    // answers. A failed send therefore loses the typed text.
                    mes_talk.setText("");
                }
            }
        });
    }

    //获取店家留言信息
    void loadMessage_Buyer() {

        // The trailing "2" comes back as the sign in onHttpSuccess and routes the result to
        // mMesBuyerList.
        HttpServiceOther.GetLeaveMessage(mHttpClient, getMessgeCondition(2), this, false, "2");
    }

    //获取供货方留言信息
    private void loadMessage() {
        HttpServiceOther.GetLeaveMessage(mHttpClient, getMessgeCondition(1), this, false, "1");
    }

    /**
     * Builds the selectByOrderID request body {orderID, memberID, receiverType}. On a
     * JSONException the object is returned as far as it got.
     */
    private String getMessgeCondition(int receiverType) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderID", orderID);
            obj.put("memberID", memberId);
            obj.put("receiverType", receiverType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * The adapter is created on the first call and reused afterwards, so later loads and local
     * inserts only swap its list.
     */
    protected void paintBuyer(List<GetLeaveMessage.MesItem> mList) {
        showBuyer();
        if (mBuyerAdapter == null) {
            mBuyerAdapter = new MessageAdapter(this, mList);
            mListView_Buyer.setAdapter(mBuyerAdapter);
            mBuyerAdapter.notifyDataSetChanged();
        } else {
            mBuyerAdapter.updateList(mList);
        }
        // showBuyer may have just made the type-2 views visible. While firstFlag is true this
        // hides them again, so the default tab stays the only one showing.
        if (firstFlag) {
            mListView_Buyer.setVisibility(View.GONE);
            lin_zanwu2.setVisibility(View.GONE);
        }
    }

    /**
     * Same adapter reuse as paintBuyer, but showSupplier always applies the type-1 visibility
     * without checking which tab is selected.
     */
    protected void paint(List<GetLeaveMessage.MesItem> mList) {
        showSupplier();
        if (mAdapter == null) {
            mAdapter = new MessageAdapter(this, mList);
            mes_Lv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.updateList(mList);
        }
        // Unless the screen was opened with jump "view", it scrolls past the order block to the
        // messages.
        if (!"view".equals(jumpFlag)) {
            // Posting defers the scroll until after the current layout pass, so LL_oderinfo has a
            // measured height to scroll to.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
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
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        try {
            // Routing is by exact URL match. A response from any other URL is ignored, and any
            // parse error in these branches is only logged.
            if (url.equals("https://mobile.shopapp.example:446/order/getOrderDetails")) {
                DailogUtil.cancleLoadingDialog();
                mesIitem = JSON.parseObject(result, OrderEntity.class);
                setDate(mesIitem);
            } else if (url.equals("https://mobile.shopapp.example:446/orderLeavingMessage/selectByOrderID")) {//获取留言信息
                // A message list response is a JSON object whose "list" field holds the array of
                // items.
                JSONObject jsonObject = new JSONObject(result);
                String date = jsonObject.getString("list");
                // The sign echoes the tag given in loadMessage ("1") or loadMessage_Buyer ("2").
                // Any other sign goes to the type-2 list.
                if ("1".equals(sign)) {
                    mMesList = JSON.parseArray(date, GetLeaveMessage.MesItem.class);
                    paint(mMesList);
                } else {
                    mMesBuyerList = JSON.parseArray(date, GetLeaveMessage.MesItem.class);
                    paintBuyer(mMesBuyerList);
                }
            } else if (url.equals("https://mobile.shopapp.example:446/orderLeavingMessage/addMessage")) {//添加留言信息
                // For addMessage the sign is the text that was sent, passed through leaveMes.
                setLeaveMessage(result, sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On resultCode "0", builds the new message locally instead of reloading, and puts it at index
     * 0 of the list for the current type.
     */
    private void setLeaveMessage(String result, String sign) {//发送新的留言放入留言列表
        try {
            Response resp = JSON.parseObject(result, Response.class);
            if ("0".equals(resp.resultCode)) {
                GetLeaveMessage.MesItem addItem = new GetLeaveMessage.MesItem();
                addItem.senderID = Pref.getString(this, "MEMBERID", "0");
                addItem.senderName = Pref.getString(this, "USER_NAME", "0");
                // The comment text is the sign, the same string that was posted in the request.
                addItem.comment = sign;
                // The stored avatar URL is saved with the image base URL from Const removed,
                // leaving the part after it.
                addItem.avatarPic = Pref.getString(this, "MemberImgURL", "").replace(Const.getIMG_URL(this), "");
                // The timestamp comes from the device clock at response time, not from the server.
                addItem.createDate = DateUtil.doDate(System.currentTimeMillis());
                // type is read when the response arrives, so it reflects whichever tab is selected
                // then.
                if ("1".equals(type)) {
                    mMesList.add(0, addItem);
                    if (mMesList.size() != 0)
                        paint(mMesList);
                } else if ("2".equals(type)) {
                    mMesBuyerList.add(0, addItem);
                    if (mMesBuyerList.size() != 0)
                        paintBuyer(mMesBuyerList);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        // Only the order details failure has a loading dialog to dismiss. Every failing URL,
        // including message loads and sends, shows the same network error toast.
        super.onHttpFail(url, errorMessage, sign);

        if (url.equals("https://mobile.shopapp.example:446/order/getOrderDetails")) {
            DailogUtil.cancleLoadingDialog();
        }
        ToastUtil.showShort(this, "网络错误");
    }

    @Override
    protected String $getTitle() {
        return "订单详情";
    }

    @Override
    protected int $getLayout() {
        return R.layout.leave_distributor_message;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    /**
     * 留言
     */
    public void leaveMes(String sendMassege) {
        // The text itself is also passed as the sign so setLeaveMessage can display it once the
        // server confirms.
        HttpServiceOther.SetLeaveMessage(mHttpClient, getLeaveMessageCondition(sendMassege), this, false, sendMassege);
    }

    private String getLeaveMessageCondition(String sendMassege) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderID", orderID);
            obj.put("memberID", memberId);
            // receiverType is the current type string, "1" or "2", while getMessgeCondition sends
            // the int it is given.
            obj.put("receiverType", type);
            obj.put("comment", sendMassege);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Shows the type-1 list when it has items and the empty view when it has none. It assumes
     * mMesList is non-null.
     */
    void showSupplier() {
        if (mMesList.size() > 0) {
            mes_Lv.setVisibility(View.VISIBLE);
            lin_zanwu.setVisibility(View.GONE);
        } else {
            mes_Lv.setVisibility(View.GONE);
            lin_zanwu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The type-2 version of showSupplier, driven by the size of mMesBuyerList.
     */
    void showBuyer() {
        if (mMesBuyerList.size() > 0) {
            mListView_Buyer.setVisibility(View.VISIBLE);
            lin_zanwu2.setVisibility(View.GONE);
        } else {
            mListView_Buyer.setVisibility(View.GONE);
            lin_zanwu2.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        // Each tab sets type, swaps the highlight between the two labels, and hides the other
        // thread's list and empty view.
        switch (v.getId()) {
            case R.id.rel_supplier:
                type = "1";
                mTxtsupplier.setTextColor(Color.WHITE);
                mTxtsupplier.setBackgroundResource(R.drawable.title_img);
                mTxtBuyer.setTextColor(0xff2b2b2b);
                mTxtBuyer.setBackgroundResource(R.color.white);
                showSupplier();
                lin_zanwu2.setVisibility(View.GONE);
                mListView_Buyer.setVisibility(View.GONE);
                break;
            case R.id.rel_buyer:
                // Clearing firstFlag lets later paintBuyer calls keep the type-2 list visible.
                firstFlag = false;
                type = "2";
                mTxtBuyer.setTextColor(Color.WHITE);
                mTxtBuyer.setBackgroundResource(R.drawable.title_img);
                mTxtsupplier.setTextColor(0xff2b2b2b);
                mTxtsupplier.setBackgroundResource(R.color.white);
                lin_zanwu.setVisibility(View.GONE);
                mes_Lv.setVisibility(View.GONE);
                showBuyer();
                break;
            default:
                break;
        }
    }

}
