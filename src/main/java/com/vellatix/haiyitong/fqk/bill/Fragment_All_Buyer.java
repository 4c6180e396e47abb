/*
 * Shows a buyer's orders in a pull-to-refresh list, or an empty-state panel when a request returns
 * nothing. loadOrders always requests page one with a chosen page size and records memberId.
 * loadNextPage then reuses memberId, the stored search fields and the page counter. Both build a
 * JSON Condition string, sign it with a timestamp and pass the reply to a callback object that
 * holds this fragment. Subclasses override only getOrderStatusType, which picks the order category
 * for requests and the empty-state wording. Prompt and email dialogs lead to signed delete and
 * email-label requests.
 */
package com.vellatix.haiyitong.fqk.bill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.BuyerOrderAdapter;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DialogUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.RefreshListener;
import com.vellatix.haiyitong.view.XListView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 买家订单列表
 */
public class Fragment_All_Buyer extends Fragment implements RefreshListener {
    /**
     * Created on the first non-empty result in showOrderList and updated in place afterwards.
     */
    BillItemAdapter billAdapter;
    BuyerOrderAdapter buyerAdapter;
    XListView listView;
    private LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    List<Bill_Iitem> bills = new ArrayList<>();
    List<Bill_Iitem> cachedBills = new ArrayList<>();
    ImageView payOneDot;
    ImageView payThreeDot;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private Handler handler = new Handler();
    /**
     * Read by setUserVisibleHint to decide whether becoming visible starts a load.
     */
    boolean firstLoad = true;
    /**
     * One-based page counter. search and resetAndReload reset it to 1, loadNextPage advances it,
     * and onResume and onActivityResult multiply it by 5 to re-fetch every page loaded so far.
     */
    int page = 1;
    List<GetLeaveMessage.MesItem> messages = new ArrayList<>();
    /**
     * Kept in fields so that loadNextPage and onResume repeat the current filter.
     */
    private String searchKeywords = "";
    private String quickSearchWords = "";
    private Button updateButton;
    /**
     * Set by loadOrders from preferences and read by loadNextPage, so loadOrders must run before
     * any next-page request.
     */
    private String memberId;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null parent means the root's layout_ attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.nybill_all, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab becomes visible while firstLoad is set and the fragment is
        // attached; loadOrders needs getActivity() for preferences and the loading dialog.
        if (isVisibleToUser) {
            if (firstLoad && getActivity() != null) {
                loadOrders("", getOrderStatusType(), "5");
            }
        }
    }

    /**
     * 请求的订单类型（RequestType），由各页面的子类覆盖
     */
    protected String getOrderStatusType() {
        // Must stay a decimal integer string, because showOrderList parses it with
        // Integer.parseInt. "0" takes the all-orders wording there.
        return "0";
    }

    /**
     * 搜索
     */
    public void search(String quickSearchWords, String searchKeywords, String requestType) {
        // The keywords are stored so loadNextPage sends the same filter. page restarts at 1.
        page = 1;
        // The fields are set before loadOrders because loadOrders reads quickSearchWords from the
        // field, not from a parameter.
        this.quickSearchWords = quickSearchWords;
        this.searchKeywords = searchKeywords;
        // requestType reaches only this first request; later pages use getOrderStatusType instead.
        loadOrders(searchKeywords, requestType, "5");
    }
    /**
     * 刷新订单
     */
    final void resetAndReload() {
        // Clearing both filters before loading matters because loadOrders reads quickSearchWords
        // from the field. This is what the empty-state update button runs.
        searchKeywords = "";
        quickSearchWords = "";
        page = 1;
        loadOrders("", getOrderStatusType(), "5");
    }

    // 转义 JSON 字符串中的反斜杠和引号
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again; for example a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // 加载订单
    final void loadOrders(String keyWord, String requestType, String pageSize) {
        // Falls back to "0" when no member id is stored.
        memberId = Pref.getString(getActivity(), "MEMBERID", "0");
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        // Page is always "1", and pageSize alone sets how many rows return; for example pageSize
        // "15" after three pages of five brings back all fifteen in one list.
        String s ="{\"MemberID\":\""+ memberId +"\",\"Page\":\"1\",\"PageSize\":\"" + pageSize + "\",\"RequestType\":\"" + requestType + "\",\"SearchKeywords\":\"" + escapeJson(keyWord) +"\",\"QuickSearchWords\":\""+escapeJson(quickSearchWords)+"\"}";
        paramsMap.put("Condition", s);
        String ts = CommonUtil.getTimestamp();
        // The signed map and the request carry the same Condition string and the same ts, so the
        // signature matches exactly what is sent.
        String sign = CommonUtil.getSign(paramsMap, ts);
        RequestParams p = new RequestParams();
        p.put("ts", ts);
        p.put("sign", sign);
        p.put("Condition", s);
        // The dialog is neither shown nor dismissed here; it is handed to the callback.
        final Dialog dialog = DialogUtil.createLoadingDialog(getActivity());
        // The keyword travels with the callback; showOrderList takes a keyword to choose between
        // search and plain empty-state wording.
        HttpUtil.query("https://www.orders.example:446/api/Order/GetBuyerMyOrderListV2", p, new OrderListCallback(this, dialog, keyWord));
     }


    // 加载下一页订单
    final void loadNextPage() {
        // Incremented before the request is built, so after the first load the next call asks for
        // Page "2" with PageSize 5.
        page++;
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        // Built from the stored memberId, search fields and getOrderStatusType rather than from
        // parameters.
        String s ="{\"MemberID\":\""+ memberId +"\",\"Page\":\"" + page + "\",\"PageSize\":\""+ 5 +"\",\"RequestType\":\"" + getOrderStatusType() + "\",\"SearchKeywords\":\"" + escapeJson(searchKeywords) +"\",\"QuickSearchWords\":\""+escapeJson(quickSearchWords)+"\"}";
        paramsMap.put("Condition", s);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.getSign(paramsMap, ts);
        RequestParams p = new RequestParams();
        p.put("ts", ts);
        p.put("sign", sign);
        p.put("Condition", s);
        final Dialog dialog = DialogUtil.createLoadingDialog(getActivity());
        HttpUtil.query("https://www.orders.example:446/api/Order/GetBuyerMyOrderListV2", p, new LoadMoreCallback(this, dialog));
    }

    protected void showOrderList(List<Bill_Iitem> bills, String keyword) {
        // Load-more and the refresh listener are set on every call, including when the result is
        // empty.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // An empty result hides the list and shows the empty panel with wording picked by order
        // type.
        if (bills.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.noorderseaher);
            // For example, type "3" with keyword "shoe" and no rows shows the not-found text plus
            // the update button, while type "3" without a keyword shows the awaiting-shipment
            // text. Types outside these cases leave the text and button as they were.
            switch (Integer.parseInt(getOrderStatusType())) {
                case 0:
                    // A non-blank keyword means a search found nothing, so the button is offered
                    // to run resetAndReload.
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword)) {
                        updateButton.setVisibility(View.VISIBLE);
                        emptyText.setText("没有找到相关订单哟");
                    } else {
                        updateButton.setVisibility(View.GONE);
                        emptyText.setText("没有订单哟");
                    }
                    break;
                case 2:
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword)) {
                        updateButton.setVisibility(View.VISIBLE);
                        emptyText.setText("没有找到相关订单哟");
                    } else {
                        updateButton.setVisibility(View.GONE);
                        emptyText.setText("没有待买家付款的订单哟");
                    }
                    break;

                case 3:
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword)) {
                        updateButton.setVisibility(View.VISIBLE);
                        emptyText.setText("没有找到相关订单哟");
                    } else {
                        updateButton.setVisibility(View.GONE);
                        emptyText.setText("没有待发货的订单哟");
                    }
                    break;
                case 4:
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword)) {
                        updateButton.setVisibility(View.VISIBLE);
                        emptyText.setText("没有找到相关订单哟");
                    } else {
                        updateButton.setVisibility(View.GONE);
                        emptyText.setText("没有已完成的订单哟");
                    }
                    break;
                case 6:
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword)) {
                        updateButton.setVisibility(View.VISIBLE);
                        emptyText.setText("没有找到相关订单哟");
                    } else {
                        updateButton.setVisibility(View.GONE);
                        emptyText.setText("没有已发货的订单哟");
                    }
                    break;
                case 7:
                    // Only this type replaces the default empty image set above.
                    emptyImage.setImageResource(R.drawable.transferreceipts);
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword)) {
                        updateButton.setVisibility(View.VISIBLE);
                        emptyText.setText("没有找到相关订单哟");
                    } else {
                        updateButton.setVisibility(View.GONE);
                        emptyText.setText("没有 转账收款的订单哟");
                    }
                    break;

            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Reusing the adapter keeps the list's adapter instance across reloads.
            if (null == billAdapter) {
                billAdapter = new BillItemAdapter(this, getActivity(), bills);
                listView.setAdapter(billAdapter);
            } else {
                billAdapter.updateList(bills);
            }
        }
    }

    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.viewpager_lv);
        listParams.setMargins(10, 0, 10, 0);
        // These two dots are looked up in the activity's layout, not this fragment's view, so they
        // are null if the hosting activity lacks those ids.
        payOneDot = (ImageView) getActivity().findViewById(R.id.show_Pay1dot);
        payThreeDot = (ImageView) getActivity().findViewById(R.id.show_Pay3dot);
        emptyLayout = (LinearLayout) view.findViewById(R.id.public_nodate);
        emptyText = (TextView) view.findViewById(R.id.public_txt);
        emptyImage = (ImageView) view.findViewById(R.id.public_img);
        updateButton = (Button) view.findViewById(R.id.updateBtn);
        // Runs resetAndReload, dropping the current search and reloading with the default page
        // size.
        updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndReload();
            }

        });

    }

    // 取消订单的对话框
    void showCancelDialog(final String orderId) {
        // The dialog is shown before its confirm listener is attached; the listener receives both
        // the order id and the dialog.
        final Dialog dialog = DialogUtil.createConfirmDialog(getActivity(), "是否确认取消订单？");
        Button sureButton = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        sureButton.setOnClickListener(new CancelOrderClickListener(this, orderId, dialog));
    }

    /**
     * Shared by showEmailDialog and its cancel handler; each call replaces the previous reference.
     */
    Dialog dialog = null;

    // 邮件弹出框
    void showEmailDialog(String label, final String orderId) {
        dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.setContentView(R.layout.email_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final EditText email = (EditText) dialog.findViewById(R.id.input_email0);
        // The given label prefills the email field.
        email.setText(label);


        dialog.findViewById(R.id.input_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input sends nothing and leaves the dialog open.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(email.getText().toString()))
                    sendLabelToEmail(email.getText().toString(), orderId);
            }
        });
        dialog.findViewById(R.id.input_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before clearing the field keeps a reference to close; afterward the
                // field is null until the next showEmailDialog.
                dialog.dismiss();
                dialog = null;
            }
        });
    }

    // 操作确认提示框
    void showOrderActionDialog(String title, final Bill_Iitem other) {

        // The title argument goes into the prompt dialog, while the content view below always gets
        // fixed wording.
        final Dialog promptDialog = DialogUtil.createPromptDialog((Context) getActivity(), title);
        Button Button1 = (Button) promptDialog.findViewById(R.id.del_per_dia_cancel);
        ((TextView) promptDialog.findViewById(R.id.dialog_content)).setText("温馨提示");
        Button1.setText("取消");
        Button Button2 = (Button) promptDialog.findViewById(R.id.del_per_dia_save);
        Button2.setText("确定");
        promptDialog.setCanceledOnTouchOutside(true);
        // Shown only if not already visible.
        if (!promptDialog.isShowing())
            promptDialog.show();

        Button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();

            }
        });
        Button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request starts before the prompt closes.
                deleteOrder(other);
                promptDialog.dismiss();
            }
        });


    }

    // 删除订单
    private void deleteOrder(Bill_Iitem other) {
        String ts = CommonUtil.getTimestamp();
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        // Only orderID is signed and sent, with the same timestamp in both places.
        paramsMap.put("orderID", other.OrderID);
        String sign = CommonUtil.getSign(paramsMap, ts);
        RequestParams p = new RequestParams();
        p.put("ts", ts);
        p.put("sign", sign);
        p.put("orderID", other.OrderID);
        final Dialog dialog = DialogUtil.createLoadingDialog(getActivity());
        // Uses submit rather than query; the reply goes to DeleteOrderCallback with the loading
        // dialog.
        HttpUtil.submit("https://mobile.orders.example:446/order/delOrder", p, new DeleteOrderCallback(this, dialog));
    }

    // 发送标签到邮箱
    final void sendLabelToEmail(final String address, final String orderId) {
        String ts = CommonUtil.getTimestamp();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the signed map lists OrderID before Email.
        map.put("OrderID", orderId);
        map.put("Email", address);
        String sign = CommonUtil.getSign(map, ts);
        RequestParams p = new RequestParams();
        p.put("ts", ts);
        p.put("sign", sign);
        p.put("OrderID", orderId);
        p.put("Email", address);
        final Dialog dialog = DialogUtil.createLoadingDialog(getActivity());
        // The address goes to the callback together with the dialog.
        HttpUtil.submit("https://www.orders.example:446/api/Order/SendLabelToEmail", p, new SendEmailCallback(this, dialog, address));
    }


    // 系统通知
    final void loadSystemNotification() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Unlike loadOrders, this lookup defaults to null, and no loading dialog is created.
        map.put("MemberID", Pref.getString(getActivity(), "MEMBERID", null));
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.getSign(map, ts);
        RequestParams p = new RequestParams();
        p.put("ts", ts);
        p.put("sign", sign);
        p.put("MemberID", Pref.getString(getActivity(), "MEMBERID", null));
        HttpUtil.query("https://www.orders.example:446/api/Account/GetSystemNotification", p, new SystemNotificationCallback(this));
    }


    @Override
    public void onRefresh() {
        // The refresh work runs 500 ms later through the fragment's handler.
        handler.postDelayed(new RefreshRunnable(this), 500);
    }


    /**
     * Stops both the header refresh and the footer load-more, so one call serves whichever gesture
     * finished.
     */
    final void stopRefreshing() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    @Override
    public void onLoadMore() {
        // Next-page work is delayed 500 ms, as with refresh.
        handler.postDelayed(new LoadMoreRunnable(this), 500);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED counts.
        if (resultCode != Activity.RESULT_CANCELED) {
            // Only request code 100 triggers a reload.
            switch (requestCode) {
                case 100:
                    // Reloads with pageSize page*5; after two pages that is "10" with Page "1", so
                    // both loaded pages return in one list.
                    loadOrders(searchKeywords, getOrderStatusType(), String.valueOf(page * 5));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-fetches all pages loaded so far with the current search keyword.
        loadOrders(searchKeywords, getOrderStatusType(), String.valueOf(page * 5));
    }

    /**
     * A single order row. Serializable, so instances can be put into Intents or Bundles.
     */
    public static class Bill_Iitem implements Serializable {
        private static final long serialVersionUID = 206740768783843072L;

        public String Quantity;						//购买数量
        public String ProductName;				// 商品名
        public String GoodsItemCode;			// 商品分类Code
        public String GoodsItemName;			// 商品分类名
        public String GoodsTypeCode;
        public String GoodsTypeName;
        public String SingleProductPrice;			// 商品单价
        public String ProductPrice;				// 商品金额（单价*数量）
        public String TransportModeCode;			// 发货方式Code
        public String TransportModeName;			// 发货方式名称
        public String ServicesFee;				// 服务费
        public String TransferFee;				// 转运费
        /**
         * TotalPrice, OrderPrice and CouponAmount are doubles, while the other amounts are
         * strings.
         */
        public double TotalPrice;				// 总金额：商品金额+运费+服务费
        public String LeavingMessages;			// 商家留言
        public String ReceiverName;				// 收货人名
        public String ReceiverTel;				// 收货人电话
        public String ReceiverAddress;			// 收货人地址
        public String OrderPic;				// 订单图片
        public String OrderID;					// 订单号
        public Integer NewMsgNum;					// 未读消息数量
        public String OrderType;			   // 订单类型
        public String VipPrice;  // 预计金额
        public double OrderPrice;
        public String OrginalPrice;
        public String Color;  // 颜色
        public String FreeSize;  // 尺码
        public String GroupBuyID; //团购ID
        public Boolean IsHasMsg; //是否有消息
        public String PayComments; //买家留言
        /**
         * Serializing an order serializes this list, which is why DetailsInfo is Serializable as
         * well.
         */
        public List<DetailsInfo> lstBuyerOrderDetailsInfo;
        public String MemberPoints;//兑换所需积分
        public String MemberPointsPrice;//兑换所需人民币
        public String CouponDesc;//订单适用优惠券（买家用）
        public double CouponAmount;//订单优惠券金额（买家用）
        public String IsCanPurchaseByMemberPoints;//是否能用积分购买（买家用）
        public String IsCanSendLabel;//是否能申请智能标（卖家用）
        public String TotalWeight;    //预计重量
        public String  OrderStatusName;//订单状态
        public String  OrderStatusCode;//订单状态
        public String  BuyerName;  //买家名称
        public String  MemberID;   //用户id
        public String  PurchaseAddress;//订单商家地址
        public String  BrandType;  //品牌名商品的类型
        public String TaxFee;//税费
        public String ActualWeight;       //实际录入的重量
        public boolean IsPayOnLine;   //当支付费用大于0的时候，改值为true
        public String BrandCode;//品牌
        public String BrandName;//品牌名称
        public String bill_Min; //剩余支付时间
        public String IsReqOrder;//是否是有效请求订单
        public String IsSetPrice; //卖家是否已报价
        public boolean IsClickTransferPay;
        public String AvatarPic;  //卖家头像
        public String MemberName; //卖家名字
        public String CreateDate; //创建时间
        public String ModeType;//付款途径

        public  String  OrderDetailsInfo;
        public boolean HasIDCardPic ; //是否上传了证件照 true：上传 false：未上传
        public String  WarehouseCode;
        public String  WarehouseName;
        public String  CountryCode;

        public String  IsSmartOrder;
        public String SupplierPayTransferFee; //转运费
        public String SupplierPayTaxFee;
    }

    public static class DetailsInfo implements Serializable {
        private static final long serialVersionUID = 206740768783843072L;
        public String ProductName;				// 商品名
        public String ProductPic;					// 商品图片
        public String Price;    //价格
        public String BrandName;    //品牌名称
        public String Quantity;  // 数量
        public String  Color;  // 颜色
        public String  ProductID; //产品ID
        public String FreeSize;  // 尺码
        public String MemberPoints;//兑换所需积分



    }
}
