/*
 * Shows a paged, pull-to-refresh list of the member's activity entries and lets each entry be
 * shared or opened. The "dateType" argument set by getIntance picks the request: "3" uses
 * GetMyProductActivityList with a parameter map, and any other value uses GetProductActivityList
 * with a JSON condition string. onCreateView reads the stored member ID and user type before the
 * network check fires the first request. Replies arrive in onHttpSuccess, where sign "1" replaces
 * the list and any other sign appends to it. paint then switches between the list and an
 * empty-state panel, and MyAdapter binds rows whose tap handlers share a link, show a QR code or
 * open RecommendActivity.
 */
package com.vellatix.haiyitong.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.entity.CommonInfo;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.mine.AddOrEditActivity;
import com.vellatix.haiyitong.ui.mine.LoginActivity;
import com.vellatix.haiyitong.util.Const;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DealwithPhoto;
import com.vellatix.haiyitong.util.InternetUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.QRCodeUtil;
import com.vellatix.haiyitong.util.ShareDialogUtil;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 我的在营销
 */
public class Fragment_Extension extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private View view;
    private XListView mXLV;
    private ImageView mNodata_iv;
    private TextView mNodata_tv;
    private MyAdapter adapter;
    private LinearLayout mLLgoTop, mLLnodata;
    /**
     * Page last requested: load and loadAll reset it to 1, and each load-more call raises it
     * before sending. Its text form is passed as the last argument of every request.
     */
    private int loadmorePage = 1;
    /**
     * Rows on screen: a first-page reply replaces this reference, and later pages are appended to
     * it. After update, the adapter holds this same list object.
     */
    private List<CommonInfo> list = new ArrayList<CommonInfo>();
    /**
     * Holds only the most recent load-more page; its rows are copied into list.
     */
    private List<CommonInfo> listmore = new ArrayList<CommonInfo>();
    private Handler mHandler = new Handler();
    private String memberID;
    private Button mNodata_btn;
    public String userType;
    private Dialog mDialog;
    /**
     * Set to "2" by paint when the reply has exactly one entry whose activity type is "2" and the
     * user type is also "2".
     */
    private String mTextactivityClickFlag = "0";
    /**
     * Read from the fragment arguments. Values "3" and "4" choose the request and the empty-state
     * text, while "1" and "2" choose how a row is shared.
     */
    private String dateType;
    private Dialog xinshouDialog = null;// 用户新手引导
    private boolean isResumeFlag = false;
    private Dialog saveQrCodeDialog;//保存二维码的dialog
    /**
     * Built by getTwodimensionalImg and read later by the save button in the QR dialog.
     */
    private Bitmap bitmapQRImage;//生成的二维码
    private ViewGroup.LayoutParams para;
    /**
     * Sets each row image's width, and its height as five eighths of the width.
     */
    private int screenWidth;

    /**
     * Stores the type in the arguments Bundle, which Android keeps when it recreates the fragment,
     * so onCreateView can read it back.
     */
    public static Fragment_Extension getIntance(String type) {
        Fragment_Extension mFragmment_Extension = new Fragment_Extension();
        Bundle bundle = new Bundle();
        bundle.putString("dateType", type);
        mFragmment_Extension.setArguments(bundle);
        return mFragmment_Extension;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments dateType stays null, matches no branch, and the default load() path
        // with isActive 2 is used.
        if (getArguments() != null) {
            dateType = getArguments().getString("dateType");
        }
        view = inflater.inflate(R.layout.fragment_extension, null);
        initView(view);
        // Must run before isNetworkAvailable, because the first request sends memberID and
        // userType.
        initDate();
        isNetworkAvailable();
        initListener();

        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initNetDate() {

    }

    private void initDate() {
        // Both values are null when nothing has been stored under these keys.
        memberID = Pref.getString(getActivity(), "MEMBERID", null);
        userType = Pref.getString(getActivity(), "USERTYPE", null);
    }

    private void initListener() {
        mXLV.setXListViewListener(this);
        mLLgoTop.setOnClickListener(this);
        mNodata_btn.setOnClickListener(this);
    }

    private void initView(View view) {
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        mLLnodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) view.findViewById(R.id.nodata_img);
        mNodata_btn = (Button) view.findViewById(R.id.nodata_submit);
        mNodata_tv = (TextView) view.findViewById(R.id.nodata_tv);

        mXLV = (XListView) view.findViewById(R.id.shopping_XLV);
        // Turns on the pull-up footer that triggers onLoadMore.
        mXLV.setPullLoadEnable(true);
        mLLgoTop = (LinearLayout) view.findViewById(R.id.fragment_shopping_LL_goTop);
    }

    /**
     * Offline, it shows a non-cancelable dialog: Cancel kills the app process, and Retry runs this
     * check again, building a new dialog if still offline. Online, it sends the first-page request
     * for the current dateType.
     */
    private void isNetworkAvailable() {
        if (InternetUtil.isNetworkAvailable(getActivity()) == false) {
            AlertDialog.Builder builder = DailogUtil.getDialog(getActivity(), R.string.InternetError);
            builder.setCancelable(false);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    isNetworkAvailable();
                }
            });
            builder.create().show();
        } else {
            if ("3".equals(dateType)) {
                loadAll();
            } else {
                load();
            }
        }
    }

    /**
     * First page of the "3" mode. The page number is put in the map as an int, while pageSize is
     * put as the string "6".
     */
    private void loadAll() {
        loadmorePage = 1;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("buyerID", memberID);
        map.put("requestType", "2");
        map.put("ifLive", "0");
        map.put("userType", userType);
        map.put("page", loadmorePage);
        map.put("pageSize", "6");
        HttpService.GetMyProductActivityList(mHttpClient, map, this, true, loadmorePage + "");
    }

    private void loadMoreAll() {
        // Raised before the request, so the first load-more asks for page 2.
        loadmorePage++;
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("buyerID", memberID);
        map.put("requestType", "2");
        map.put("ifLive", "0");
        map.put("userType", userType);
        map.put("page", loadmorePage);
        map.put("pageSize", "6");
        HttpService.GetMyProductActivityList(mHttpClient, map, this, true, loadmorePage + "");
    }

    private void load() {
        loadmorePage = 1;
        String condition = getCondition(loadmorePage);
        HttpService.GetProductActivityList(mHttpClient, condition, this, true, loadmorePage + "");
    }

    private void loadmore() {
        loadmorePage++;
        String condition = getCondition(loadmorePage);
        HttpService.GetProductActivityList(mHttpClient, condition, this, true, loadmorePage + "");
    }

    /**
     * Builds the JSON by string joining. For example, dateType "4", memberID "M1" and page 2 give
     * {"isActive":1,"memberID":"M1","page":2,"pageSize":6}; any other dateType sends isActive 2.
     */
    private String getCondition(int loadmorePage) {
        int isActive = 2;
        if ("4".equals(dateType)) {
            isActive = 1;
        }
        String condition = "{\"isActive\":" + isActive
                + ",\"memberID\":\"" + memberID + "\",\"page\":" + loadmorePage + ",\"pageSize\":6}";
        return condition;
    }

    /**
     * Re-reads the user type, then chooses the placeholder or the list. The adapter is created
     * once, and later calls only swap its data.
     */
    private void paint(List<CommonInfo> list) {
        userType = Pref.getString(getActivity(), "USERTYPE", null);
        if (list.size() == 0) {
            mLLnodata.setVisibility(View.VISIBLE);
            mXLV.setVisibility(View.GONE);
            setDate();
            // The empty panel replaces the list view, so a pull gesture on the panel is the only
            // way left to refresh.
            setGestureListener(mLLnodata);
        } else {
            mXLV.setVisibility(View.VISIBLE);
            mLLnodata.setVisibility(View.GONE);
            if (list.size() == 1) {
                if ("2".equals(list.get(0).getActivityType())
                        && "2".equals(userType)) {
                    mTextactivityClickFlag = "2";
                }
            }
        }
        if (adapter != null) {
            adapter.update(list);
        } else {
            adapter = new MyAdapter(getActivity(), list);
            mXLV.setAdapter(adapter);
        }
    }

    /**
     * Records where a touch starts and where it last moved. On release, a downward drag of more
     * than 25 px calls Refresh: for example, down at y=100 and last move at y=140 gives 40.
     * Returning true consumes every event, so the move and up events keep arriving.
     */
    private void setGestureListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mPosX;
            private float mPosY;
            private float mCurPosX;
            private float mCurPosY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        // Starting the current point at the down point makes a tap with no move
                        // measure zero, so it does not refresh.
                        mCurPosY = mPosY;

                        break;
                    case MotionEvent.ACTION_UP:
                        if (mCurPosY - mPosY > 0 && Math.abs(mCurPosY - mPosY) > 25) {
                            Refresh();
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Fills the empty-state panel. Only dateType "4" gets the live-stream wording; the image and
     * button text are the same for every type.
     */
    private void setDate() {
        if ("4".equals(dateType)) {
            mNodata_tv.setText("没有找到您可营销的直播分类哦");
        } else {
            mNodata_tv.setText("没有找到您可营销的分类哦");
        }
        mNodata_iv.setImageResource(R.drawable.nomall2);
        mNodata_btn.setText("快去发布吧");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any share dialog still open when the user returns to this screen.
        ShareDialogUtil.dimissshareDialog();
    }

    /**
     * The QR logo is the app icon when no member image is stored; otherwise it is fetched from the
     * image base URL plus the stored path. The 350x350 code is then shown by
     * saveTwodimensionalImg.
     */
    public void getTwodimensionalImg(String shareurl) {
        Bitmap bitmaplogo = null;
        String userImg = Pref.getString(getActivity(), "MemberImgURL", null);
        if (StringUtils.isBlank(userImg)) {
            bitmaplogo = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon);
        } else {
            bitmaplogo = DealwithPhoto.returnBitmap(Const.getIMG_URL(getActivity()) + userImg);
        }
        bitmapQRImage = QRCodeUtil.createQRImage(shareurl, 350, 350, bitmaplogo);
        saveTwodimensionalImg();
    }

    /**
     * The dialog closes only after a successful save. A false result or an exception shows a toast
     * and leaves the dialog open so the user can try again.
     */
    public void saveTwodimensionalImg() {
        saveQrCodeDialog = DailogUtil.CommonDialog_saveQr(getActivity(), R.layout.save_qrcode);
        saveQrCodeDialog.show();
        ImageView qRcodeImageView = (ImageView) saveQrCodeDialog.findViewById(R.id.dimensional_code);
        qRcodeImageView.setImageBitmap(bitmapQRImage);
        saveQrCodeDialog.findViewById(R.id.save_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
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

    private void dialog() {
        // OK closes the prompt and opens LoginActivity.
        final Dialog dialog = DailogUtil.CommonDialog(getActivity(), "请先登录或注册海易通");
        Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        dialog.show();
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新state
     */
    private void Refresh() {
        // Restarts from page 1. The update below re-binds the current rows at once, and the reply
        // repaints later through paint.
        if ("3".equals(dateType)) {
            loadAll();
        } else {
            load();
        }
        if (adapter != null) {
            adapter.update(list);
        }
    }

    /**
     * 加载停止
     */
    private void onLoad() {
        // Clears both the pull-down and the pull-up indicators.
        mXLV.stopRefresh();
        mXLV.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay it reloads page 1. It stops the indicators as soon as the request
        // call returns, without waiting for onHttpSuccess.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Refresh();
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Stops the indicators first, then requests the next page for the current mode.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
                if ("3".equals(dateType)) {
                    loadMoreAll();
                } else {
                    loadmore();
                }
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 201 matches the request code used in onClick for AddOrEditActivity, so a
                // successful add reloads the first page.
                case 201:
                    if ("3".equals(dateType)) {
                        loadAll();
                    } else {
                        load();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Scrolls back to the first row.
            case R.id.fragment_shopping_LL_goTop:
                mXLV.setSelection(0);
                break;
            // Opens the editor in add mode ("type" 1). IsLive is "1" only for dateType "4".
            case R.id.nodata_submit:
                intent.setClass(getActivity(), AddOrEditActivity.class);
                intent.putExtra("type", "1");
                if ("4".equals(dateType)) {
                    intent.putExtra("IsLive", "1");
                } else {
                    intent.putExtra("IsLive", "0");
                }
                intent.putExtra("ActivityType", "1");
                // A fresh random ID is made on each launch, so every add gets its own activity ID.
                intent.putExtra("ActivityID", UUID.randomUUID().toString());
                startActivityForResult(intent, 201);
                break;
        }
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        // Only replies from the two list endpoints are handled here; all other URLs are left to
        // the base class.
        if (url.equals("https://mobile.shopapi.example:446/productActivity/getMyProductActivityList")
                || url.equals("https://mobile.shopapi.example:446/productActivity/getProductActivityList")) {
            // Sign "1" marks a first page and replaces the list. If parsing fails, an empty list
            // is painted so the empty-state panel shows.
            if ("1".equals(sign)) {
                try {
                    list = JSON.parseArray(result, CommonInfo.class);
                    paint(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    list = new ArrayList<CommonInfo>();
                    paint(list);
                }
            } else {
                try {
                    listmore = JSON.parseArray(result, CommonInfo.class);
                    // An empty later page scrolls to the end and shows a toast instead of changing
                    // the list.
                    if (listmore.size() == 0) {
                        mXLV.setSelection(mXLV.getCount());
                        ToastUtil.showShort(getActivity(),
                                "没有新的数据啦");
                    } else {
                        // Appends to the same list object the adapter holds, so update only has to
                        // notify.
                        for (int i = 0; i < listmore.size(); i++) {
                            list.add(listmore.get(i));
                        }
                        adapter.update(list);
                    }
                } catch (Exception e) {
                    // A parse failure on a later page is only logged, and the rows already shown
                    // stay as they are.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the list reference it is given rather than a copy; update swaps that reference and
     * redraws.
     */
    public class MyAdapter extends BaseAdapter {

        List<CommonInfo> data;

        Context mContext;

        MyAdapter(Context context, List<CommonInfo> list) {
            mContext = context;
            data = list;
        }

        public void update(List<CommonInfo> uplist) {
            data = uplist;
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
        public long getItemId(int arg0) {
            // Uses the row position as the item ID.
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {

            final CommonInfo titem = (CommonInfo) getItem(arg0);
            ViewHolder vh;
            // Inflates a row only when none is recycled, and caches its child views in a
            // ViewHolder stored as the view tag.
            if (arg1 == null) {
                arg1 = LayoutInflater.from(mContext).inflate(
                        R.layout.item_extension, null);
                vh = new ViewHolder();
                vh.Img = (ImageView) arg1.findViewById(R.id.item_Img);
                vh.LivefalgImg = (ImageView) arg1.findViewById(R.id.live_class_sign_iv);//直播标识
                vh.firstClassImg = (ImageView) arg1.findViewById(R.id.first_class_sign_iv);//一级分类标识
                vh.TxtName = (TextView) arg1.findViewById(R.id.item_Txt_addr);
                vh.LL_Hotkey = (LinearLayout) arg1.findViewById(R.id.LL_hotkey);
                arg1.setTag(vh);
            } else {
                vh = (ViewHolder) arg1.getTag();
            }

            // Both branches set visibility because a recycled row keeps the state of the item it
            // last showed.
            if (titem.getIfLive()) {
                vh.LivefalgImg.setVisibility(View.VISIBLE);
            } else {
                vh.LivefalgImg.setVisibility(View.GONE);
            }

            if (titem.isIfRootActivity()) {
                vh.firstClassImg.setVisibility(View.VISIBLE);
            } else {
                vh.firstClassImg.setVisibility(View.GONE);
            }

            vh.TxtName.setText(titem.getActivityName());
            // The listener is set again on every bind so it uses this position's item, not the
            // recycled row's old one.
            vh.LL_Hotkey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String isLive;
                    String shareurl;
                    // The live link is used only when the item is live and has a non-blank live
                    // URL; otherwise the plain mall link is used. Both links carry memberID and
                    // the activity ID.
                    if (titem.getIfLive() && StringUtils.isNotBlank(titem.getLiveUrl())) {
                        isLive = "livemall";
                        shareurl = "https://mobile.mallapp.example/mall/mallLiveBroadcast?memberID=" + memberID + "&activityID=" + titem.getActivityID();
                    } else {
                        isLive = "mall";
                        shareurl = "https://mobile.mallapp.example/mall/info/" + memberID + "/" + titem.getActivityID();
                    }
                    // dateType "1" uses shareDialogDate2 and "2" shows a QR code for the link.
                    // Every other type, including null, uses shareDialogDate.
                    if ("1".equals(dateType)) {
                        ShareDialogUtil.shareDialogDate2(isLive, titem.getActivityID(), titem.getActivityName(), titem.getPicUrl(),
                                shareurl, "0", "0", mContext);
                    } else if ("2".equals(dateType)) {
                        getTwodimensionalImg(shareurl);
                    } else {
                        ShareDialogUtil.shareDialogDate(isLive, titem.getActivityID(), titem.getActivityName(), titem.getPicUrl(),
                                shareurl, "0", "0", mContext);
                    }
                }
            });

            //设置图片宽高
            para = vh.Img.getLayoutParams();
            para.width = screenWidth;
            // For example, a 1080 px screen gives 1080 by 675. The 600x375 resize uses the same
            // 8:5 ratio.
            para.height = screenWidth * 5 / 8;
            if (StringUtils.isNotBlank(titem.getPicUrl())) {
                Picasso.with(getActivity()).load(Const.getIMG_URL(getActivity()) + titem.getPicUrl()).resize(600, 375).centerInside()
                        .placeholder(R.drawable.shopping_tit).into(vh.Img);
            } else {
                // Cancels any pending load for this recycled ImageView so an earlier image cannot
                // replace the placeholder.
                Picasso.with(getActivity()).cancelRequest(vh.Img);
                vh.Img.setImageResource(R.drawable.shopping_tit);
            }
            vh.Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Passed as the strings "true" or "false", using the same live test as the
                    // share link.
                    String IsLive;
                    if (titem.getIfLive() && StringUtils.isNotBlank(titem.getLiveUrl())) {
                        IsLive = "true";
                    } else {
                        IsLive = "false";
                    }
                    Intent in = new Intent(getActivity(), RecommendActivity.class);
                    in.putExtra("itemCode", "0");
                    in.putExtra("typeCode", "0");
                    in.putExtra("searchWords", "");
                    in.putExtra("IsLive", IsLive);
                    in.putExtra("type", "2");
                    in.putExtra("activityID", titem.getActivityID());
                    in.putExtra("activityName", titem.getActivityName());
                    in.putExtra("imgUrl", titem.getPicUrl());
                    in.putExtra("ifRootActivity", titem.isIfRootActivity());
                    getActivity().startActivity(in);
                }
            });

            return arg1;
        }

    }

    /**
     * Caches a row's child views so getView does not look them up again on every bind.
     */
    private static class ViewHolder {
        ImageView Img;
        public ImageView LivefalgImg, firstClassImg;
        TextView TxtName;
        LinearLayout LL_Hotkey;
    }
}
