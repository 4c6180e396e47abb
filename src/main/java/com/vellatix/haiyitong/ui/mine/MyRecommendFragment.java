/*
 * Shows the signed-in member's own products as a paged, pull-to-refresh list, one status tab at a
 * time (draft, approved, off-shelf, deleted), with an optional mode, set through newInstance, that
 * limits it to special-supply products. onCreateView binds the views, then initDate reads the
 * member ID from preferences and requests the per-status counts and the first page. Every server
 * reply comes back through onHttpSuccess or onHttpFail, which branch on the exact URL and use the
 * sign string to tell a first-page load ("1") from a later page number, or to carry a product ID
 * or list position. falgStr, searchName, loadmorePage and the list/adapter pair are shared by
 * every reload path, so callers set falgStr and searchName before calling load. Row actions either
 * call the server and patch list in place, or start child screens whose results onActivityResult
 * applies by request code 202, 203 or 204.
 */
package com.vellatix.haiyitong.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.CurrencyEnum;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.ParameterConfigurationActivity;
import com.vellatix.haiyitong.ui.mito.ReleaseMitoActivity;
import com.vellatix.haiyitong.ui.recommend.RecommendInfoHtmlActivity;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DisplayUitl;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.StringUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRecommendFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private View view;
    private Button mBtnUpdate;
    private ImageView noImageView;
    private LinearLayout LL_Bar_Filter; // 主层布局
    private LinearLayout mLinearSimpleRelease; // 简单发布商品
    private LinearLayout LL_SHTG_Filter; // 审核通过布局
    private LinearLayout LL_YSX_Filter; // 已失效布局
    private LinearLayout LL_YSC_Filter; // 已删除布局
    private LinearLayout LL_Draft_Filter; // 草稿箱
    private LinearLayout QuickRelease; // 快捷发布图标
    private TextView AdvancedRelease; // 高级发布
    private TextView my_recommend_SHTG; // 审核通过文字
    private TextView my_recommend_YSX; // 已下架文字
    private TextView my_recommend_YSC; // 已删除文字
    private TextView my_recommend_Draft; // 草稿箱文字
    private TextView mrecommend_SHTG_sum; // 审核通过（总数）
    private TextView mrecommend_YSX_sum; // 已下架（总数）
    private TextView recommend_Draft_sum; // 草稿箱（总数）
    private XListView mLV;
    Boolean IsFirst = true;
    private MyAdapter adapter;

    // 设置状态类型：删除，禁用
    private int setProductInActiveType;

    /**
     * Caches the child views of one inflated recommend_item row; getView stores it as the row's
     * tag so a recycled convertView skips the findViewById lookups.
     */
    private static class ViewHolder {
        ImageView Img;
        public TextView iv_newperson_price_tv;
        public LinearLayout TxtRelease;
        public LinearLayout TxtMitoShare;
        TextView TxtName, TxtMoney, TxtNum, TxtSaledNum, TxtState, TxtShouYi, TxtTop;
        TextView item_TxtMoney1;
        public LinearLayout TxtDel, TxtUpdata;
        public LinearLayout Txt_More; // 展开更多布局
        public LinearLayout Txt_Activity; // 查看活动布局
        public LinearLayout Txt_Groups; // 设置拼团布局
        public LinearLayout UpperShelf; // 重新上架布局
        public LinearLayout mPost;
        public TextView TxtGroup; // 拼团价格
        public TextView mTimelimit; // 是否限时购
        public TextView mCutfull; // 是否满减
        public TextView mTaobo; // 是否淘宝货源
        public TextView mHongbao; // 是否有红包
        public TextView Txt_JiFen; // 积分兑换
        public LinearLayout LL_Keyshare; // 分享
        public LinearLayout LL_gotoInfo; // 跳转详细信息
    }

    /**
     * Rows currently shown. A first-page reply replaces this reference outright, a later page is
     * appended to it, and local removals and onActivityResult 204 edit it in place; after
     * adapter.update the adapter holds the same reference.
     */
    private List<Item> list = new ArrayList<>();
    /**
     * Holds the rows of the last later-page reply until they are appended to list.
     */
    private List<Item> morelist = new ArrayList<Item>();

    protected Calendar end = Calendar.getInstance();
    private LinearLayout nodateView;
    private TextView public_txt, public_txt1; // 无数据提示

    private String MemberID;
    /**
     * Posts the delayed refresh, load-more and result-refresh runnables, each 500 ms later.
     */
    private Handler mHandler = new Handler();

    // 1 草稿 3 审核通过 4删除 6取消 2审核不通过
    private String falgStr = "3";
    /**
     * Highest page number requested. Every first-page reply resets it to 1, loadMore raises it
     * before each request, and an empty or failed later page lowers it again; e.g. pages 1 and 2
     * loaded means 2, and a failed page 3 leaves it at 2.
     */
    private int loadmorePage = 1;
    /**
     * Holds the pin confirmation dialog so its OK listener can dismiss it.
     */
    private Dialog dialog = null;
    /**
     * Assigned in the MyAdapter constructor; showPopupDialog inflates with it, which works because
     * the popup is opened only from a row that the adapter has already drawn.
     */
    private LayoutInflater mInflater = null;
    /**
     * The current "more" popup of a row; paint, initAdapter and the adapter's add and update
     * dismiss it whenever the row data changes, since its item may no longer be in the list.
     */
    private PopupWindow showPopupw = null; // 更多弹窗
    private String currencyFuhao; // 用户定义的币种符号

    /**
     * 是否筛选出我的特供商品
     */
    private boolean filterProductType = false;

    private int type = 0;
    private String searchName = "";

    /**
     * Stays true until the first list reply arrives; while it is true setUserVisibleHint does not
     * reload, so the requests already sent by initDate are not sent twice.
     */
    private boolean isfristload = true;

    /**
     * 初始化Fragment的方法
     *
     * @param filterProductType 是否筛选出特供分销商品
     * @return
     */
    public static MyRecommendFragment newInstance(boolean filterProductType) {
        // Passed through the arguments Bundle, not a constructor, so the flag survives the
        // fragment being re-created; onCreateView reads it back with a default of false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("filterProductType", filterProductType);
        MyRecommendFragment f = new MyRecommendFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.public_listview, null);
        // initView must run first because initDate and initEvent use the views it binds, and the
        // flag is read before initDate because initDate and every request body built after it
        // depend on it.
        initView();
        filterProductType = getArguments().getBoolean("filterProductType", false);
        initDate();
        initEvent();
        // The superclass result is ignored; the layout inflated here is what the fragment shows.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initNetDate() {

    }

    private void initDate() {
        // The quick-release entry is offered only in the normal mode, not in the special-supply
        // mode.
        if (filterProductType) {
            QuickRelease.setVisibility(View.GONE);
        } else {
            QuickRelease.setVisibility(View.VISIBLE);
        }
        // The member ID has to be read before the two requests below, since both put it in the
        // request body; with no stored value it stays null.
        MemberID = Pref.getString(getActivity(), "MEMBERID", null);
        GetProductNumByStatus();
        load(falgStr, searchName);// 1 草稿 3 审核通过 4删除 6取消 2审核不通过
        // The currency symbol is read once here, and getView compares it with the RMB symbol to
        // decide whether a foreign price is shown.
        currencyFuhao = ParameterConfigurationActivity.getGlobalCurrencyFuhao(getActivity(), MemberID);
    }

    //获取各种状态的数量统计
    private void GetProductNumByStatus() {
        // The count request encodes the filter as 0 or 1, while getProductListInfo sends the
        // boolean itself, so each request keeps its own form.
        int filterType = 0;
        if (filterProductType)
            filterType = 1;

        String condition = new CreatParamJson()
                .add("memberID", MemberID)
                .add("filterProductType", filterType)
                .toString();
        // The sign is null; onHttpSuccess matches the reply by URL and writes the approved,
        // off-shelf and draft totals into the three count labels.
        HttpServiceOther.GetProductNumByStatus(mHttpClient, condition, this, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the counts and the current tab each time the pager shows this fragment again,
        // but only while attached to an activity and only after the first list reply has arrived.
        if (isVisibleToUser && getActivity() != null && !isfristload) {
            GetProductNumByStatus();
            load(falgStr, searchName);

        }
    }

    private void initView() {
        mBtnUpdate = (Button) view.findViewById(R.id.updateBtn);
        LL_Bar_Filter = (LinearLayout) view.findViewById(R.id.LL_Bar_Filter);
        LL_Bar_Filter.setVisibility(View.VISIBLE);
        LL_SHTG_Filter = (LinearLayout) view.findViewById(R.id.LL_SHTG_Filter); // 审核通过布局
        LL_YSX_Filter = (LinearLayout) view.findViewById(R.id.LL_YSX_Filter); // 已下架布局
        LL_Draft_Filter = (LinearLayout) view.findViewById(R.id.LL_Draft_Filter); // 草稿箱布局
        LL_YSC_Filter = (LinearLayout) view.findViewById(R.id.LL_YSC_Filter); // 已删除布局
        mLinearSimpleRelease = (LinearLayout) view.findViewById(R.id.my_recommend_01);
        QuickRelease = (LinearLayout) view.findViewById(R.id.quick_release); // 快捷发布
        AdvancedRelease = (TextView) view.findViewById(R.id.text_release); // 高级发布
        my_recommend_SHTG = (TextView) view.findViewById(R.id.my_recommend_SHTG); // 已审核
        my_recommend_YSX = (TextView) view.findViewById(R.id.my_recommend_YSX); // 已下架
        my_recommend_YSC = (TextView) view.findViewById(R.id.my_recommend_YSC); // 已删除
        my_recommend_Draft = (TextView) view.findViewById(R.id.my_recommend_Draft); // 草稿箱
        mrecommend_SHTG_sum = (TextView) view.findViewById(R.id.my_recommend_SHTG_sum); // 审核通过（总数）
        mrecommend_YSX_sum = (TextView) view.findViewById(R.id.my_recommend_YSX_sum); // 已下架（总数）
        recommend_Draft_sum = (TextView) view.findViewById(R.id.my_recommend_Draft_sum); // 草稿箱（总数）
        mLV = (XListView) view.findViewById(R.id.public_LV); // 商品列表
        // Turns on the list footer, whose pull-up calls onLoadMore.
        mLV.setPullLoadEnable(true);
        nodateView = (LinearLayout) view.findViewById(R.id.public_nodate);
        public_txt = (TextView) view.findViewById(R.id.public_txt);
        public_txt1 = (TextView) view.findViewById(R.id.public_txt1);
        noImageView = (ImageView) view.findViewById(R.id.public_img);
        // The simple-release row and the filter bar are hidden in the shared layout by default, so
        // they are made visible here.
        mLinearSimpleRelease.setVisibility(View.VISIBLE);// 简单发布
    }

    private void initEvent() {
        // Every tab, release entry and the update button go through the single onClick switch
        // keyed by view ID.
        mLV.setXListViewListener(this);
        mLinearSimpleRelease.setOnClickListener(this);
        QuickRelease.setOnClickListener(this);
        AdvancedRelease.setOnClickListener(this);
        LL_SHTG_Filter.setOnClickListener(this);
        LL_YSX_Filter.setOnClickListener(this);
        LL_YSC_Filter.setOnClickListener(this);
        LL_Draft_Filter.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 按商品名称搜索
     *
     * @param productName
     */
    public void getProductByProductName(String productName) {
        // Keeps the current tab and replaces only the name filter; an empty name, as sent by the
        // update button, lists the whole tab again. Tab clicks and pull-to-refresh clear the name
        // again.
        searchName = productName;
        load(falgStr, searchName);
    }

    private void load(String statusType, String productName) {
        // Always asks for page 1 with 10 rows and sign "1", so the reply replaces list and resets
        // loadmorePage to 1.
        String condition = getProductListInfo(statusType, productName, 1, 10);
        HttpServiceOther.GetMyProductList(mHttpClient, condition, this, "1");

    }

    private void refershLoad(String statusType, String productName, String refershLoad_productId) {
        // Re-reads every page loaded so far in one request: page 1 with a size of loadmorePage
        // times 10, e.g. 30 rows after three pages, and sign "1" so the reply replaces the whole
        // list.
        String condition = getProductListInfo(statusType, productName, 1, loadmorePage * 10);
        HttpServiceOther.GetMyProductList(mHttpClient, condition, this, "1");
    }

    /**
     * 刷新列表显示
     *
     * @param list
     */
    private void paint(List<Item> list) {
        // An empty list hides the ListView and shows the placeholder, whose wording depends on the
        // current tab and on the special-supply mode; a non-empty one shows the list and rebinds
        // the adapter.
        if (list.size() == 0) {
            String strNo = "商品";
            if (filterProductType) {
                strNo = "特供商品";
            }
            nodateView.setVisibility(View.VISIBLE);
            mLV.setVisibility(View.GONE);
            noImageView.setImageResource(R.drawable.norecommend);
            // 1 草稿 3 审核通过 4删除 6取消 2审核不通过
            switch (Integer.parseInt(falgStr)) {
                case 1:
                    public_txt.setText("您还没有草稿的" + strNo + "哟");
                    public_txt1.setVisibility(View.GONE);
                    break;
                case 3:
                    // Only the approved tab carries a name search; when the search finds nothing
                    // the update button appears so it can be cleared.
                    if (StringUtils.isNotBlank(searchName)) {
                        mBtnUpdate.setVisibility(View.VISIBLE);
                        public_txt.setText("没找到相关" + strNo);
                        public_txt1.setVisibility(View.GONE);
                    } else {
                        mBtnUpdate.setVisibility(View.GONE);
                        public_txt.setText("您还没有已上架的" + strNo + "哟，");
                        if (filterProductType) {
                            public_txt1.setVisibility(View.GONE);
                        } else {
                            public_txt1.setText("点击商品发布吧！");
                            public_txt1.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case 4:
                    public_txt.setText("您还没有已删除的" + strNo + "哟");
                    public_txt1.setVisibility(View.GONE);
                    break;
                case 6:
                    public_txt.setText("您还没有已下架的" + strNo + "哟");
                    public_txt1.setVisibility(View.GONE);
                    break;
            }

        } else {
            nodateView.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            // The popup belongs to a row of the old data, so it is closed before the new rows are
            // shown.
            if (null != showPopupw) {
                showPopupw.dismiss();

            }
            // Once the ListView has an adapter, the adapter field is taken to be set and only its
            // list reference is swapped; otherwise one is created around this list.
            if (mLV.getAdapter() != null) {
                adapter.update(list);
            } else {
                adapter = new MyAdapter(getActivity(), list);
                mLV.setAdapter(adapter);
            }
        }
    }

    /**
     * 数据设置
     *
     * @param lists
     */
    private void initAdapter(List<Item> lists) {

        // Used after a row is removed locally; it builds the adapter on first use and otherwise
        // swaps in the list, without touching the empty-state views the way paint does.
        if (adapter == null) {

            if (showPopupw != null) {
                showPopupw.dismiss();

            }
            adapter = new MyAdapter(getActivity(), lists);

            mLV.setAdapter(adapter);
        } else {
            adapter.update(lists);

        }
    }

    private void dialog(final String id) {
        String content = "";
        // The confirm text and the action both follow setProductInActiveType, which the caller
        // sets just before calling this method.
        if (setProductInActiveType == 0) {
            content = "确定删除吗？";
        } else if (1 == setProductInActiveType) {
            content = "确定下架吗？";
        } else if (2 == setProductInActiveType) {
            content = "重新发布后，该商品将下架并重新审核!";
        }
        // The helper builds the dialog that contains the del_per_dia_sure confirm button; only
        // that button gets a listener here.
        final Dialog dialog = DailogUtil.CommonDialog(getActivity(), content);
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so the reply's toast is not
                // covered by it.
                dialog.dismiss();
                if (setProductInActiveType == 0) {
                    Del(id);

                } else if (1 == setProductInActiveType) {
                    // Take-down sends SetProductInActive with the product ID as sign, so the reply
                    // can find and remove that row.
                    Disable(id);
                } else if (2 == setProductInActiveType) {
                    // For republish the product is taken down first, then the editor opens with
                    // type "3" and request code 202, so the list reloads when the editor returns.
                    Disable(id);
                    // 重新发布时，自动置为草稿
                    editorProductInfo("3", -1, id, -1, 202);
                }
            }
        });
    }

    // 删除商品
    private void Del(String id) {
        // This request and the take-down request use capitalised BuyerID and ProductID keys, while
        // the relist and list requests use lower-case ones; each endpoint keeps its own spelling.
        String delProductParam = new CreatParamJson()
                .add("BuyerID", MemberID)
                .add("ProductID", id)
                .toString();
        // The sign is null; on success the reply reloads the counts and page 1 of the current tab.
        HttpServiceOther.DelProduct(mHttpClient, delProductParam, this, null);
    }

    // 下架商品
    private void Disable(String id) {
        String productParam = new CreatParamJson()
                .add("BuyerID", MemberID)
                .add("ProductID", id)
                .toString();

        HttpServiceOther.SetProductInActive(mHttpClient, productParam, this, id);
    }

    // 重新上架商品
    private void setUpperShelf(final Item item, int position) {
        // The product is put back on the shelf by updating its status on the server.
        String productParam = new CreatParamJson()
                .add("buyerID", MemberID)
                .add("productID", item.productID)
                .toString();

        // The row position goes as the sign, and the reply parses it back to remove that row, so
        // the list must not change order while the request is pending.
        HttpServiceOther.UpdateProductStatusByCondition(mHttpClient, productParam, this, "" + position);
    }

    public void shareJump(Item item) {
        // The share link is built from the member ID and product ID, in the same form jumpto uses
        // for the detail page.
        String shareurl = "https://mobile.shop.example/product/info/" + MemberID + "/" + item.productID;
        String price = item.getProductPrice();
        String revenueMoney = item.revenueMoney;
        // Blank revenue or price is sent to the share dialog as "0"; getProductPrice already
        // returns "0" for an unset price.
        if (revenueMoney == null || StringUtils.isBlank(revenueMoney)) {
            revenueMoney = "0";
        }
        if (price == null || StringUtils.isBlank(price)) {
            price = "0";
        }
        ShareDialogUtil.shareDialogDate("commodity", item.productID, item.showTitle, item.picture, shareurl, price, revenueMoney, getActivity());
    }

    /**
     * 更多操作弹窗
     *
     * @param view
     * @param item
     */
    private void showPopupDialog(View view, final Item item) {
        // Opens the "more" menu below the tapped view. It is focusable, touchable outside and has
        // a background drawable, so a tap outside closes it.
        View layoutMenu = mInflater.inflate(R.layout.dialogwindows, null);
        showPopupw = new PopupWindow(layoutMenu, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        showPopupw.setFocusable(true);
        showPopupw.setBackgroundDrawable(new ColorDrawable());
        showPopupw.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationInWindow(location);

        showPopupw.showAsDropDown(view);

        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        showPopupw.setBackgroundDrawable(dw);
        // The activity window is dimmed to half opacity while the menu is open; the dismiss
        // listener below sets it back to full whether the menu closes by an outside tap or by an
        // action.
        backgroundAlpha(getActivity(), 0.5f);
        showPopupw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f);
            }
        });
        showPopupw.showAsDropDown(view);
        LinearLayout Activity = (LinearLayout) layoutMenu.findViewById(R.id.item_Fight_activity);
        LinearLayout TxtRelease = (LinearLayout) layoutMenu.findViewById(R.id.item_TxtReleaseAgain);
        LinearLayout Top = (LinearLayout) layoutMenu.findViewById(R.id.item_Top);
        LinearLayout CanleTop = (LinearLayout) layoutMenu.findViewById(R.id.item_notTop);
        LinearLayout Disable = (LinearLayout) layoutMenu.findViewById(R.id.item_TxtDisable);
        // The activity entry appears only in the normal mode and only when the product has a
        // photoID.
        if (!filterProductType && !StringUtils.isEmpty(item.photoID)) {
            Activity.setVisibility(View.VISIBLE);
        } else {
            Activity.setVisibility(View.GONE);
        }
        // Exactly one of pin and unpin is shown, chosen by the product's current ifSendTop flag.
        if (item.ifSendTop) {
            CanleTop.setVisibility(View.VISIBLE);
            Top.setVisibility(View.GONE);
        } else {
            Top.setVisibility(View.VISIBLE);
            CanleTop.setVisibility(View.GONE);
        }
        Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 asks to pin the product, 0 to unpin it; the value is passed on to SetTop.
                setTopDialog(item.productID, 1);
            }
        });
        CanleTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopDialog(item.productID, 0);
            }
        });
        Activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HasJoinActivity.class);
                intent.putExtra("productID", item.productID);
                startActivity(intent);
                showPopupw.dismiss();
                backgroundAlpha(getActivity(), 1f);
            }
        });
        TxtRelease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the editor as a copy of this product (type "2") with request code 202, so
                // the counts and list reload on return.
                editorProductInfo("2", -1, item.productID, -1, 202);
                showPopupw.dismiss();
                backgroundAlpha(getActivity(), 1f);
            }
        });
        Disable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sets take-down mode before calling dialog, which reads it to choose the text and
                // the action.
                setProductInActiveType = 1;
                dialog(item.productID);
                showPopupw.dismiss();
                backgroundAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * @param context
     * @param bgAlpha 设置页面透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window through its layout attributes; 0.5f dims
        // it and 1f restores it. FLAG_DIM_BEHIND is added on every call and is never cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private void setTopDialog(final String productID, final int type) {

        // Type 1 confirms pinning and any other value confirms unpinning; the dialog is kept in
        // the field so the OK listener can close it.
        if (type == 1) {
            dialog = DailogUtil.CommonDialog(getActivity(), "您确定置顶吗？");
        } else {
            dialog = DailogUtil.CommonDialog(getActivity(), "您取消置顶吗？");
        }
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This dialog is opened only from the popup menu, so showPopupw is set when the
                // confirm button is tapped.
                showPopupw.dismiss();
                backgroundAlpha(getActivity(), 1f);
                dialog.dismiss();
                SetTop(productID, type);
            }
        });
    }

    private void SetTop(String productID, int type) {
        // The type is sent as the request value and again as the sign, so the reply can show the
        // pin or unpin message.
        HttpServiceOther.SetTopProduct(mHttpClient, productID, String.valueOf(type), this, "" + type);
    }

    private void jumpto(Item item) {
        Intent intent = new Intent(getActivity(), RecommendInfoHtmlActivity.class);
        // The detail screen loads the product's web page from this URL and gets the title, picture
        // and formatted price as extras.
        String webViewUrl = "https://mobile.shop.example/product/info/" + MemberID + "/" + item.productID;
        intent.putExtra("webViewUrl", webViewUrl);
        intent.putExtra("productID", item.productID);
        intent.putExtra("showTitle", item.showTitle);
        intent.putExtra("picture", item.picture);
        intent.putExtra("productPrice", item.getProductPrice());
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Read on each click, with a default of "1"; only the exact string "true" blocks both
        // release entries and shows the desktop prompt instead.
        String ifSetSKUCodeInventoriesSeparately = Pref.getString(getActivity(), "ifSetSKUCodeInventoriesSeparately","1");
        switch (v.getId()) {
            // Each tab clears the name search, colours its own label (and count, where one exists)
            // with the first colour and the other tabs with the second, stores its status code in
            // falgStr, and loads page 1. The deleted tab has no count label.
            case R.id.LL_Draft_Filter: // 草稿箱
                searchName = "";
                my_recommend_Draft.setTextColor(0xffd41735);
                recommend_Draft_sum.setTextColor(0xffd41735);
                my_recommend_YSX.setTextColor(0xff717171);
                my_recommend_YSC.setTextColor(0xff717171);
                my_recommend_SHTG.setTextColor(0xff717171);
                mrecommend_SHTG_sum.setTextColor(0xff717171);
                mrecommend_YSX_sum.setTextColor(0xff717171);
                // Drafts use status code "1".
                falgStr = "1";
                load(falgStr, searchName);
                break;
            case R.id.LL_SHTG_Filter: // 已审核
                searchName = "";
                my_recommend_SHTG.setTextColor(0xffd41735);
                my_recommend_YSX.setTextColor(0xff717171);
                my_recommend_YSC.setTextColor(0xff717171);
                mrecommend_SHTG_sum.setTextColor(0xffd41735);
                mrecommend_YSX_sum.setTextColor(0xff717171);
                my_recommend_Draft.setTextColor(0xff717171);
                recommend_Draft_sum.setTextColor(0xff717171);
                // Approved products use status code "3".
                falgStr = "3"; // 根据状态描述查找
                load(falgStr, searchName);
                break;
            case R.id.LL_YSC_Filter: // 已删除
                searchName = "";
                my_recommend_YSC.setTextColor(0xffd41735);
                my_recommend_SHTG.setTextColor(0xff717171);
                my_recommend_YSX.setTextColor(0xff717171);
                mrecommend_YSX_sum.setTextColor(0xff717171);
                mrecommend_SHTG_sum.setTextColor(0xff717171);
                my_recommend_Draft.setTextColor(0xff717171);
                recommend_Draft_sum.setTextColor(0xff717171);
                // Deleted products use status code "4".
                falgStr = "4"; // 根据状态描述查找
                load(falgStr, searchName);
                break;
            case R.id.LL_YSX_Filter: // 已下架
                searchName = "";
                my_recommend_YSX.setTextColor(0xffd41735);
                my_recommend_SHTG.setTextColor(0xff717171);
                my_recommend_YSC.setTextColor(0xff717171);
                mrecommend_YSX_sum.setTextColor(0xffd41735);
                mrecommend_SHTG_sum.setTextColor(0xff717171);
                my_recommend_Draft.setTextColor(0xff717171);
                recommend_Draft_sum.setTextColor(0xff717171);
                // Off-shelf products use status code "6".
                falgStr = "6"; // 根据状态描述查找
                load(falgStr, searchName);
                break;
            case R.id.quick_release:
                if (StringUtils.equals("true", ifSetSKUCodeInventoriesSeparately)) {
                    showcodedialog();
                } else {
                    // Quick release uses request code 202, so the tab, the counts and the list
                    // reload when it returns.
                    intent.putExtra("type", "3");
                    intent.setClass(getActivity(), QuickReleaseActivity.class);
                    startActivityForResult(intent, 202);
                }
                break;
            case R.id.text_release: // 高级发布
                if (StringUtils.equals("true", ifSetSKUCodeInventoriesSeparately)) {
                    showcodedialog();
                } else {
                    // Advanced release opens the editor with type "4" and no source product ID,
                    // i.e. a new product.
                    editorProductInfo("4", -1, "", -1, 202);
                }
                break;
            case R.id.updateBtn:
                // Clears the name search and reloads the current tab.
                getProductByProductName("");
                break;
        }
    }

    private void showcodedialog() {
        // The prompt can be closed by touching outside it; the link it shows is copied to the
        // clipboard as the dialog opens, which is why the last line already says it has been
        // copied.
        Dialog sDialog = DailogUtil.OssDialog(getActivity(), R.layout.prompt_dialog);
        sDialog.show();
        sDialog.setCanceledOnTouchOutside(true);// 可取消
        TextView tv1 = (TextView) sDialog.findViewById(R.id.text1);
        TextView tv2 = (TextView) sDialog.findViewById(R.id.text2);
        TextView tv_link = (TextView) sDialog.findViewById(R.id.text_link);
        TextView tv3 = (TextView) sDialog.findViewById(R.id.text3);
        String str1 = "此功能需登陆海易通电脑端配置";
        String str2 = "请在电脑网页地址栏粘贴以下链接登陆";
        String link = "http://www.shop.example";
        String str3 = "已复制，去电脑端粘贴吧";
        tv1.setText(str1);
        tv2.setText(str2);
        tv_link.setText(link);
        tv3.setText(str3);
        copyText(link);
    }

    private void copyText(String message) {
        // Puts the text on the system clipboard as plain text labelled "copy".
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy", message);
        cm.setPrimaryClip(clip);
    }

    /**
     * 编辑商品的数据
     *
     * @param type 编辑类型
     * @param productStates 商品状态
     * @param productID 商品的id
     * @param position 该商品在集合中的位置，用于更新之后的局部刷新
     * @param reqCode 跳转的请求码
     */
    private void editorProductInfo(String type, int productStates, String productID, int position, int reqCode) {
        // Types used in this class: "0" edits a product, "2" copies it as a new release, "3"
        // follows a republish, "4" starts a blank product. Only position is read back in
        // onActivityResult 204; -1 is passed where no row is to be patched.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("filterProductType", filterProductType);
        intent.putExtra("BPClueID", "");
        intent.putExtra("RefProductID", productID);
        intent.putExtra("position", position);
        intent.putExtra("productStates", productStates);
        intent.setClass(getActivity(), EditorProductActivity.class);
        startActivityForResult(intent, reqCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK change nothing. 203 comes from group-buy setup, 202 from
        // any release or copy, and 204 from editing one row.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 203: // 团购活动返回刷新商品列表，响应请求失败不刷新
                    // After group-buy setup the counts and the current tab reload 500 ms later,
                    // and the list's header and footer are stopped.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Refresh();
                            onLoad();
                        }
                    }, 500);
                    break;
                case 202:
                    // 从添加商品返回后跳转到商品首页
                    setCurrentItemForMyRecommend(data.getBooleanExtra("ifSpecialSupplyProduct", false));

                    GetProductNumByStatus();
                    load(falgStr, searchName);
                    break;
                case 204:
                    //动态修改对应item的属性
                    setCurrentItemForMyRecommend(data.getBooleanExtra("ifSpecialSupplyProduct", false));

                    // The editor returns the product ID, its new status code and the row position
                    // that was passed to it.
                    String productID = data.getStringExtra("productID");
                    String productStatusCode = data.getStringExtra("productStatusCode");
                    int position = data.getIntExtra("position", -1);
                    // Without a product ID the result is ignored and the list is not touched.
                    if (TextUtils.isEmpty(productID)) {
                        return;
                    }

                    // position is the pos passed by the edit button, so it must still index list.
                    if (list.get(position) != null) {
                        // A product that comes back approved ("3") from a tab where it was not
                        // approved no longer belongs on that tab, so the counts reload and its row
                        // is removed; e.g. an edited draft whose new status is "3" leaves the
                        // draft tab.
                        if ("3".equals(productStatusCode) && !"3".equals(list.get(position).statusCode)) {
                            GetProductNumByStatus();
                            list.remove(list.get(position));
                        } else {
                            // Otherwise the row stays and its shown fields are overwritten from
                            // the extras; an extra that is missing sets the field to null, or
                            // false for the two flags.
                            String img = data.getStringExtra("img");
                            String productPrice = data.getStringExtra("productPrice");
                            String productName = data.getStringExtra("productName");
                            String num = data.getStringExtra("num");
                            String revenueMoney = data.getStringExtra("revenueMoney");
                            String isTaoBaoProduct = data.getStringExtra("isTaoBaoProduct");
                            String memberPointsPrice = data.getStringExtra("memberPointsPrice");
                            String memberPoints = data.getStringExtra("memberPoints");
                            boolean isSuite = data.getBooleanExtra("isSuite", false);
                            boolean isCanPurchaseByMemberPoints = data.getBooleanExtra("isCanPurchaseByMemberPoints", false);
                            list.get(position).picture = img;
                            list.get(position).inventoriesNum = num;
                            list.get(position).revenueMoney = revenueMoney;
                            list.get(position).showTitle = productName;
                            // The enclosing class may assign the nested class's private
                            // ProductPrice directly; getProductPrice formats it when the row is
                            // drawn.
                            list.get(position).ProductPrice = productPrice;
                            list.get(position).ifTaoBaoProduct = isTaoBaoProduct;
                            list.get(position).memberPointsPrice = memberPointsPrice;
                            list.get(position).memberPoints = memberPoints;
                            list.get(position).ifCanPurchaseByMemberPoints = isCanPurchaseByMemberPoints;
                            list.get(position).ifSuite = isSuite;
                        }

                        // Redraws through paint, so if the removal emptied the list the
                        // placeholder is shown.
                        paint(list);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 设置我的推荐和我的推荐二合一页面item
     *
     * @param ifSpecialProduct
     */
    private void setCurrentItemForMyRecommend(boolean ifSpecialProduct) {
        // Page 1 of the host pager holds the special-supply list and page 0 the normal one; the
        // page changes only when it differs. The host activity has to be a MyRecommendActivity for
        // these casts to work.
        if (getActivity() != null) {
            if (ifSpecialProduct && ((MyRecommendActivity) getActivity()).mVP.getCurrentItem() != 1) {
                ((MyRecommendActivity) getActivity()).setMVPCurrentItem(1);
            } else if (!ifSpecialProduct && ((MyRecommendActivity) getActivity()).mVP.getCurrentItem() != 0) {
                ((MyRecommendActivity) getActivity()).setMVPCurrentItem(0);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh: after 500 ms the data reload is sent and the header and footer are
        // stopped.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() { // 数据设置
                Refresh();
                onLoad();
            }
        }, 500);
    }

    private void Refresh() {
        // A pull-down refresh also clears the name search, then reloads the counts and page 1; the
        // adapter is rebound to the current list at once, and the reply replaces it later.
        GetProductNumByStatus();
        searchName = "";
        load(falgStr, searchName);
        if (adapter != null) {
            adapter.update(list);
        }
    }

    private void loadMore(String statusType, String productName) {
        // The counter is raised before the request is built; since it is at least 1 beforehand,
        // the sign here is at least "2", so the reply always takes the append branch.
        loadmorePage++;
        String condition = getProductListInfo(statusType, productName, loadmorePage, 10);

        HttpServiceOther.GetMyProductList(mHttpClient, condition, this, "" + loadmorePage);

    }

    /**
     * 获取我发布的商品列表的请求参数
     */
    private String getProductListInfo(String statusType, String productName, int loadmorePage, int pageSize) {
        // The loadmorePage parameter hides the field of that name and is the page number to ask
        // for; e.g. load sends currentPage 1 with pageSize 10, and a third loadMore sends
        // currentPage 3 with pageSize 10.
        String info = new CreatParamJson()
                .add("buyerID", MemberID)
                .add("currentPage", loadmorePage)
                .add("pageSize", pageSize)
                .add("statusCodes", statusType)
                .add("productName", productName)
                .add("filterProductType", filterProductType)
                .toString();
        return info;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onLoad() {
        // Stops both the pull-down header and the pull-up footer, whichever of them is running.
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() { // 数据设置

                // The footer is stopped before the next page is requested, so it does not stay up
                // while the request runs.
                onLoad();
                loadMore(falgStr, searchName);
            }
        }, 500);
    }

    /**
     * Replies are matched by their exact URL, and any exception while parsing or applying a reply
     * is printed and otherwise dropped, leaving the screen as it was.
     */
    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        try {
            if (url.equals("https://mobile.shopapp.example:446/product/getMyProductList")) {//获取我的商品列表
                getMyProductListSuccess(result, sign);
            } else if (url.equals("https://mobile.shopapp.example:446/product/selectProductNumByStatus")) {// 获取各种状态的商品数量
                // The count reply is parsed into an Item, using only its auditPass, invalidation
                // and draftNum fields, and each number is shown in brackets, e.g. "(12)".
                Item itemnum = JSON.parseObject(result, Item.class);
                mrecommend_SHTG_sum.setText("(" + itemnum.auditPass + ")");
                mrecommend_YSX_sum.setText("(" + itemnum.invalidation + ")");
                recommend_Draft_sum.setText("(" + itemnum.draftNum + ")");
            } else if (url.equals("https://net.shopapp.example:446/api/Product/SetTopProduct")) {//置顶
                Response response = JSON.parseObject(result, Response.class);
                // Status "0" means success; sign "1" was a pin and any other sign an unpin. Page 1
                // reloads so the pinned tag and order are redrawn.
                if ("0".equals(response.Status)) {
                    if ("1".equals(sign)) {
                        ToastUtil.showShort(getActivity(), "置顶成功");
                    } else {
                        ToastUtil.showShort(getActivity(), "取消成功");
                    }
                    load(falgStr, searchName);
                } else {
                    ToastUtil.showShort(getActivity(), "操作失败");
                }
            } else if (url.equals("https://net.shopapp.example:446/api/Product/DelProduct")) {// 删除商品
                Response r = JSON.parseObject(result, Response.class);
                // Status "0" shows success and reloads the counts and page 1; "1" shows the
                // failure message; any other status shows nothing.
                if ("0".equals(r.Status)) {// 删除成功 重新刷新列表
                    ToastUtil.showShort(getActivity(), "删除成功");
                    GetProductNumByStatus();
                    load(falgStr, searchName);
                } else if ("1".equals(r.Status)) {
                    ToastUtil.showShort(getActivity(), "删除失败");
                }
            } else if (url.equals("https://net.shopapp.example:446/api/Product/SetProductInActive")) {
                // The window opacity is set back to full first, in case the take-down began while
                // it was dimmed.
                backgroundAlpha(getActivity(), 1f);
                Response r = JSON.parseObject(result, Response.class);
                if ("0".equals(r.Status)) {
                    // In republish mode the editor has already opened, so the row is left in place
                    // and no message is shown.
                    if (setProductInActiveType != 2) {
                        ToastUtil.showShort(getActivity(), "下架成功");
                        GetProductNumByStatus();
                        // 将此item从list中移走
                        for (Item item : list) {
                            // The loop stops right after the removal, so the for-each iterator is
                            // not used again on the changed list.
                            if (item.productID.equals(sign)) {
                                list.remove(item);
                                break;
                            }
                        }

                        initAdapter(list);
                    }
                } else if ("1".equals(r.Status)) {
                    ToastUtil.showShort(getActivity(), "下架失败");
                }
            } else if (url.equals("https://mobile.shopapp.example:446/product/updateProductStatusByCondition")) {
                Response res = JSON.parseObject(result, Response.class);
                // This endpoint reports resultCode and resultMsg instead of Status; its message is
                // shown on success and on failure.
                if ("0".equals(res.resultCode)) {
                    // 重新上架成功后，移除该item
                    int position = Integer.valueOf(sign).intValue();
                    list.remove(list.get(position));
                    GetProductNumByStatus();
                    initAdapter(list);
                }
                ToastUtil.showShort(getActivity(), res.resultMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的商品列表成功
     * @param result
     * @param sign
     */
    private void getMyProductListSuccess(String result, String sign) {
        try {
            // The reply carries a total count and the rows as a JSON array string; missing keys
            // throw JSONException, which is printed and otherwise ignored.
            JSONObject object = new JSONObject(result);
            int count = object.getInt("count");
            String date = object.getString("list");
            // A first-page reply resets the page counter, then clears the list when count is zero
            // or less, or else replaces it with the parsed rows, and draws it through paint.
            if ("1".equals(sign)) {
                loadmorePage = 1;
                if (count <= 0) {
                    list.clear();
                } else {
                    list = JSON.parseArray(date, Item.class);
                }
                paint(list);
                // From now on, setUserVisibleHint may reload the tab when the fragment is shown
                // again.
                isfristload = false;
            } else {
                // A later page that comes back empty rolls the counter back, scrolls to the end
                // and says there is no more data; otherwise its rows are appended and the adapter
                // is redrawn. E.g. 10 rows on page 2 give 20 rows in total, and an empty page 3
                // sets loadmorePage back to 2.
                if (StringUtils.isNotBlank(date)) {
                    morelist = JSON.parseArray(date, Item.class);
                    if (morelist.size() == 0) {
                        loadmorePage--;
                        mLV.setSelection(mLV.getCount());
                        ToastUtil.showShort(getActivity(), "没有新的数据啦");
                    } else {
                        for (int i = 0; i < morelist.size(); i++) {
                            list.add(morelist.get(i));
                        }
                        adapter.update(list);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        if (url.equals("https://mobile.shopapp.example:446/product/getMyProductList")) {
            // Only a failed later page of the product list lowers the counter, so the next pull-up
            // asks for the same page again; every failure shows the same network-error toast.
            if (!"1".equals(sign)) {
                loadmorePage--;
            }
        }

        ToastUtil.showShort(getActivity(), "网络错误");
    }

    /**
     * Draws the rows of data, the same list object that the fragment last passed in; update swaps
     * the reference without copying.
     */
    public class MyAdapter extends BaseAdapter {

        Context mContext;
        List<Item> data;

        MyAdapter(Context context, List<Item> list) {
            this.mContext = context;
            this.data = list;
            // Also fills the fragment's mInflater, which showPopupDialog needs.
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Appends to the adapter's own list, which is the fragment's list when both share one
         * reference.
         */
        public void add(List<Item> uplist) {
            if (showPopupw != null) {
                showPopupw.dismiss();
            }

            this.data.addAll(uplist);
            this.notifyDataSetChanged();
        }

        public void update(List<Item> uplist) {
            if (showPopupw != null) {
                showPopupw.dismiss();

            }
            this.data = uplist;
            this.notifyDataSetChanged();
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
        public long getItemId(int position) {
            // The row position serves as the ID; rows have no stable ID.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Item item = (Item) getItem(position);
            final int pos = position;
            ViewHolder vh;
            // A new row is inflated and its views cached in a ViewHolder; a recycled row reuses
            // its holder. Txt_More is tagged with the current position in both cases.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_item, null);

                vh = new ViewHolder();
                vh.Img = (ImageView) convertView.findViewById(R.id.item_Img);
                vh.TxtName = (TextView) convertView.findViewById(R.id.item_TxtName);
                vh.TxtMoney = (TextView) convertView.findViewById(R.id.item_TxtMoney);
                vh.TxtNum = (TextView) convertView.findViewById(R.id.item_TxtNum);
                vh.TxtSaledNum = (TextView) convertView.findViewById(R.id.item_SaledNum);
                vh.item_TxtMoney1 = (TextView) convertView.findViewById(R.id.item_TxtMoney1);
                vh.TxtState = (TextView) convertView.findViewById(R.id.item_TxtState);
                vh.TxtUpdata = (LinearLayout) convertView.findViewById(R.id.item_TxtUpdata);
                vh.UpperShelf = (LinearLayout) convertView.findViewById(R.id.item_UpperShelf);
                vh.TxtDel = (LinearLayout) convertView.findViewById(R.id.item_TxtDel);
                vh.TxtRelease = (LinearLayout) convertView.findViewById(R.id.item_TxtReleaseAgain);
                vh.TxtMitoShare = (LinearLayout) convertView.findViewById(R.id.item_mito_share); //微扑分享
                vh.Txt_Activity = (LinearLayout) convertView.findViewById(R.id.item_Fight_activity); // 查看活动布局
                vh.Txt_More = (LinearLayout) convertView.findViewById(R.id.item_TxtReleaseMore); // 更多布局
                vh.mTimelimit = (TextView) convertView.findViewById(R.id.iv_timelimit); //是否限时购
                vh.mCutfull = (TextView) convertView.findViewById(R.id.iv_cutfull); //是否满减
                vh.mTaobo = (TextView) convertView.findViewById(R.id.iv_taobo); //是否淘宝
                vh.mHongbao = (TextView) convertView.findViewById(R.id.iv_hongbao); //是否有红包
                vh.Txt_Groups = (LinearLayout) convertView.findViewById(R.id.item_Fight_groups); // 设置拼团布局
                vh.TxtTop = (TextView) convertView.findViewById(R.id.item_TxtTop); // 是否置顶
                vh.TxtShouYi = (TextView) convertView.findViewById(R.id.profit); //收益
                vh.Txt_JiFen = (TextView) convertView.findViewById(R.id.tv_jifen); //积分
                vh.mPost = (LinearLayout) convertView.findViewById(R.id.item_supplypostrelease);
                vh.TxtGroup = (TextView) convertView.findViewById(R.id.recommend_tuanprice); // 拼团价格
                vh.LL_Keyshare = (LinearLayout) convertView.findViewById(R.id.item_LL_wechatBusiness);
                vh.LL_gotoInfo = (LinearLayout) convertView.findViewById(R.id.ll_gotoInfo);
                vh.iv_newperson_price_tv = (TextView) convertView.findViewById(R.id.iv_newperson_price_tv);
                vh.Txt_More.setTag(Integer.valueOf(pos));
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
                vh.Txt_More.setTag(Integer.valueOf(pos));
            }
            // Every action entry is hidden first, because a recycled row still shows the previous
            // item's entries; the blocks below then show only those that fit this item.
            vh.mPost.setVisibility(View.GONE);
            // 初始化点击查看更多之后的展开页
            vh.TxtUpdata.setVisibility(View.GONE);//修改
            vh.Txt_More.setVisibility(View.GONE);//查看更多
            vh.UpperShelf.setVisibility(View.GONE);//重新上架
            vh.Txt_Groups.setVisibility(View.GONE);//设置团购
            vh.TxtDel.setVisibility(View.GONE);//删除
            vh.TxtMitoShare.setVisibility(View.GONE);// 微扑分享
            vh.TxtRelease.setVisibility(View.GONE);//再次发布
            vh.Txt_Activity.setVisibility(View.GONE);// 查看活动

            String picUrl = item.picture;

            // A picture containing the file_path marker has the marker removed and is shown
            // through setPic; any other picture gets the image base URL prefixed unless it already
            // contains it, and is loaded at 250 by 250 with the default image; a blank picture
            // shows the default image.
            if (StringUtils.isNotBlank(picUrl)) {
                if (picUrl.contains("file_path")) {
                    picUrl = picUrl.replace("file_path", "");
                    ImageUtil.setPic(vh.Img, picUrl);
                } else {
                    if (!picUrl.contains(Const.getIMG_URL(mContext))) {
                        picUrl = Const.getIMG_URL(mContext) + picUrl;
                    }
                    ImageUtil.showPhotoToImageView(getActivity(), 250, 250, vh.Img, R.drawable.moren, picUrl);
                }
            } else {
                vh.Img.setImageResource(R.drawable.moren);
            }

            // A product with a photoID never shows the share-to-mito entry and shows "view
            // activity" only when approved; without one, the share entry shows for every status
            // except draft ("1") and deleted ("4").
            if (item.photoID != null && StringUtils.isNotBlank(item.photoID)) {
                vh.TxtMitoShare.setVisibility(View.GONE);
                // 状态通过显示查看活动
                if ("3".equals(item.statusCode)) {
                    vh.Txt_Activity.setVisibility(View.VISIBLE);
                } else {
                    vh.Txt_Activity.setVisibility(View.GONE);
                }
            } else {

                if ("1".equals(item.statusCode) || "4".equals(item.statusCode)) {
                    vh.TxtMitoShare.setVisibility(View.GONE);
                } else {
                    vh.TxtMitoShare.setVisibility(View.VISIBLE);
                }
                vh.Txt_Activity.setVisibility(View.GONE);
            }

            vh.TxtMitoShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "3");
                    intent.putExtra("ProductID", item.productID);
                    intent.setClass(mContext, ReleaseMitoActivity.class);
                    MyRecommendFragment.this.startActivity(intent);
                }
            });

            vh.LL_gotoInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpto(item);
                }
            });

            // 状态
            vh.TxtState.setText("状态：" + item.statusName);

            // Action entries by status: draft shows edit, delete, release-again and relist; not
            // approved ("2") shows edit, delete and release-again; approved shows more, edit and
            // group-buy; deleted shows release-again only; any other status, such as off-shelf
            // "6", shows edit, delete and release-again.
            if ("1".equals(item.statusCode)) { // 草稿
                vh.TxtUpdata.setVisibility(View.VISIBLE);
                vh.TxtDel.setVisibility(View.VISIBLE);
                vh.TxtRelease.setVisibility(View.VISIBLE);
                vh.UpperShelf.setVisibility(View.VISIBLE);
            } else if ("2".equals(item.statusCode)) { // 审核未通过
                vh.TxtUpdata.setVisibility(View.VISIBLE);
                vh.TxtDel.setVisibility(View.VISIBLE);
                vh.TxtRelease.setVisibility(View.VISIBLE);
            } else if ("3".equals(item.statusCode)) { // 已发布
                vh.Txt_More.setVisibility(View.VISIBLE);
                vh.TxtUpdata.setVisibility(View.VISIBLE);
                vh.Txt_Groups.setVisibility(View.VISIBLE);
                vh.TxtRelease.setVisibility(View.GONE);
            } else if ("4".equals(item.statusCode)) { // 被删除状态
                vh.TxtRelease.setVisibility(View.VISIBLE);
            } else { // 失效
                vh.TxtUpdata.setVisibility(View.VISIBLE);
                vh.TxtDel.setVisibility(View.VISIBLE);
                vh.TxtRelease.setVisibility(View.VISIBLE);
            }

            vh.TxtName.setText(item.showTitle);
            vh.TxtNum.setText(item.inventoriesNum);
            // A ".00" ending is dropped for display, e.g. "12.00" becomes "12"; a null revenue
            // shows as empty.
            if (item.revenueMoney != null) {
                vh.TxtShouYi.setText(item.revenueMoney.replace(".00", "")); //预计收益
            } else {
                vh.TxtShouYi.setText("");
            }

            if (item.saledNum == null) {
                vh.TxtSaledNum.setText("0");
            } else {
                vh.TxtSaledNum.setText(item.saledNum);
            }

            // 拼团价格
            vh.item_TxtMoney1.setVisibility(View.GONE);
            // isActivity becomes true when any of a positive group price, the time-limited flag or
            // the new-person price type applies, and then only the yuan price is shown.
            boolean isActivity = false;
            // A group price counts only when it is non-blank and parses to a number above zero;
            // e.g. "0" hides the group price, "25.00" shows "¥25".
            if (StringUtils.isNotBlank(item.groupBuyPrice) && Float.valueOf(item.groupBuyPrice) > 0) {
                vh.TxtGroup.setVisibility(View.VISIBLE);
                vh.TxtGroup.setText("¥" + item.groupBuyPrice.replace(".00", ""));
                isActivity = true;
            } else {
                vh.TxtGroup.setVisibility(View.GONE);
            }

            // 是否限时购
            if (item.ifTimeLimitBuy != null && "true".equals(item.ifTimeLimitBuy)) {
                vh.mTimelimit.setVisibility(View.VISIBLE);
                isActivity = true;
            } else {
                vh.mTimelimit.setVisibility(View.GONE);
            }

            // 新人专享价格
            if (item.getCommodityType() == 1) {
                isActivity = true;
                vh.iv_newperson_price_tv.setVisibility(View.VISIBLE);
            } else {
                vh.iv_newperson_price_tv.setVisibility(View.GONE);
            }

            //显示商品价格
            if (isActivity) {
                if (!StringUtil.isNullOrEmpty(item.getProductPrice())) {
                    vh.TxtMoney.setText("¥" + item.getProductPrice().replace(".00", ""));
                } else {
                    vh.TxtMoney.setText("¥" + item.getPrice().replace(".00", ""));
                }
                vh.item_TxtMoney1.setVisibility(View.GONE);
            } else if (CurrencyEnum.RMB.getFuhao().equals(currencyFuhao)) {
                if (!StringUtil.isNullOrEmpty(item.getProductPrice())) {
                    vh.TxtMoney.setText("¥" + item.getProductPrice().replace(".00", ""));
                } else {
                    vh.TxtMoney.setText("¥" + item.getPrice().replace(".00", ""));
                }
                vh.item_TxtMoney1.setVisibility(View.GONE);
            } else {
                vh.item_TxtMoney1.setVisibility(View.VISIBLE);
                if (!StringUtil.isNullOrEmpty(item.getProductPrice())) {
                    vh.item_TxtMoney1.setText("¥" + item.getProductPrice().replace(".00", ""));
                } else {
                    vh.item_TxtMoney1.setText("¥" + item.getPrice().replace(".00", ""));
                }
                vh.TxtMoney.setText(currencyFuhao + item.getForeignPrice().replace(".00", ""));
            }
            // 是否满减
            if (item.fullOffDesc != null && item.fullOffDesc.size() > 0) {
                vh.mCutfull.setVisibility(View.VISIBLE);
            } else {
                vh.mCutfull.setVisibility(View.GONE);
            }

            // 是否淘宝
            if ("true".equals(item.ifTaoBaoProduct)) {
                vh.mTaobo.setVisibility(View.VISIBLE);
            } else {
                vh.mTaobo.setVisibility(View.GONE);
            }

            // 是否有红包
            if ("true".equals(item.ifRedPacketsProduct)) {
                vh.mHongbao.setVisibility(View.VISIBLE);
            } else {
                vh.mHongbao.setVisibility(View.GONE);
            }

            //是否有积分
            if (item.ifCanPurchaseByMemberPoints) {
                vh.Txt_JiFen.setVisibility(View.VISIBLE);
                vh.Txt_JiFen.setText(item.memberPoints.replace(".00", "") + "积分" +
                        "+" + item.memberPointsPrice.replace(".00", "") + "元");
            } else {
                vh.Txt_JiFen.setVisibility(View.GONE);
            }

            // 是否置顶
            if ("3".equals(item.statusCode)) {
                if (item.ifSendTop) {
                    vh.TxtTop.setVisibility(View.VISIBLE);
                } else {
                    vh.TxtTop.setVisibility(View.GONE);
                }
            } else {
                vh.TxtTop.setVisibility(View.GONE);
            }

            // 查看活动
            vh.Txt_Activity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HasJoinActivity.class);
                    intent.putExtra("productID", item.productID);
                    startActivity(intent);
                }
            });

            // 修改
            vh.TxtUpdata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String num = item.inventoriesNum;
                    if (num != null && StringUtils.isBlank(num)) {
                    }
                    // The status code is parsed to an int for the editor, and pos goes with
                    // request code 204 so that onActivityResult can patch this one row.
                    editorProductInfo("0", Integer.valueOf(item.statusCode), item.productID, pos, 204);
                }
            });

            // 删除
            vh.TxtDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete mode is set before dialog, which reads it to choose the text and the
                    // action.
                    setProductInActiveType = 0;
                    dialog(item.productID);
                }
            });

            // 设置团购
            vh.Txt_Groups.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Suite products and new-person-price products cannot join a group buy, and
                    // each gets its own message; other products open group-buy setup with request
                    // code 203, which reloads the list on return.
                    if (item.isIfSuite() || item.getCommodityType() == 1) {
                        if (item.isIfSuite()) {
                            ToastUtil.showShort(getActivity(), "抱歉，套件商品无法参加团购活动");
                        } else {
                            ToastUtil.showShort(getActivity(), "抱歉，该商品已参加新人价活动，无法参加团购活动");
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("productprice", item.getProductPrice());
                        intent.putExtra("id", item.productID);
                        startActivityForResult(intent, 203);
                    }
                }
            });

            // 再次发布
            vh.TxtRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copying into a new release uses request code 202, so the counts and list
                    // reload on return.
                    editorProductInfo("2", -1, item.productID, -1, 202);// 复制发布
                }
            });

            // 分享
            vh.LL_Keyshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareJump(item);
                }
            });

            // 重新上架
            vh.UpperShelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row position so the relist reply can remove this row.
                    setUpperShelf(item, pos);
                }
            });

            // 点击查看更多，展开布局
            vh.Txt_More.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup menu is anchored to the tapped "more" view.
                    showPopupDialog(view, item);
                }
            });
            return convertView;
        }
    }


    // 一个item对应的数据
    public static class Item implements Serializable {
        public String productID; // 商品ID
        public String statusCode; // 状态代码 1 草稿 3 审核通过 4删除 6下架 2审核不通过
        public String showTitle; // 商品名称
        public String inventoriesNum; // 商品库存
        public String saledNum; // 已销售商品数量
        public String groupBuyPrice; // 拼团价格
        public String limitNum; // 限制购买数量
        public String price; //商品价格
        public String statusName; // 状态名称
        public String revenueMoney; // 预计收益
        public String picture; // 商品小图
        public String photoID; // 活动id
        public boolean ifCanPurchaseByMemberPoints; // 是否积分兑换
        public String memberPoints; // 兑换积分
        public String memberPointsPrice; // 兑换价格
        public String ifGroupBuy; //是否团购
        public String ifTimeLimitBuy; //是否限时购
        public List<String> fullOffDesc; // 满减字符串
        public boolean ifSendTop;//是否置顶
        public String ifTaoBaoProduct; // 是否淘宝进口商品
        public String inactiveDate;
        private String ProductPrice; //商品价格
        public String discountMemo; //商品价格的优惠说明
        public String ifRedPacketsProduct;
        public String draftNum;
        public String auditPass;
        public String invalidation;
        private int commodityType;//商品类型（1：新人价商品）
        private String foreignPrice;//外币价格
        private boolean ifSuite;        //是否为套件组合商品

        /**
         * An unset or empty price gives "0"; any other value is parsed as a double and formatted
         * by DisplayUitl.noShowGroupingUsed, so a value that is not a number throws
         * NumberFormatException.
         */
        public String getProductPrice() {
            return !TextUtils.isEmpty(ProductPrice)
                    ? DisplayUitl.noShowGroupingUsed(Double.valueOf(ProductPrice)) : "0";
        }

        public void setProductPrice(String productPrice) {
            ProductPrice = productPrice;
        }

        /**
         * Same rule as getProductPrice, applied to the plain price field: empty gives "0",
         * otherwise the parsed value is formatted.
         */
        public String getPrice() {
            return !TextUtils.isEmpty(price) ?DisplayUitl.noShowGroupingUsed(Double.valueOf(price)) : "0";
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isIfSuite() {
            return ifSuite;
        }

        public void setIfSuite(boolean ifSuite) {
            this.ifSuite = ifSuite;
        }

        public int getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(int commodityType) {
            this.commodityType = commodityType;
        }

        /**
         * Returned as stored, with no formatting, unlike the two yuan prices.
         */
        public String getForeignPrice() {
            return foreignPrice;
        }

        public void setForeignPrice(String foreignPrice) {
            this.foreignPrice = foreignPrice;
        }
    }
}
