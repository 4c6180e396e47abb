/*
 * Shows the signed-in member's own products in a pull-to-refresh list, filtered by status code
 * "3", "6" or "4", which three filter tabs choose, with per-status counts and an empty-state
 * panel. Each request signs its business parameters plus a timestamp through CommonUtil, sends ts,
 * sign and those parameters together, and hands the reply to a separate callback object built with
 * this fragment. Those callbacks can therefore reach package-visible state such as allItems,
 * productAdapter, listView and loadingDialog. Loading starts once the fragment is visible and its
 * view exists. It runs again after tab changes, searches, pull-to-refresh, load-more and results
 * from the release screens.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DialogUtil;
import com.vellatix.haiyitong.util.HttpUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.view.RefreshListener;
import com.vellatix.haiyitong.view.XListView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class MyRecommendFragment02 extends Fragment implements View.OnClickListener, RefreshListener {
    private LinearLayout recommendBar;
    private LinearLayout offShelfFilter;

    private TextView approvedTab;
    private LinearLayout approvedFilter;
    private LinearLayout deletedFilter;
    private LinearLayout filterBar;
    private TextView releaseText;
    private View rootView;
    private TextView deletedTab;
    private Button updateButton;
    TextView approvedCount;
    /**
     * Set only in setUserVisibleHint, so any request built before the fragment first becomes
     * visible concatenates the literal text "null" into its JSON.
     */
    private String memberId;
    /**
     * showProductList creates a fresh instance for every non-empty result, while refreshAdapter
     * and reloadAll reuse whatever instance is present.
     */
    ProductListAdapter productAdapter;
    TextView offShelfCount;
    private TextView emptyHintSub;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout emptyLayout;

    XListView listView;
    /**
     * showActionPopup inflates its popup through this field, so it must be non-null by the time a
     * row's menu is opened.
     */
    LayoutInflater layoutInflater;
    private TextView quickReleaseText;
    private TextView offShelfTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null parent means the layout root gets no layout params from the container; the
        // fragment machinery attaches the returned view itself.
        rootView = inflater.inflate(R.layout.public_listview, null);

        initViews();
        bindListeners();
        // A visibility hint delivered before the view existed was skipped by the guard in
        // setUserVisibleHint, so replaying it here triggers the first load now that rootView is
        // set.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return rootView;
    }



    final void loadProductCounts() {
        // Reads the member id from preferences on each call instead of the memberId field, so
        // counts load even before the field is filled.
        String memberId = Pref.getString(getActivity(), "MEMBERID", null);
        // LinkedHashMap keeps insertion order, so the entries reach createSign in the order they
        // are put.
        LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
        signParams.put("MemberID", memberId);
        String ts = CommonUtil.getTimestamp();
        // The signature covers the business parameters and the timestamp; the same ts must be sent
        // with the request or the pair would not match.
        String sign = CommonUtil.createSign(signParams, ts);
        RequestParams middleBit = new RequestParams();
        middleBit.put("ts", ts);
        middleBit.put("sign", sign);
        middleBit.put("MemberID", memberId);
        HttpUtil.get("https://www.shop-service.example:446/api/Product/GetProductNumByStatus", middleBit, new ProductNumCallback(this));
    }
    Boolean isFirstLoad = true;
    /**
     * onActivityResult edits the items in this list in place, and reloadAll hands the list to the
     * adapter.
     */
    List<Item> allItems = new ArrayList<Item>();
    List<Item> cachedItems = new ArrayList<Item>();
    protected Calendar calendar = Calendar.getInstance();
    /**
     * Created on the thread that builds the fragment; it runs the refresh and load-more tasks 500
     * ms after the list asks for them.
     */
    private Handler handler = new Handler();
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager this hint can arrive before onCreateView or after detaching, so loading only
        // happens when both the view and the activity are present.
        if (isVisibleToUser && rootView != null && getActivity() != null) {
            memberId = Pref.getString(getActivity(), "MEMBERID", null);
            needRefresh = true;
            if (needRefresh) {
                loadProductCounts();
                loadProducts(statusCode, searchKeyword);
            }
        }

    }
    private void initViews() {
        updateButton = (Button) rootView.findViewById(R.id.updateBtn);
        filterBar = (LinearLayout) rootView.findViewById(R.id.LL_Bar_Filter);
        filterBar.setVisibility(View.VISIBLE);
        approvedFilter = (LinearLayout) rootView.findViewById(R.id.LL_SHTG_Filter);
        offShelfFilter = (LinearLayout) rootView.findViewById(R.id.LL_YSX_Filter);
        deletedFilter = (LinearLayout) rootView.findViewById(R.id.LL_YSC_Filter);
        recommendBar = (LinearLayout) rootView.findViewById(R.id.my_recommend_01);
        rootView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        quickReleaseText = (TextView) rootView.findViewById(R.id.text_1);
        quickReleaseText.setVisibility(View.VISIBLE);
        releaseText = (TextView) rootView.findViewById(R.id.text_release);
        approvedTab = (TextView) rootView.findViewById(R.id.my_recommend_SHTG);
        offShelfTab = (TextView) rootView.findViewById(R.id.my_recommend_YSX);
        deletedTab = (TextView) rootView.findViewById(R.id.my_recommend_YSC);
        approvedCount = (TextView) rootView.findViewById(R.id.my_recommend_SHTG_sum);
        offShelfCount = (TextView) rootView.findViewById(R.id.my_recommend_YSX_sum);
        listView = (XListView) rootView.findViewById(R.id.public_LV);
        // Enables the footer so the list calls onLoadMore when the user pulls past the end.
        listView.setPullLoadEnable(true);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.public_nodate);
        emptyText = (TextView) (rootView.findViewById(R.id.public_txt));
        emptyHintSub = (TextView) rootView.findViewById(R.id.public_txt1);
        emptyImage = (ImageView) rootView.findViewById(R.id.public_img);
        recommendBar.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        listView.setXListViewListener(this);
        recommendBar.setOnClickListener(this);
        quickReleaseText.setOnClickListener(this);
        releaseText.setOnClickListener(this);
        approvedFilter.setOnClickListener(this);
        offShelfFilter.setOnClickListener(this);
        deletedFilter.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    /**
     * Current filter. Only "3", "6" and "4" are assigned in this class, and showProductList parses
     * it with Integer.parseInt, so any value must stay numeric.
     */
    String statusCode = "3";
    /**
     * Count of pages shown so far. It starts at 1, loadMoreProducts raises it, and loadProducts
     * multiplies it by 10 to reload everything already shown in one request.
     */
    private int pageNo = 1;
    /**
     * Shared slot: the list loaders store their loading dialog here, and showTopConfirmDialog
     * stores its confirm dialog here, so it always holds the last one stored.
     */
    Dialog loadingDialog = null;
    PopupWindow actionPopup = null;
    private int selectedPosition = 0;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    /**
     * Cleared by every tab switch and by reloadAll; only search sets a non-empty value.
     */
    String searchKeyword = "";
    boolean needRefresh = true;
    /**
     * Keeps the current tab's status code and only swaps the keyword before reloading.
     */
    public void search(String key) {
        this.searchKeyword = key;
        loadProducts(this.statusCode, this.searchKeyword);
    }

    // Escapes backslashes and quotes so a keyword can't break out of the JSON string
    private static String escapeJson(String value) {
        // A null keyword comes back as null, and string concatenation then writes the text "null"
        // into the condition.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again: a"b becomes a\"b, whereas the reverse order would yield a\\\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void loadProducts(String statusCode, String keywords) {
        // Always asks for page 1 with a size covering every loaded page. After two load-mores
        // pageNo is 3, so the request is currentPage "1", pageSize "30".
        String condition = "{\"buyerID\":\"" + memberId + "\","
                + "\"currentPage\":\"" + 1 + "\","
                + "\"pageSize\":\"" + (pageNo * 10) + "\","
                + "\"statusCodes\":\"" + statusCode + "\","
                + "\"productName\":\"" + escapeJson(keywords) + "\""
                + "}";
        LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
        signParams.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createSign(signParams, ts);
        RequestParams middleBit = new RequestParams();
        middleBit.put("ts", ts);
        middleBit.put("sign", sign);
        middleBit.put("condition", condition);
        // The previous dialog reference in loadingDialog is overwritten by this new one.
        loadingDialog = DialogUtil.showLoading(getActivity());
        // The keyword travels with the callback so showProductList can tell an empty search result
        // from a tab with no products.
        HttpUtil.get("https://mobile.shop-service.example:446/product/getMyProductList", middleBit, new ProductListCallback2(this, keywords));
    }
    void showProductList(List<Item> items, String keywords) {
        // An empty result hides the list and shows the placeholder, with texts chosen by the
        // current status code.
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.norecommend);
            // Only 3, 4 and 6 have cases; any other code leaves the texts and button from the
            // previous empty state.
            switch (Integer.parseInt(this.statusCode)) {
                case 3:
                    // isNotBlank treats a whitespace-only keyword as no search. The update button
                    // shown for a search runs search("") through onClick, which clears the
                    // keyword.
                    if(org.apache.commons.lang3.StringUtils.isNotBlank(keywords)) {
                        updateButton.setVisibility(View.VISIBLE);
                        emptyText.setText("没找到相关商品");
                        emptyHintSub.setVisibility(View.GONE);
                    } else {
                        updateButton.setVisibility(View.GONE);
                        emptyText.setText("您还没有已上架的商品哟，");
                        emptyHintSub.setText("点击商品发布吧！");
                        emptyHintSub.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    updateButton.setVisibility(View.GONE);
                    emptyText.setText("您还没有已删除的商品哟");
                    emptyHintSub.setVisibility(View.GONE);
                    break;
                case 6:
                    updateButton.setVisibility(View.GONE);
                    emptyText.setText("您还没有已下架的商品哟");
                    emptyHintSub.setVisibility(View.GONE);
                    break;
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A new adapter per non-empty result replaces the old one rather than updating it.
            productAdapter = new ProductListAdapter(this, getActivity(), items);
            listView.setAdapter(productAdapter);
        }
    }
    /**
     * Reuses the adapter when one exists, so the list is updated through setItems instead of being
     * rebound.
     */
    private void refreshAdapter(List<Item> items) {
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(this, getActivity(), items);
            listView.setAdapter(productAdapter);
        } else {
            productAdapter.setItems(items);
        }
    }
    void showConfirmDialog(String type, final String productId) {
        // Type "0" asks about deleting, "1" about taking off the shelf and "2" about republishing;
        // any other type opens the dialog with an empty message.
        String content = "";
        if ("0".equals(type)) {
            content = "确定删除吗？";
        } else if ("1".equals(type)) {
            content = "确定下架吗？";
        } else if ("2".equals(type)) {
            content = "重新发布后，该商品将下架并重新审核!";
        }
        Dialog delDialog = DialogUtil.createConfirmDialog(getActivity(), content);
        final Button sure = (Button) delDialog.findViewById(R.id.del_per_dia_sure);
        delDialog.show();
        // The dialog, type and product id go to ConfirmClickListener, which handles the confirm
        // button for all three types.
        sure.setOnClickListener(new ConfirmClickListener(this, delDialog, type, productId));
    }
    void deleteProduct(String productId, int position) {
        LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
        String delProductParam = "{\"BuyerID\":\"" + memberId + "\",\"ProductID\":\"" + productId + "\"}";
        signParams.put("DelProductParam", delProductParam);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createSign(signParams, ts);
        RequestParams middleBit = new RequestParams();
        middleBit.put("ts", ts);
        middleBit.put("sign", sign);
        middleBit.put("DelProductParam", delProductParam);
        // The progress dialog is handed to DeleteProductCallback2 along with this fragment.
        ProgressDialog dialog = ProgressDialog.show(getActivity(),
                "", "请稍等");
        HttpUtil.post("https://www.shop-service.example:446/api/Product/DelProduct", middleBit, new DeleteProductCallback2(this, dialog));
    }
    void setProductInactive(final String productId, final int position) {
        LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
        String productParam = "{\"BuyerID\":\"" + memberId + "\",\"ProductID\":\"" + productId + "\"}";
        signParams.put("ProductParam", productParam);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createSign(signParams, ts);
        RequestParams middleBit = new RequestParams();
        middleBit.put("ts", ts);
        middleBit.put("sign", sign);
        middleBit.put("ProductParam", productParam);
        // The loading dialog, position and product id go to SetInactiveCallback with this
        // fragment.
        Dialog dialog = DialogUtil.showLoading(getActivity());
        HttpUtil.post("https://www.shop-service.example:446/api/Product/SetProductInActive", middleBit, new SetInactiveCallback(this, dialog, position, productId));
    }
    public void shareProduct(Item item) {
        // The share link is built from the current memberId and the item's productID, so it
        // carries "null" if memberId is not set yet.
        String link = "https://mobile.shop-service.example/product/info/" + memberId + "/" + item.productID;
        String pri = item.price;
        String rev = item.revenueMoney;
        // StringUtils.isBlank already returns true for null or whitespace, so either case shares a
        // price or revenue of "0".
        if(rev == null || org.apache.commons.lang3.StringUtils.isBlank(rev)) {
            rev = "0";
        }

        if(pri == null || org.apache.commons.lang3.StringUtils.isBlank(pri)) {
            pri = "0";
        }
        ShareUtil.share("commodity", item.productID, item.showTitle, item.picture, link, pri, rev, getActivity());
    }
    void showActionPopup(View anchor, final Item item) {
        View content = layoutInflater.inflate(R.layout.dialogwindows, null);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the popup sizes
        // to its content.
        actionPopup = new PopupWindow(content, -2, -2);
        actionPopup.setFocusable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it; the
        // transparent one set below replaces this.
        actionPopup.setBackgroundDrawable(new ColorDrawable());
        actionPopup.setOutsideTouchable(true);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        actionPopup.showAsDropDown(anchor);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        actionPopup.setBackgroundDrawable(colorDrawable);
        // Dims the whole activity window to half opacity while the popup is open;
        // PopupDismissListener gets this fragment when the popup closes.
        setWindowAlpha(getActivity(), 0.5f);
        actionPopup.setOnDismissListener(new PopupDismissListener(this));
        actionPopup.showAsDropDown(anchor);
        LinearLayout WareShare = (LinearLayout) content.findViewById(R.id.item_Fight_activity);
        LinearLayout TxtReleaseAgain = (LinearLayout) content.findViewById(R.id.item_TxtReleaseAgain);
        LinearLayout TxtSetTop = (LinearLayout) content.findViewById(R.id.item_Top);
        LinearLayout TxtSetTopCancel = (LinearLayout) content.findViewById(R.id.item_notTop);
        LinearLayout TxtDisable = (LinearLayout) content.findViewById(R.id.item_TxtDisable);

        // Items with a non-blank photoID get no share entry; all others show it.
        if(item.photoID != null && org.apache.commons.lang3.StringUtils.isNotBlank(item.photoID)) WareShare.setVisibility(View.GONE);
        else WareShare.setVisibility(View.VISIBLE);
        // Only one of the pin and unpin entries is visible, chosen by the item's ifSendTop flag.
        if(item.ifSendTop) {
            TxtSetTopCancel.setVisibility(View.VISIBLE);
            TxtSetTop.setVisibility(View.GONE);
        } else {
            TxtSetTop.setVisibility(View.VISIBLE);
            TxtSetTopCancel.setVisibility(View.GONE);
        }

        // Each listener is given this fragment and the item, so the chosen action works on the row
        // that opened the menu.
        TxtSetTop.setOnClickListener(new TopItemClickListener(this, item));
        TxtSetTopCancel.setOnClickListener(new NotTopItemClickListener(this, item));
        WareShare.setOnClickListener(new FightActivityClickListener(this, item));
        TxtReleaseAgain.setOnClickListener(new ReleaseAgainClickListener(this, item));
        TxtDisable.setOnClickListener(new DisableItemClickListener(this, item));
    }

    public void setWindowAlpha(Activity activity, float alpha) {
        // The alpha applies to the whole activity window, from 0 (transparent) to 1 (opaque), and
        // takes effect once setAttributes runs.
        WindowManager.LayoutParams layoutParams = activity.getWindow()
                .getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }
    void showTopConfirmDialog(final String productId, final int status) {
        // Status 1 asks about pinning and any other value about unpinning; setProductTop later
        // sends the same number as requestType.
        if (status == 1) {
            loadingDialog = DialogUtil.createConfirmDialog(getActivity(), "您确定置顶吗？");
        } else {
            loadingDialog = DialogUtil.createConfirmDialog(getActivity(), "您取消置顶吗？");
        }
        // The confirm dialog is kept in loadingDialog, so code that later dismisses that field
        // acts on this dialog.
        final Button BroadcastSetTopClose = (Button) loadingDialog.findViewById(R.id.del_per_dia_sure);
        loadingDialog.show();
        BroadcastSetTopClose.setOnClickListener(new TopConfirmClickListener(this, productId, status));
    }
    final void setProductTop(final String productId, final int status) {
        LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
        // requestType is converted to a string the same way in the signed map and in the sent
        // params, so both carry identical text.
        signParams.put("productID", productId);
        signParams.put("requestType", String.valueOf(status));
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createSign(signParams, ts);
        RequestParams middleBit = new RequestParams();
        middleBit.put("ts", ts);
        middleBit.put("sign", sign);
        middleBit.put("productID", productId);
        middleBit.put("requestType", String.valueOf(status));
        HttpUtil.post("https://www.shop-service.example:446/api/Product/SetTopProduct", middleBit, new SetTopCallback(this, status));
    }
    final void openProductInfo(Item item) {
        Intent intent = new Intent(getActivity(),RecommendInfoActivity.class);//商品详情
        // fastjson serialises the Item's public fields, and the detail screen receives that JSON
        // alongside the id.
        String json =JSON.toJSONString(item);
        intent.putExtra("id", item.productID);
        intent.putExtra("shareflag","true");
        intent.putExtra("json",json);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Both release screens use request code 202, which onActivityResult answers by reloading
        // the counts and the list.
        switch (v.getId()) {
            case R.id.text_1:
                intent.putExtra("type","3");
                intent.setClass(getActivity(), QuickReleaseActivity.class);
                startActivityForResult(intent, 202);
                break;
            case R.id.LL_SHTG_Filter:
                searchKeyword = "";
                // The selected tab and its count are shown in red (0xffd41735), the others in grey
                // (0xff717171).
                approvedTab.setTextColor(0xffd41735);
                offShelfTab.setTextColor(0xff717171);
                deletedTab.setTextColor(0xff717171);
                approvedCount.setTextColor(0xffd41735);
                offShelfCount.setTextColor(0xff717171);
                statusCode = "3";
                loadProducts(statusCode, searchKeyword);
                break;
            case R.id.LL_YSX_Filter:
                searchKeyword = "";
                offShelfTab.setTextColor(0xffd41735);
                approvedTab.setTextColor(0xff717171);
                deletedTab.setTextColor(0xff717171);
                offShelfCount.setTextColor(0xffd41735);
                approvedCount.setTextColor(0xff717171);
                statusCode = "6";
                loadProducts(statusCode, searchKeyword);
                break;
            case R.id.LL_YSC_Filter:
                searchKeyword = "";
                deletedTab.setTextColor(0xffd41735);
                approvedTab.setTextColor(0xff717171);
                offShelfTab.setTextColor(0xff717171);
                // The deleted tab has no count view, so only the two other counts are reset to
                // grey.
                offShelfCount.setTextColor(0xff717171);
                approvedCount.setTextColor(0xff717171);
                statusCode = "4";
                loadProducts(statusCode, searchKeyword);
                break;
            case R.id.text_release:
                intent.putExtra("type","4");
                intent.setClass(getActivity(), EditorProductActivity.class);
                intent.putExtra("BPClueID", "");
                intent.putExtra("RefProductID", "");
                startActivityForResult(intent, 202);
                break;
            case R.id.updateBtn:
                search("");
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, leaving the list unchanged.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 201:
                    // Code 201 returns the edited fields of one product, which are copied onto the
                    // matching items without a new request.
                    String productID = intent.getStringExtra("productID");
                    String img = intent.getStringExtra("img");
                    String packagePrice = intent.getStringExtra("packagePrice");
                    String productName = intent.getStringExtra("productName");
                    String isTaoBaoProduct = intent.getStringExtra("isTaoBaoProduct");
                    String memberPointsPrice = intent.getStringExtra("memberPointsPrice");
                    String memberPoints = intent.getStringExtra("memberPoints");
                    String isCanPurchaseByMemberPoints = intent.getStringExtra("isCanPurchaseByMemberPoints");
                    String revenueMoney = intent.getStringExtra("revenueMoney");
                    // A missing "num" extra becomes 0 and is stored as the string "0".
                    int num = intent.getIntExtra("num", 0);
                    for (Item item : allItems) {
                        // Every item in allItems needs a non-null productID for this comparison,
                        // and every item matching the returned id is updated.
                        if (item.productID.equals(productID)) {
                            item.picture = img;
                            item.inventoriesNum = num + "";
                            item.revenueMoney = revenueMoney;
                            item.showTitle = productName;
                            item.price = packagePrice;
                            item.ifTaoBaoProduct = isTaoBaoProduct;
                            item.memberPointsPrice = memberPointsPrice;
                            item.memberPoints = memberPoints;
                            item.ifCanPurchaseByMemberPoints = isCanPurchaseByMemberPoints;
                        }
                    }

                    // Redisplays allItems through the existing adapter, or builds one if none
                    // exists yet.
                    refreshAdapter(allItems);
                    break;
                case 202:// 发布商品
                    loadProductCounts();
                    loadProducts(statusCode, searchKeyword);
                    break;
                default:
                    break;
            }
    }
    @Override
    public void onRefresh() {
        // RefreshDelayedTask receives this fragment and runs 500 ms later on the handler's thread.
        handler.postDelayed(new RefreshDelayedTask(this), 500);
    }
    final void reloadAll(){
        loadProductCounts();
        // The keyword is cleared before the request, so a refresh always shows the whole tab.
        searchKeyword = "";
        loadProducts(statusCode, searchKeyword);
        // The adapter gets allItems as it is at this moment, with whatever it held before the
        // request above.
        if (productAdapter != null) {
            productAdapter.setItems(allItems);
        }
    }
    @Override
    public void onLoadMore() {
        // LoadMoreDelayedTask receives this fragment and runs 500 ms later, the same delay as
        // refresh.
        handler.postDelayed(new LoadMoreDelayedTask(this), 500);
    }
    void loadMoreProducts(String statusCode, String keywords) {
        // The counter goes up before the request, so the first load-more asks for page 2, and
        // later full reloads in loadProducts include this page.
        pageNo++;
        // Unlike loadProducts, this asks for a single page of 10. With pageNo now 2, the request
        // is currentPage "2".
        String condition = "{\"buyerID\":\"" + memberId + "\","
                + "\"currentPage\":\"" + String.valueOf(pageNo) + "\","
                + "\"PageSize\":\"10\","
                + "\"statusCodes\":\"" + statusCode + "\","
                + "\"productName\":\"" + escapeJson(keywords) + "\""
                + "}";
        LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
        signParams.put("condition", condition);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createSign(signParams, ts);
        RequestParams middleBit = new RequestParams();
        middleBit.put("ts", ts);
        middleBit.put("sign", sign);
        middleBit.put("condition", condition);
        loadingDialog = DialogUtil.showLoading(getActivity());
        // The reply goes to LoadMoreCallback2, which gets this fragment but no keyword.
        HttpUtil.get("https://mobile.shop-service.example:446/product/getMyProductList", middleBit, new LoadMoreCallback2(this));
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Ends both the pull-refresh and the load-more indicators, since either action may have
     * started the request.
     */
    final void stopListLoading(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * One product row. fastjson reads and writes its public fields by name, and Serializable lets
     * the object be put into Intents and Bundles.
     */
    public static class Item implements Serializable {
        public String photoID;
        public String Pass;
        public String Invalidation;
        public String statusName;
        public String statusCode;
        public String saledNum;
        public String showTitle;
        public String ifTaoBaoProduct;
        public String price;
        public String memberPointsPrice;
        public String memberPoints;
        public String ifCanPurchaseByMemberPoints;
        public String inventoriesNum;
        public String productID;
        public String revenueMoney;
        public String picture;
        /**
         * Chooses between the pin and unpin entries in showActionPopup.
         */
        public boolean ifSendTop;
        public String groupBuyPrice;
        public String ifTimeLimitBuy;
        public String limitNum;
        public String ifRedPacketsProduct;
        public List<String> fullOffDesc;
        public String ifGroupBuy;
        public String discountMemo;
        public String inactiveDate;
        /**
         * The public no-argument constructor lets JSON libraries such as fastjson create an
         * instance before filling its fields.
         */
        public Item() {
        }
    }
}
