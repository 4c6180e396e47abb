/*
 * Lists the comments on one post, ten per page, with pull-to-refresh and load-more, and lets a
 * comment be deleted after a confirmation dialog. The post ID and its owner's member ID come from
 * the launching intent. selectPostComments fetches page 1 and selectMorePostComments the next
 * page. Both answers arrive in onHttpSuccess, where a sign of "1" marks a first-page answer that
 * replaces the list and any other sign appends to it. A successful delete removes the matching
 * comment locally and sets a change flag. Leaving by the back key or the title back button always
 * returns RESULT_OK with that flag as the "changeFalg" extra.
 */
package com.vellatix.haiyitong.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.PostCommentsAdapter;
import com.vellatix.haiyitong.entity.PostEntity;
import com.vellatix.haiyitong.http.CreatParamJson;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;
import com.vellatix.haiyitong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情
 */
public class SelectMorePostComments extends Base implements XListView.IXListViewListener {

    private TextView public_txt;
    private ImageView noImageView;
    private LinearLayout nodateView;
    private XListView mXLV;
    /**
     * Page last requested. Load-more raises it, and it is lowered again when that page comes back
     * empty, so the next load-more asks for the same page.
     */
    private int loadmorePage = 1;
    private PostCommentsAdapter adapter;
    /**
     * list holds every comment on screen; listmore holds only the latest extra page before it is
     * appended.
     */
    protected List<PostEntity> list = new ArrayList<PostEntity>();
    protected List<PostEntity> listmore = new ArrayList<PostEntity>();
    private Handler mHandler = new Handler();
    private String postID;
    private String postMemberID;
    /**
     * Kept as the text "true" or "false" and handed back to the caller unchanged in sendData.
     */
    private String hasChangeFalg = "false";

    @Override
    protected void myOnCreate(Bundle savedInstanceState) {
        super.myOnCreate(savedInstanceState);
        initView();
        // Must run before selectPostComments, because getCondition reads postID.
        initDate();
        selectPostComments();
    }

    private void initDate() {
        postID = getIntent().getStringExtra("postID");
        postMemberID = getIntent().getStringExtra("postMemberID");
    }

    private void initView() {
        mXLV = (XListView) findViewById(R.id.record_Lv);
        mXLV.setPullLoadEnable(true);
        mXLV.setXListViewListener(this);
        nodateView = (LinearLayout) findViewById(R.id.public_nodate);
        public_txt = (TextView) findViewById(R.id.public_txt);
        noImageView = (ImageView) findViewById(R.id.public_img);
    }

    private void selectPostComments() {
        loadmorePage = 1;
        String condition = getCondition(loadmorePage);
        // The page number goes in as text in the last argument; onHttpSuccess compares sign with
        // "1" to tell a first-page answer apart.
        HttpService.SelectPostComments(mHttpClient, condition, context, true, ""
                + loadmorePage);
    }

    /**
     * 拼接参数
     */
    private String getCondition(int loadmorePage) {
        // For page 3 this yields currentPage 3, pageSize 10 and the current postID.
        String cInfo = new CreatParamJson().add("currentPage", loadmorePage).add("pageSize", 10)
                .add("postID", postID).toString();
        return cInfo;
    }

    /**
     * 获取更多
     */
    private void selectMorePostComments() {
        // After the first page is shown this asks for page 2, then 3, and so on.
        loadmorePage = loadmorePage + 1;
        String condition = getCondition(loadmorePage);
        HttpService.SelectPostComments(mHttpClient, condition, context, true, ""
                + loadmorePage);
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        if (url.equals("https://mobile.shopapi.example:446/post/selectPostComments")) {
            // A first-page answer replaces the whole list; a count of 0 or less clears it, so
            // paint shows the empty view.
            if ("1".equals(sign)) {
                loadmorePage = 1;
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int count = object.getInt("count");
                    if (count <= 0) {
                        list.clear();
                    } else {
                        String date = object.getString("list");
                        // list is replaced by a new parsed list, which reaches an existing adapter
                        // through paint's update call.
                        list = com.alibaba.fastjson.JSON.parseArray(
                                date, PostEntity.class);
                    }
                    paint(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the first page fails to parse, the empty view appears only when nothing
                    // has been shown yet; otherwise the old list stays on screen.
                    if (adapter == null) {
                        setData();
                    }
                }
            } else {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    String date = object.getString("list");
                    // A "null" list text means there is no such page, so the counter is rolled
                    // back without changing the list.
                    if (!"null".equals(date)) {
                        listmore = com.alibaba.fastjson.JSON
                                .parseArray(date, PostEntity.class);
                        if (listmore.size() == 0) {
                            // Example: a pull for page 3 that returns no comments sets the counter
                            // back to 2, scrolls to the end and shows a toast.
                            loadmorePage = loadmorePage - 1;
                            mXLV.setSelection(mXLV.getCount());
                            ToastUtil.showShort(this, "没有更多的评论啦");
                        } else {
                            for (int i = 0; i < listmore.size(); i++) {
                                list.add(listmore.get(i));
                            }
                            // The adapter exists here because a later page can only be requested
                            // after paint has built it from the first page.
                            adapter.update(list);
                        }
                    } else {
                        loadmorePage = loadmorePage - 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (url.equals("https://mobile.shopapi.example:446/post/deletePostComments")) {
            try {
                Response statusEntity = JSON.parseObject(result,
                        Response.class);
                // A resultCode of "0" means the server deleted the comment.
                if ("0".equals(statusEntity.resultCode)) {
                    hasChangeFalg = "true";
                    ToastUtil.showShort(this, "删除成功");
                    for (PostEntity model : list) {
                        // sign carries the comment ID, because deletePostComments passes that ID
                        // as its last argument.
                        if (sign.equals(model.getCommentsID())) {
                            list.remove(model);
                            // The break matters, since continuing the for-each loop after remove
                            // would throw ConcurrentModificationException.
                            break;
                        }
                    }
                    adapter.update(list);
                    // Deleting the last comment switches to the empty view.
                    if (list.size() <= 0) {
                        setData();
                    }
                } else {
                    ToastUtil.showShort(this, "删除失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void paint(List<PostEntity> list) {
        // An empty list shows the placeholder; otherwise the adapter is made once with
        // postMemberID and only updated after that.
        if (list.size() <= 0) {
            setData();
        } else {
            if (adapter != null) {
                adapter.update(list);
            } else {
                adapter = new PostCommentsAdapter(this, list, postMemberID);
                mXLV.setAdapter(adapter);
                // The adapter's delete callback goes through the confirmation dialog, never
                // straight to the server.
                adapter.setOnItemClickListener(new PostCommentsAdapter.OnItemClickListener() {

                    @Override
                    public void deleteItem(PostEntity item) {
                        showDialog(item);
                    }
                });
            }
        }
    }

    /**
     * 无数据时设置
     */
    private void setData() {
        // Hides the list and shows the placeholder image and text instead.
        nodateView.setVisibility(View.VISIBLE);
        mXLV.setVisibility(View.GONE);
        noImageView.setImageResource(R.drawable.noinfo);
        public_txt.setText("您还没有评论详情哟");
    }

    /**
     * 删除对话框
     */
    private void showDialog(final PostEntity item) {
        String msg = "您确定要删除此评论吗？";
        final Dialog dialog = DailogUtil.CommonDialog_SystemMsg(this, msg);
        Button Cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        TextView comtent_txt = (TextView) dialog
                .findViewById(R.id.dialog_content);
        comtent_txt.setText("温馨提示");
        Cancel.setText("取消");
        Button save = (Button) dialog.findViewById(R.id.del_per_dia_save);
        save.setText("确定");
        // A tap outside closes the dialog the same way Cancel does.
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                // The dialog closes first; the request's answer is handled in the delete branch of
                // onHttpSuccess.
                deletePostComments(item);
            }
        });
    }

    /**
     * 删除
     */
    protected void deletePostComments(PostEntity item) {
        // The comment ID is sent both as the request parameter and as the sign used to find the
        // comment when the answer arrives.
        HttpService.DeletePostComments(mHttpClient, item.getCommentsID(),
                context, false, item.getCommentsID());
    }

    @Override
    public void back(View v) {
        sendData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // sendData sets the result and finishes before the key reaches the superclass.
            sendData();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendData() {
        Intent intent = new Intent();
        intent.putExtra("changeFalg", hasChangeFalg);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "评论详情";
    }

    @Override
    protected int $getLayout() {
        return R.layout.get_pay_record;
    }

    private void mRefresh() {
        selectPostComments();
    }

    /**
     * Stops both pull indicators of the list.
     */
    private void onLoad() {
        mXLV.stopRefresh();
        mXLV.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // After 500 ms page 1 is requested again; the indicators stop as soon as the request is
        // issued, not when its answer arrives.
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
        // Same 500 ms delay, but it asks for the next page, and the counter is rolled back if that
        // page is empty.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectMorePostComments();
                onLoad();
            }
        }, 500);
    }
}
