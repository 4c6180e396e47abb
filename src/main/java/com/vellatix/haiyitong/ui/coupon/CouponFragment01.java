/*
 * Shows a paged list of the member's coupons filtered by one status code, with an empty-state
 * panel and a share menu on each row. A first-page request sends sign "1" and replaces the list,
 * while each later page sends its page number as sign and appends to it. The status code comes
 * from RequestType, which subclasses override. Tapping a row's share icon builds shareUrl, which
 * the share, QR-code and copy actions then reuse.
 */
package com.vellatix.haiyitong.ui.coupon;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.MyCommenAdapter;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.Fragment_SocialMarke;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DataUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.ShareUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;
import com.vellatix.haiyitong.view.mGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment01 extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private XListView mLV;
    private View view;
    private String memberID;
    private MyAdapter adapter;
    private List<CouponInfo> list = new ArrayList<CouponInfo>();
    private List<CouponInfo> listmore = new ArrayList<CouponInfo>();
    private int loadmorePage = 1;
    private String shareUrl;
    private Dialog shareDialog;
    private Dialog saveQrCodeDialog;
    private MyCommenAdapter titleadapter;
    private Bitmap bitmapQRImage;
    private Handler mHandler = new Handler();
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private Button mNodata_btn;
    private TextView mNodata_tv;
    private Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and memberID are set up before the base call, so memberID is already in place when
        // getCondition builds a request.
        view = inflater.inflate(R.layout.supplier_listview, null);
        initView(view);
        initDate();
        initEvent();
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initNetDate() {
        load();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // Null when no member ID is stored; the value goes as-is into every request condition.
        memberID = Pref.getString(getActivity(), "MEMBERID", null);
    }

    private void initView(View v) {
        mLV = (XListView) v.findViewById(R.id.public_LV);
        mLLnodata = (LinearLayout) v.findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) v.findViewById(R.id.nodata_img);
        mNodata_btn = (Button) v.findViewById(R.id.nodata_submit);
        mNodata_btn.setText("创建优惠劵");
        mNodata_tv = (TextView) v.findViewById(R.id.nodata_tv);
        mLV.setBackgroundColor(0xfff1f1f1);
        // Turns on pull-up loading, which calls onLoadMore.
        mLV.setPullLoadEnable(true);
    }

    private void initEvent() {
        mLV.setXListViewListener(this);
        mNodata_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer together than the 1.0f interval are ignored, so one tap opens one
                // dialog.
                if (!CommonUtil.isFastDoubleClick(1.0f)) {
                    showcodedialog();
                }
            }
        });
    }

    /**
     * 创建优惠卷
     */
    private void showcodedialog() {
        // Fills a prompt saying creation needs the desktop site, then copies that link so the last
        // text, which says it was copied, is true.
        Dialog sDialog = DailogUtil.OssDialog(getActivity(), R.layout.prompt_dialog);
        sDialog.show();
        sDialog.setCanceledOnTouchOutside(true);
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

    /**
     * 复制文字
     * @param message
     */
    private void copyText(String message) {
        // Replaces the system clipboard's primary clip with plain text labelled "copy".
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newPlainText("copy", message);
        cm.setPrimaryClip(clip);
    }

    private void load() {
        // Always page 1 with sign "1"; loadmorePage is reset only when that response succeeds.
        String condition = getCondition(1);
        HttpServiceOther.SelectCouponByCondition(mHttpClient, condition, this, true, "1");
    }

    private void loadmore() {
        // The counter rises before sending, and onHttpSuccess or onHttpFail takes it back when the
        // page is empty or fails. Example: from 1, this asks for currentPage 2 with sign "2".
        loadmorePage++;
        String condition = getCondition(loadmorePage);
        HttpServiceOther.SelectCouponByCondition(mHttpClient, condition, this, true, "" + loadmorePage);
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        // Responses for other URLs get only the base-class handling.
        if (url.equals("https://mobile.shopapp.example:446/coupon/selectCouponByCondition")) {
            try {
                JSONObject object = new JSONObject(result);
                if ("1".equals(sign)) {
                    // After a refresh the next loadmore asks for page 2 again.
                    loadmorePage = 1;
                    int count = object.getInt("count");
                    // A count of zero or less empties the list; otherwise the list is replaced by
                    // the parsed "list" array.
                    if (count <= 0) {
                        list.clear();
                    } else {
                        String date = object.getString("list");
                        list = JSON.parseArray(date, CouponInfo.class);
                    }
                    showDate();
                } else {
                    String date = object.getString("list");
                    listmore = JSON.parseArray(date, CouponInfo.class);
                    // An empty page undoes the increment, scrolls to the last row and shows a
                    // no-more-data toast.
                    if (listmore.size() == 0) {
                        loadmorePage--;
                        mLV.setSelection(mLV.getCount());
                        ToastUtil.showShort(getActivity(), "没有新的数据啦");
                    } else {
                        // New rows are appended to the same list object that the adapter holds.
                        for (int i = 0; i < listmore.size(); i++) {
                            list.add(listmore.get(i));
                        }
                        // The adapter is still null if the first page was empty, because showDate
                        // creates it only for a non-empty list; showDate then also hides the empty
                        // panel.
                        if (adapter == null) {
                            showDate();
                        } else {
                            adapter.update(list);
                        }
                    }
                }
            } catch (JSONException e) {
                // If parsing fails, a refresh still redraws with the current list, and a later
                // page only undoes its increment.
                if ("1".equals(sign)) {
                    showDate();
                } else {
                    loadmorePage--;
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        // On failure the counter is rolled back only for page loads; a refresh never changed it.
        if (!"1".equals(sign)) {
            loadmorePage--;
        }
        ToastUtil.showShort(getActivity(), "网络错误");
    }

    private String getCondition(int loadmorePage) {
        // Example: page 3 sends currentPage 3, pageSize 10, redPacketStatus RequestType() and
        // memberID.
        String condition = new CreatParamJson().add("currentPage", loadmorePage).add("pageSize", 10)
                .add("redPacketStatus", RequestType()).add("memberID", memberID).toString();
        return condition;
    }

    /**
     * Returns "2" here. The subclasses return "1" and "5", and the value also picks the
     * empty-state text and whether share icons show.
     */
    protected String RequestType() {
        return "2";
    }

    private void showDate() {
        // With no rows the list is hidden and the panel shows: "1" gets the in-progress text, "2"
        // the not-started text, and any other code, such as "5", the ended text.
        if (list.size() <= 0) {
            mLV.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.no_coupon);
            String text = "优惠卷";
            if (RequestType().equals("1")) {
                mNodata_tv.setText("您还没有进行中的" + text + "哟");
            } else if (RequestType().equals("2")) {
                mNodata_tv.setText("您还没有未开始的" + text + "哟");
            } else {
                mNodata_tv.setText("您还没有已结束的" + text + "哟");
            }
        } else {
            mLLnodata.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
            // A new adapter is built and bound each time, backed by the current list.
            adapter = new MyAdapter(getActivity(), list);
            mLV.setAdapter(adapter);
        }
    }

    /**
     * Row view references, kept in each row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public TextView mReceiveType;
        public TextView mPrice;
        public TextView mZhe;
        public TextView mType;
        public TextView mExplain;
        public TextView mName;
        public TextView mApplyScope;
        public TextView mNum;
        public TextView mDate;
        public ImageView mShare;
    }

    /**
     * Keeps a reference to the list it is given, so changes to that list show after
     * notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private List<CouponInfo> date;
        private Context mContext;

        public MyAdapter(Context context, List<CouponInfo> list) {
            mContext = context;
            date = list;
        }

        public void update(List<CouponInfo> uplist) {
            date = uplist;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return date == null ? 0 : date.size();
        }

        @Override
        public Object getItem(int position) {
            return date.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final CouponInfo item = (CouponInfo) getItem(position);
            ViewHolder vh;
            // Only a new row is inflated; a recycled row reuses its cached holder.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.coupon_item, null);
                vh = new ViewHolder();
                vh.mReceiveType = (TextView) view.findViewById(R.id.coupon_receivetype);
                vh.mPrice = (TextView) view.findViewById(R.id.coupon_price);
                vh.mZhe = (TextView) view.findViewById(R.id.coupon_zhe);
                vh.mExplain = (TextView) view.findViewById(R.id.coupon_explain);
                vh.mType = (TextView) view.findViewById(R.id.coupon_type);
                vh.mName = (TextView) view.findViewById(R.id.coupon_name);
                vh.mApplyScope = (TextView) view.findViewById(R.id.coupon_applyscope);
                vh.mNum = (TextView) view.findViewById(R.id.coupon_num);
                vh.mShare = (ImageView) view.findViewById(R.id.coupon_share);
                vh.mDate = (TextView) view.findViewById(R.id.coupon_date);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            // Share icons are hidden only for status code "5".
            if ("5".equals(RequestType())) {//已经结束
                vh.mShare.setVisibility(View.GONE);
            } else {
                vh.mShare.setVisibility(View.VISIBLE);
            }
            String redPacketType = "";
            // receiveType 1 shows the amount with a trailing ".0" cut, so 20.0 shows "20" and 8.5
            // stays "8.5"; type 6 adds the discount suffix. receiveType 2 shows a random label
            // with no price. Other combinations leave these three views as they were.
            if (1 == item.receiveType && 5 == item.redPacketType) {
                vh.mReceiveType.setText("￥ ");
                vh.mPrice.setText(("" + item.amount).replaceAll("\\.0$", ""));
                vh.mZhe.setVisibility(View.GONE);
            } else if (1 == item.receiveType && 6 == item.redPacketType) {
                vh.mReceiveType.setText("");
                vh.mPrice.setText(("" + item.amount).replaceAll("\\.0$", ""));
                vh.mZhe.setVisibility(View.VISIBLE);
            } else if (2 == item.receiveType && 5 == item.redPacketType) {
                vh.mReceiveType.setText("随机金额");
                vh.mPrice.setText("");
                vh.mZhe.setVisibility(View.GONE);
            } else if (2 == item.receiveType && 6 == item.redPacketType) {
                vh.mReceiveType.setText("随机折扣");
                vh.mPrice.setText("");
                vh.mZhe.setVisibility(View.GONE);
            }

            // Example: 100.0 shows as the "100 or more" text, and zero or less shows the
            // no-minimum text.
            if (Float.valueOf(item.minOrderPrice) > 0) {
                vh.mExplain.setText("满" + ("" + item.minOrderPrice).replaceAll("\\.0$", "") + "可用");
            } else {
                vh.mExplain.setText("不限金额");
            }

            // Type 5 is labelled deduction, 6 discount, and any other type is left blank.
            if (5 == item.redPacketType) {
                redPacketType = "抵扣卷";
            } else if (6 == item.redPacketType) {
                redPacketType = "折扣卷";
            }
            vh.mType.setText(redPacketType);

            vh.mName.setText("" + item.redDescription);

            String applyScope = "";
            // Scope 1 is whole store, 2 single item and 3 category; other values give blank text.
            if (1 == item.applyScope) {
                applyScope = "全店";
            } else if (2 == item.applyScope) {
                applyScope = "单品";
            } else if (3 == item.applyScope) {
                applyScope = "分类";
            }
            vh.mApplyScope.setText(applyScope);

            vh.mNum.setText("剩余张数：" + item.totalSurplusNum);

            vh.mDate.setText(item.beginDate + "—" + item.endDate);

            // The listener is set again on every bind so that it captures this row's item, not one
            // from the recycled view.
            vh.mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastDoubleClick(1.0f)) {
                        shareDailog(item);
                    }
                }
            });
            return view;
        }
    }

    /**
     * 分享
     */
    protected void shareDailog(final CouponInfo item) {
        // Stored in the field because the share, QR-code and copy actions below read shareUrl
        // after this method returns.
        shareUrl = "https://mobile.shop.example/coupon/receiveCoupon?couponID=" + item.redPacketID + "&memberID="
                + Pref.getString(getActivity(), "MEMBERID", null);
        final Dialog shareDlog = DailogUtil.commonshareDialog(getActivity());
        mGridView gridview = (mGridView) shareDlog.findViewById(R.id.gridview);
        // The grid shows the buttons from DataUtil.getShareButton(1), and each button's titleType
        // chooses the action.
        titleadapter = new MyCommenAdapter(getActivity(), DataUtil.getShareButton(1), "2");
        gridview.setAdapter(titleadapter);
        shareDlog.show();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment_SocialMarke.TitleDate date = (Fragment_SocialMarke.TitleDate) titleadapter.getItem(position);
                // Titles "2", "3", "4" and "5" map to share types "0", "3", "1" and "2"; "6" opens
                // the QR dialog and "8" copies the link. Only copy closes this dialog, and other
                // titles do nothing.
                switch (date.titleType) {
                    case "2":
                        isShowDialog("0", item);
                        break;
                    case "3":
                        isShowDialog("3", item);
                        break;
                    case "4":
                        isShowDialog("1", item);
                        break;
                    case "5":
                        isShowDialog("2", item);
                        break;
                    case "6":
                        saveTwodimensionalImg();
                        break;
                    case "8":
                        copyText(shareUrl);
                        shareDlog.dismiss();
                        ToastUtil.showShort(getActivity(), "复制成功");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 保存二维码到相册
     */
    protected void saveTwodimensionalImg() {
        // The QR bitmap is rebuilt first so that it encodes the current shareUrl.
        getTwodimensionalImg();
        saveQrCodeDialog = DailogUtil.CommonDialog_saveQr(getActivity(), R.layout.save_qrcode);
        saveQrCodeDialog.show();
        final ImageView qRcodeImageView = (ImageView) saveQrCodeDialog.findViewById(R.id.dimensional_code);
        qRcodeImageView.setImageBitmap(bitmapQRImage);
        saveQrCodeDialog.findViewById(R.id.save_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A true result closes the dialog; false or an exception keeps it open with a
                    // retry toast.
                    boolean flag = DealwithPhoto.saveImageToGallery(getActivity(), bitmapQRImage);
                    if (flag) {
                        ToastUtil.showShort(getActivity(), "成功保存到图库");
                        saveQrCodeDialog.dismiss();
                    } else {
                        ToastUtil.showShort(getActivity(), "保存失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(getActivity(), "保存失败，请重试");
                }
            }
        });
    }

    protected void isShowDialog(String type, CouponInfo item) {
        // Kept in shareDialog so onResume can close it when the user comes back from the share
        // screen.
        shareDialog = DailogUtil.showLoadingDialog(getActivity(), "分享中...");
        ShareUtil.shareRedPakcet(getActivity(), type, shareUrl, "u", item.redDescription);
        DailogUtil.cancleShareDialog();
    }

    private void getTwodimensionalImg() {
        // A blank stored image path uses the app icon as the logo; otherwise the image is fetched
        // from the configured image base URL plus that path.
        String userImg = Pref.getString(getActivity(), "MemberImgURL", null);
        Bitmap bitmaplogo;
        if (StringUtils.isBlank(userImg)) {
            bitmaplogo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        } else {
            bitmaplogo = DealwithPhoto.returnBitmap(Const.getIMG_URL(getActivity()) + userImg);
        }
        // Encodes shareUrl as a 350 by 350 QR image with the logo.
        bitmapQRImage = QRCodeUtil.createQRImage(shareUrl, 350, 350, bitmaplogo);
    }

    private void mRefresh() {
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any loading dialog left from a share when the fragment comes back.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    private void onLoad() {
        // Ends both pull indicators of the list.
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        // After 500 ms it sends the page-one request and stops the indicators at once, without
        // waiting for the response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefresh();
                onLoad();
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        // Same delay; the indicators stop as soon as the next-page request is sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadmore();
                onLoad();
            }
        }, 500);
    }

    // 优惠卷dao
    public static class CouponInfo implements Serializable {
        /**
         * Filled by fastjson from the response's "list" array by field name. receiveType 1 or 2
         * and redPacketType 5 or 6 control the row's price display, and applyScope sets the scope
         * text.
         */
        public String redPacketID;
        public String memberID;
        public Float minAmountPerRedPacket;
        public String maxAmountPerRedPacket;
        public Float minOrderPrice;
        public Integer receiveType;
        public Integer redPacketType;
        public Integer applyScope;
        public Float amount;
        public String redDescription;
        public Integer num;
        public Integer redPacketStatus;// 1：进行中 2：未开始
        public String beginDate;
        public String endDate;
        public Integer totalSurplusNum;// 剩余总张数

    }
}
