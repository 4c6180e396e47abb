/*
 * Shows the member's saved pay accounts of one kind in a swipe list: flag "1" means bank card and
 * any other value means Alipay. The list comes from a signed GET, and the swipe button deletes an
 * entry through a signed POST. accountInfos is shared by all paths: it starts as the "list" extra,
 * is replaced on load and shrinks on each successful delete. Every exit, whether back or a tap on
 * a row, calls setResult with RESULT_OK, the current list under "listBack" and a "flag" of "back"
 * or "click", then finishes.
 */
package com.vellatix.haiyitong.ui.withdrawals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.SwipeAdapter;
import com.vellatix.haiyitong.entity.AccountInfo;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.view.SwipeListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 历史账户列表
 */
public class GetAccountActivity extends Base {
    private SwipeListView mListView;
    /**
     * Stays null until a non-empty load calls initAdapter; the swipe and row-click handlers exist
     * only after that.
     */
    private SwipeAdapter mAdapter = null;
    private LinearLayout mLinContainer;
    /**
     * "1" selects the bank-card screen and image, and "2" the Alipay image; any other value goes
     * to the Alipay screen but leaves the empty-state image unchanged.
     */
    private String bankCardOrAlipayFlag; // 1银联 2.支付宝
    private List<AccountInfo> accountInfos;

    private LinearLayout nodateView;
    private TextView public_txt;
    private ImageView noImageView;

    /**
     * 初始化布局文件
     */
    @Override
    protected int $getLayout() {
        return R.layout.bankcardlist;
    }

    /**
     * 开启标题
     */
    @Override
    protected boolean needTitle() {
        return true;
    }

    /**
     * 获取标题
     */
    @Override
    protected String $getTitle() {
        return "历史账户";
    }

    /**
     * 返回
     */
    @Override
    public void back(View v) {
        // Both the title back button and the system back key go through goBack, so leaving this
        // way always returns a result.
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 返回上一界面
     */
    private void goBack() {
        // The class only fills the result Intent; setResult hands it back to whichever activity
        // started this one.
        Intent mIntent = null;
        if ("1".equals(bankCardOrAlipayFlag)) {
            mIntent = new Intent(this, PresentUnionPayInfoActivity.class);
        } else {
            mIntent = new Intent(this, PresentAlipayInfoActivity.class);
        }
        // Sends the list as it stands now, which is still the initial "list" extra (possibly null)
        // if loading has not finished.
        mIntent.putExtra("listBack", (Serializable) accountInfos);
        mIntent.putExtra("flag", "back");
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // Runs after initData because the request and both empty-state images depend on
        // bankCardOrAlipayFlag.
        loadInfo();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mListView = (SwipeListView) findViewById(R.id.listview);
        mLinContainer = (LinearLayout) findViewById(R.id.linContainer);
        nodateView = (LinearLayout) findViewById(R.id.public_nodate);
        public_txt = (TextView) findViewById(R.id.public_txt);
        noImageView = (ImageView) findViewById(R.id.public_img);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        bankCardOrAlipayFlag = getIntent().getStringExtra("bankCardOrAlipayFlag");
        // getSerializableExtra returns null when the extra is absent, so accountInfos can start as
        // null.
        accountInfos = (List<AccountInfo>) getIntent().getSerializableExtra("list");
    }

    /**
     * 获取用户历史账户
     */
    private void loadInfo() {
        String url = "https://mobile.service.example:446/account/getMemberPayAccountList";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("memberID", memberId);
        map.put("type", bankCardOrAlipayFlag);
        String ts = CommonUtil.getTimestamp();
        // The signature covers memberID then type, in the LinkedHashMap's insertion order, plus
        // the timestamp sent as ts.
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("memberID", memberId);
        params.put("type", bankCardOrAlipayFlag);
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure reuses the empty-state view with a retry message and leaves its image as
                // it was.
                mLinContainer.setVisibility(View.GONE);
                nodateView.setVisibility(View.VISIBLE);
                public_txt.setText("加载失败，请稍后重试");
            }

            @Override
            public void onSuccess(String content) {
                accountInfos = new ArrayList<AccountInfo>();
                accountInfos = JSON.parseArray(content, AccountInfo.class);
                // Any non-empty array shows the list; an empty array shows the "no history
                // accounts" state with the image chosen by the flag.
                if (accountInfos.size() > 0) {
                    mLinContainer.setVisibility(View.VISIBLE);
                    nodateView.setVisibility(View.GONE);
                    initAdapter(accountInfos);
                } else {
                    mLinContainer.setVisibility(View.GONE);
                    nodateView.setVisibility(View.VISIBLE);
                    if (StringUtils.equals("1", bankCardOrAlipayFlag)) {
                        noImageView.setImageResource(R.drawable.nounionpay);
                    } else if(StringUtils.equals("2", bankCardOrAlipayFlag)){
                        noImageView.setImageResource(R.drawable.noalipay);
                    }
                    public_txt.setText("暂无历史账户");
                }
            }
        };
        AsyncHttpUtilClient.get(url, params, res);
    }

    /**
     * 删除指定账户
     */
    private void delerePayAccount(String mAID, final int position) {
        // Deletes one saved account by its maid and then updates the local list instead of
        // reloading it.
        String url = "https://mobile.service.example:446/account/deleteMemberPayAccount";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("maid", mAID);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);
        RequestParams params = new RequestParams();
        params.put("ts", ts);
        params.put("sign", sign);
        params.put("maid", mAID);
        final Dialog dialog = DailogUtil.showLoadingDialog(this);
        AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String content) {
                dialog.dismiss();
                Response response;
                try {
                    response = JSON.parseObject(content, Response.class);
                    // Only resultCode "0" changes anything; other codes leave the list and view as
                    // they were, with no message.
                    if ("0".equals(response.resultCode)) {
                        // Removes the same index the swipe reported, keeping the list in step with
                        // the adapter; for example, deleting index 1 of 3 leaves 2 entries and the
                        // list stays visible, while deleting the only entry leaves 0 and shows the
                        // empty state.
                        accountInfos.remove(position);
                        if (accountInfos.size() > 0) {
                            mLinContainer.setVisibility(View.VISIBLE);
                            nodateView.setVisibility(View.GONE);
                            mAdapter.update(accountInfos);

                        } else {
                            mLinContainer.setVisibility(View.GONE);
                            nodateView.setVisibility(View.VISIBLE);
                            if(StringUtils.equals("1", bankCardOrAlipayFlag)) {
                                noImageView.setImageResource(R.drawable.nounionpay);
                            } else if(StringUtils.equals("2", bankCardOrAlipayFlag)){
                                noImageView.setImageResource(R.drawable.noalipay);
                            }

                            public_txt.setText("暂无历史账户");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AsyncHttpUtilClient.post(url, params, res);
    }

    /**
     * 初始化listview
     */
    private void initAdapter(final List<AccountInfo> data) {
        // The swipe button width comes from the list view so the adapter lays out rows to match;
        // the flag is passed on as well.
        mAdapter = new SwipeAdapter(this, data, mListView.getRightViewWidth(), bankCardOrAlipayFlag);
        mListView.setAdapter(mAdapter);
        // 设置右侧按钮的点击事件
        mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {

            @Override
            public void onRightItemClick(View v, int position) {
                // A position of -1 is ignored, so no delete request is sent.
                if (position != -1) {
                    AccountInfo accountObj = (AccountInfo) mAdapter.getItem(position);
                    // 删除账户
                    delerePayAccount(accountObj.getMaid(), position);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped account is returned under "accountInfo" with flag "click", together
                // with the current list, so the caller gets both the choice and any deletions.
                AccountInfo accountObj = (AccountInfo) mAdapter.getItem(position);
                Intent mIntent = null;
                if ("1".equals(bankCardOrAlipayFlag)) {
                    mIntent = new Intent(GetAccountActivity.this, PresentUnionPayInfoActivity.class);
                } else {
                    mIntent = new Intent(GetAccountActivity.this, PresentAlipayInfoActivity.class);
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("accountInfo", accountObj);
                mIntent.putExtras(mBundle);
                mIntent.putExtra("flag", "click");
                mIntent.putExtra("listBack", (Serializable) accountInfos);
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });
    }
}
