/*
 * Lists the sub-categories of one parent category and saves their order back to the server.
 * initData reads the parent ID and requests the whole list. onHttpSuccess tells the two replies
 * apart by their URL: it either refills listBeans, which the adapter shows, or handles the result
 * of the save. interent2 turns the current order of listBeans into 1-based sort numbers and posts
 * them. A successful save closes the screen.
 */
package com.vellatix.haiyitong.ui.classification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.lxbase.CommonAdapter;
import com.vellatix.haiyitong.lxbase.ListLXFragment;
import com.vellatix.haiyitong.lxbase.ViewHolder;
import com.vellatix.haiyitong.util.Response;
import com.vellatix.haiyitong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 子分类列表：列出一级分类（intent 中的 activityID）下的子分类，确定时按列表顺序保存子分类的排序
 */
public class SubclassListFragment extends ListLXFragment {
    /**
     * Shared with the adapter. onHttpSuccess clears and refills this same list instead of
     * replacing it, so the adapter keeps seeing the current rows.
     */
    private List<JsonBean.ListBean> listBeans = new ArrayList<>();
    private String activityID;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Built only once; a later call to inflaterView keeps the existing adapter and its list.
        if (adapter == null) {
            adapter = new CommonAdapter<JsonBean.ListBean>(context, listBeans, R.layout.item_common) {
                @Override
                public void convert(ViewHolder helper, JsonBean.ListBean item) {
                    helper.setText(R.id.name_tv, item.getActivityName());
                    // Nothing is picked here, the row only names the sub-category.
                    helper.setVisibility(R.id.check_cb, false);
                }
            };
        }
        return super.inflaterView(inflater, container, bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        // The parent category, as AddOrEditActivity passes it.
        activityID = getActivity().getIntent().getStringExtra("activityID");
        loadSubclasses();
    }

    /**
     * 获取子分类列表（一次取完，确定时要提交整份顺序）
     */
    private void loadSubclasses() {
        // The fragment passes itself as the callback, so the reply arrives in onHttpSuccess under
        // GetSubClassificatioActivity_Url.
        HttpService.GetSubClassificatioActivity(mHttpClient, context.userBean.memberId, activityID, 1, 1000, this, null);
    }

    /**
     * 按当前列表顺序保存子分类的排序，第一行为 1
     */
    public void interent2() {
        JSONArray sorts = new JSONArray();
        // Example: rows A, B and C give [{activityID:A, sort:1}, {activityID:B, sort:2},
        // {activityID:C, sort:3}]. An empty list sends an empty array.
        for (int i = 0; i < listBeans.size(); i++) {
            JSONObject sort = new JSONObject();
            sort.put("activityID", listBeans.get(i).getActivityID());
            sort.put("sort", i + 1);
            sorts.add(sort);
        }
        JSONObject condition = new JSONObject();
        // The member, the parent category and the sort list are posted together as one JSON
        // string.
        condition.put("memberID", context.userBean.memberId);
        condition.put("activityID", activityID);
        condition.put("list", sorts);
        HttpService.UpdateSubsetProductActivityListBySort(mHttpClient, condition.toJSONString(), this, null);
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        try {
            // Replies are told apart by URL, because both requests use this fragment as their
            // callback.
            if (url.equals(HttpService.GetSubClassificatioActivity_Url)) {
                JsonBean jsonBean = JSON.parseObject(result, JsonBean.class);
                // Cleared before it is filled, so a reload does not repeat rows. A null body or a
                // null list leaves the list empty.
                listBeans.clear();
                if (jsonBean != null && jsonBean.getList() != null) {
                    listBeans.addAll(jsonBean.getList());
                }
                // Runs even for an empty result, so the list shows the cleared state.
                setAdapter(adapter);
                // The activity shows the list or the empty placeholder and the confirm item.
                ((SubClassificationActivity) getActivity()).setListSize(listBeans);
            } else if (url.equals(HttpService.UpdateSubsetProductActivityListBySort_Url)) {
                Response r = JSON.parseObject(result, Response.class);
                // A resultCode of "0" means saved. Otherwise the server's resultMsg is shown and
                // the screen stays open, so the order can be saved again.
                if ("0".equals(r.resultCode)) {
                    ToastUtil.showShort(getActivity(), "保存成功");
                    getActivity().finish();
                } else {
                    ToastUtil.showShort(getActivity(), r.resultMsg);
                }
            }
        } catch (Exception e) {
            // A reply that cannot be parsed is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {
        super.onHttpFail(url, errorMessage, sign);
        ToastUtil.showShort(getActivity(), "网络错误");
    }

    /**
     * Reply of getSubsetProductActivityList; only its list of sub-categories is read.
     */
    public static class JsonBean {
        /**
         * Filled by fastjson through the setter; other fields in the reply are not read into this
         * bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 子分类
         */
        public static class ListBean {
            private String activityID;
            private String activityName;

            public String getActivityID() {
                return activityID;
            }

            public void setActivityID(String activityID) {
                this.activityID = activityID;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }
        }
    }
}
