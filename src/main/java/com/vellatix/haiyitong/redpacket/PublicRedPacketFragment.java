/*
 * Lists the signed-in member's red packet records of the type given by redPacketType(), ten per
 * page, in an XListView. The first request comes from initNetDate, which loads only once while
 * isonResume is still true. Responses come back to onHttpSuccess, where sign "1" means a fresh
 * first page and any other sign is a page number to append. With no records, the list is swapped
 * for an empty-state panel: its button opens RedPacketActivity and a downward swipe on it reloads.
 * Subclasses change only redPacketType to reuse the whole flow.
 */
package com.vellatix.haiyitong.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.RecordRedPacketAdapter;
import com.vellatix.haiyitong.entity.RedPacketInfo;
import com.vellatix.haiyitong.http.HttpServiceOther;
import com.vellatix.haiyitong.ui.InterfaceListener.OnDialogListener;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PublicRedPacketFragment
 * @Description 公众号红包Fragment
 */
public class PublicRedPacketFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    private XListView mLV;
    private LinearLayout mLLnodata;
    private ImageView mNodata_iv;
    private Button mNodata_btn;
    private TextView mNodata_tv;
    private View view;
    private Handler mHandler = new Handler();
    private RecordRedPacketAdapter adapter;
    private List<RedPacketInfo> list = new ArrayList<RedPacketInfo>();
    /**
     * Last page loaded; a first-page response resets it to 1, each load-more request raises it
     * first, and a load-more that fails or comes back empty lowers it again.
     */
    private int loadmorePage;
    private List<RedPacketInfo> listmore = new ArrayList<RedPacketInfo>();
    private String memberId = "";
    /**
     * The host activity when it implements OnDialogListener, otherwise null; it is passed to each
     * adapter.
     */
    private OnDialogListener onDialogListener;
    /**
     * Starts true and is flipped to false by the first initNetDate load, so later calls skip the
     * request.
     */
    private boolean isonResume = true;
    private Context content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = getActivity();
        view = inflater.inflate(R.layout.supplier_listview, null);
        initView(view);
        // Null when no member ID is stored; both load methods send it as is.
        memberId = Pref.getString(getActivity(), "MEMBERID", null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initNetDate() {
        // Nothing happens while detached from an activity or after the first load.
        if (getActivity() == null || !isonResume) {
        } else {
            loadRecordList();
            isonResume = !isonResume;
        }
    }

    private void initView(View v) {
        mLV = (XListView) v.findViewById(R.id.public_LV);
        mLLnodata = (LinearLayout) v.findViewById(R.id.layout_nodata);
        mNodata_iv = (ImageView) v.findViewById(R.id.nodata_img);
        mNodata_btn = (Button) v.findViewById(R.id.nodata_submit);
        mNodata_tv = (TextView) v.findViewById(R.id.nodata_tv);
        mLV.setPullLoadEnable(true);
        mLV.setXListViewListener(this);
        mNodata_btn.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // A host that does not implement OnDialogListener makes the cast throw; the exception
            // is dropped and the listener stays null.
            onDialogListener = (OnDialogListener) activity;
        } catch (Exception e) {
        }
        super.onAttach(activity);
    }

    // 加载红包记录
    private void loadRecordList() {
        // Page 1, ten per page, sign "1"; the sign makes onHttpSuccess replace list and reset
        // loadmorePage.
        HttpServiceOther.GetRedPacketlist(mHttpClient, memberId, redPacketType(), 1, 10, this, true, "1");
    }

    // 加载更多红包记录
    private void loadMoreRecordList() {
        loadmorePage++;
        HttpServiceOther.GetRedPacketlist(mHttpClient, memberId, redPacketType(), loadmorePage, 10, this, true, loadmorePage + "");
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        boolean equals = url.equals("https://mobile.shopapp.example:446/redPacket/list");
        try {
            if (equals) {
                if ("1".equals(sign)) {
                    loadmorePage = 1;
                    list = JSON.parseArray(result, RedPacketInfo.class);
                    // A null parse result becomes an empty list, so showDate shows the empty state
                    // instead of failing on size().
                    if (list == null) {
                        list = new ArrayList<RedPacketInfo>();
                    }
                    paint(list);
                } else {
                    listmore = JSON.parseArray(result, RedPacketInfo.class);
                    // Example: loadmorePage is 2 after one load-more, and page 3 comes back empty,
                    // so the counter returns to 2 and the next load-more asks for page 3 again.
                    if (listmore == null || listmore.size() == 0) {
                        loadmorePage--;
                        mLV.setSelection(mLV.getCount());
                        ToastUtil.showShort(getActivity(), "没有新的数据啦");
                    } else {
                        for (int i = 0; i < listmore.size(); i++) {
                            list.add(listmore.get(i));
                        }
                        // showDate sets adapter after the first page, so appends go through update
                        // on the same list object.
                        adapter.update(list);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, a parse error included, only shows a toast.
            ToastUtil.showShort(getActivity(), "数据加载失败");
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        if (url.equals("https://mobile.shopapp.example:446/redPacket/list")) {
            // Only a load-more failure is rolled back, and no message is shown here.
            if (!"1".equals(sign)) {
                loadmorePage--;
            }
        }
    }

    private void paint(List<RedPacketInfo> list2) {
        showDate();
    }

    private void showDate() {
        // The empty-state text depends on the type: "1" gives the public-account message, "2" the
        // category message, and any other value the brand-agent recruitment message.
        if (list.size() <= 0) {// 没有数据
            mLV.setVisibility(View.GONE);
            mLLnodata.setVisibility(View.VISIBLE);
            mNodata_iv.setImageResource(R.drawable.noredenvelope);
            if (redPacketType().equals("1")) {
                mNodata_tv.setText("您还没有公众号红包记录哟");
            } else if (redPacketType().equals("2")) {
                mNodata_tv.setText("您还没有分类红包记录哟");
            } else {
                mNodata_tv.setText("您还没有招募品牌代理红包记录哟");
            }
            mNodata_btn.setText("赶快去创建吧");
            // The swipe listener is attached only in the empty state, where the list view and its
            // pull-to-refresh are hidden.
            setGestureListener(mLLnodata);
        } else {
            mLLnodata.setVisibility(View.GONE);
            mLV.setVisibility(View.VISIBLE);
        }
        // An adapter is built for an empty list too, so later load-more responses always find one.
        adapter = new RecordRedPacketAdapter(getActivity(), list, onDialogListener);
        mLV.setAdapter(adapter);

    }

    private void setGestureListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            private float mCurPosX;
            private float mPosY;
            private float mCurPosY;
            private float mPosX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Refreshes on a downward drag of more than 25 pixels; e.g. down at y 100
                        // and a last move at y 140 gives 40. A tap with no moves gives 0, because
                        // ACTION_DOWN copies the start point into the current one.
                        if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
                            Refresh();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                }
                // Returning true consumes every touch, so the gesture is tracked through to
                // ACTION_UP.
                return true;
            }
        });
    }

    /**
     * Starts a page-1 request and rebinds the adapter to the list already held; the response later
     * rebuilds it through showDate.
     */
    private void Refresh() {
        loadRecordList();
        if (adapter != null) {
            adapter.update(list);
        }
    }

    private void onLoad() {
        mLV.stopRefresh();
        mLV.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Delays 500 ms; the indicators stop right after the request is sent, not when its
        // response arrives.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Refresh();
                onLoad();
            }
        }, 500);
    }

    /**
     * Type sent with every list request and used to pick the empty-state text; subclasses override
     * it.
     */
    protected String redPacketType() {
        return "1";
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
                loadMoreRecordList();
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 201 comes from the empty-state button; a successful result reloads page 1.
        if (Activity.RESULT_OK == resultCode)
            switch (requestCode) {
                case 201:
                    loadRecordList();
                    break;

            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nodata_submit:
                Intent intent = new Intent();
                intent.setClass(getActivity(), RedPacketActivity.class);
                startActivityForResult(intent, 201);
                break;

        }
    }

}
