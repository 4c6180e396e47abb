/*
 * Lets the user pick one first-level classification from a server-loaded list and returns its id
 * to the caller. initData reads the preselected and excluded ids from the launching intent and
 * sends the request, and onHttpSuccess filters and marks the parsed list. The list fragment built
 * in initEvent shows the list through a shared adapter, and item clicks keep at most one bean
 * checked. The confirm menu item writes the checked id back into the same intent and finishes with
 * RESULT_OK.
 */
package com.vellatix.haiyitong.ui.classification;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.lxbase.CommonAdapter;
import com.vellatix.haiyitong.lxbase.LXActivity;
import com.vellatix.haiyitong.lxbase.ListLXFragment;
import com.vellatix.haiyitong.lxbase.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base class for the mainFragment, context, mHttpClient and userBean members used
 * below.
 */
public class ChooseClassificationActivity extends LXActivity {
    /**
     * Shared by the adapter, the click handler and the confirm action, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<ClassificationBean> classificationBeanList = new ArrayList<>();
    private CommonAdapter<ClassificationBean> ada;
    private ListLXFragment mmainFragment;
    private String activityID;
    private String excludeActivityID;

    String[] names = { "衣服", "鞋子", "化妆品", "大家电", "儿童用品", "电子产品", "手机" };

    @Override
    public void setRootView() {
        setActionTitle("选择一级分类");
        setContentView(R.layout.empty_layout);
    }

    @Override
    public void initEvent() {
        mainFragment = new ListLXFragment();
        ((ListLXFragment) mainFragment).setDividerHeight(1);
        ((ListLXFragment) mainFragment).setDivider(context.getResources().getDrawable(R.color.line));
        ((ListLXFragment) mainFragment).setAdapter(ada = new CommonAdapter<ClassificationBean>(context, classificationBeanList, R.layout.item_common) {
            @Override
            public void convert(ViewHolder helper, ClassificationBean item) {
                helper.setText(R.id.name_tv, item.getActivityName());
                helper.setChecked(R.id.check_cb, item.isCheck);
            }
        });
        ((ListLXFragment) mainFragment).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts as single selection: the clicked bean toggles, so a second click on it
                // unchecks it, and every other bean is cleared.
                for (ClassificationBean classificationBean : classificationBeanList) {
                    if (classificationBeanList.get(position) == classificationBean) {
                        classificationBean.isCheck = !classificationBeanList.get(position).isCheck;
                    } else {
                        classificationBean.isCheck = false;
                    }
                }
                ada.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        cutMainLayout();
        // A null or missing id matches nothing in onHttpSuccess, so the list then starts with
        // nothing checked.
        activityID = getIntent().getStringExtra("parentActivityID");
        excludeActivityID = getIntent().getStringExtra("excludeActivityID");
        // Passing this as the callback target routes the response to onHttpSuccess below.
        HttpService.GetFirstClassificatioActivity(mHttpClient, userBean.memberId, "1", this, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add("确定");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Reset first so the result carries an empty string when nothing is checked;
                // otherwise the id of the last checked bean is returned.
                getIntent().putExtra("parentActivityID", "");
                for (ClassificationBean classificationBean : classificationBeanList) {
                    if (classificationBean.isCheck) {
                        getIntent().putExtra("parentActivityID", classificationBean.getActivityID());
                    }
                }
                // Returns the launching intent itself, so its other extras go back to the caller
                // unchanged.
                setResult(RESULT_OK, getIntent());
                finish();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        List<ClassificationBean> mclassificationBeanList = JSON.parseArray(result, ClassificationBean.class);
        // On a null or empty response the previous list and layout are left untouched.
        if (mclassificationBeanList != null && !mclassificationBeanList.isEmpty()) {
            classificationBeanList.clear();
            // Walks backwards so removing the excluded bean at index i cannot shift the entries
            // not yet visited. Example: [A, B, C] with B excluded and parentActivityID C ends as
            // [A, C] with only C checked.
            for (int i = mclassificationBeanList.size() - 1; i >= 0; i--) {
                ClassificationBean classificationBean = mclassificationBeanList.get(i);
                // Exclusion applies only when an excludeActivityID was passed.
                if (!TextUtils.isEmpty(excludeActivityID) && classificationBean.getActivityID().equals(excludeActivityID)) {
                    mclassificationBeanList.remove(classificationBean);
                }

                if (classificationBean.getActivityID().equals(activityID)) {
                    classificationBean.isCheck = true;
                } else {
                    classificationBean.isCheck = false;
                }

            }
            classificationBeanList.addAll(mclassificationBeanList);
            ada.notifyDataSetChanged();
            // Only the case where filtering removed every entry reaches this, and it switches to
            // the empty-state layout.
            if(classificationBeanList.isEmpty()){
                cutLayout("暂无一级分类", null, R.drawable.nomall2);
            }
        }
    }

    /**
     * Filled by fastjson from the response.
     */
    static class ClassificationBean {
        /**
         * 活动ID
         */
        private String activityID;
        /**
         * 活动名称
         */
        private String activityName;
        /**
         * 活动图片URL
         */
        private String activityPic;
        /**
         * 分类名称
         */
        private String classificationName;
        /**
         * 分类图片URL
         */
        private String classificationPicURL;
        /**
         * 副标题
         */
        private String classificationSubtitle;
        /**
         * 是否首页显示
         */
        private boolean ifHomeShow;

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

        public String getActivityPic() {
            return activityPic;
        }

        public void setActivityPic(String activityPic) {
            this.activityPic = activityPic;
        }

        public String getClassificationName() {
            return classificationName;
        }

        public void setClassificationName(String classificationName) {
            this.classificationName = classificationName;
        }

        public String getClassificationPicURL() {
            return classificationPicURL;
        }

        public void setClassificationPicURL(String classificationPicURL) {
            this.classificationPicURL = classificationPicURL;
        }

        public String getClassificationSubtitle() {
            return classificationSubtitle;
        }

        public void setClassificationSubtitle(String classificationSubtitle) {
            this.classificationSubtitle = classificationSubtitle;
        }

        public boolean isIfHomeShow() {
            return ifHomeShow;
        }

        public void setIfHomeShow(boolean ifHomeShow) {
            this.ifHomeShow = ifHomeShow;
        }

        /**
         * Selection state for the list and the confirm action, set locally from parentActivityID
         * and by clicks.
         */
        boolean isCheck;
    }
}
