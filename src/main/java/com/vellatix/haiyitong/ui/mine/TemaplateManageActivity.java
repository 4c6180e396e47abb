/*
 * Manages a member's spec templates, with a list that opens each one for editing and an add
 * button; both lead to AddOrEditTemaplate1Activity. The starting list comes from the launching
 * intent, and each onResume replaces it with the server list from GetSpecTemplateList. Results
 * from the edit screen (request code 201 for add, 202 for edit) are applied locally by their flag:
 * "1" appends, "2" renames and "0" removes. When the screen closes after any OK result, it returns
 * specTemplateID, which is blanked if that template was deleted.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.TemaplateManageAdapter;
import com.vellatix.haiyitong.entity.SpecTemplateEntity;
import com.vellatix.haiyitong.http.HttpService;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.Pref;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格模板管理界面
 */
public class TemaplateManageActivity extends Base implements View.OnClickListener {

    private ListView mListView;
    private LinearLayout mLinAddTemaplate;
    /**
     * Replaced, not merged, by the intent extra and by each server reply; onActivityResult changes
     * it in place.
     */
    private List<SpecificationsActivity.SpecListItem> categoryList = new ArrayList<SpecificationsActivity.SpecListItem>();
    private TemaplateManageAdapter adapter = null;
    /**
     * Becomes the string "true" when exactly one template remains, and is passed to the edit
     * screen as it stands.
     */
    private String DeleteFlag = "false";
    /**
     * Set by any RESULT_OK from the edit screen; goback uses it to decide whether to report a
     * result.
     */
    private boolean flag = false;

    private String memberId;
    private String specTemplateID;
    private LinearLayout nodateView;
    private ImageView noImageView;
    private TextView public_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read first, and initView must run before initData because building the
        // adapter touches nodateView and mListView.
        getIntentData();
        initView();
        initClick();
        initData();
    }

    private void initData() {
        // With an empty starting list nothing is drawn until the server reply from onResume
        // arrives.
        if (categoryList.size() > 0)
            initTemaplateManageAdapter();
    }

    //模板管理判断
    void initTemaplateManageAdapter() {
        if (categoryList.size() > 0) {
            nodateView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            adapter = new TemaplateManageAdapter(this, categoryList);
            mListView.setAdapter(adapter);
            // The listener reads DeleteFlag at tap time, so it reflects the list size at the last
            // rebuild; one template sends "true".
            if (categoryList.size() == 1) {
                DeleteFlag = "true";
            } else {
                DeleteFlag = "false";
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    SpecificationsActivity.SpecListItem bean = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("specTemplateID", bean.SpecTemplateID);
                    intent.putExtra("specTemplateName", bean.SpecTemplateName);
                    // Rows open in edit mode "2" under request code 202, which onActivityResult
                    // handles.
                    intent.putExtra("editOrAddFlag", "2");
                    intent.putExtra("DeleteFlag", DeleteFlag);
                    intent.setClass(TemaplateManageActivity.this,
                            AddOrEditTemaplate1Activity.class);
                    startActivityForResult(intent, 202);
                }
            });
        } else {
            nodateView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            noImageView.setImageResource(R.drawable.nomoney);
            public_txt.setText("暂无模板哟，点击下边新增模板吧");
        }
    }

    /**
     * 加载规格模板列表
     */
    private void loadCategoryList() {
        HttpService.GetSpecTemplateList(mHttpClient, memberId, this, null);
    }


    @Override
    public void back(View v) {
        goback();
    }

    private void goback() {
        // Only a screen where something changed returns RESULT_OK with the ID; otherwise the
        // caller gets the default canceled result.
        if (flag) {
            Intent intent = new Intent();
            intent.putExtra("specTemplateID", specTemplateID);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so the local changes below are shown first and
        // then replaced by the server list when its reply arrives.
        loadCategoryList();
    }

    // 监听到返回按钮点击事件
    @Override
    public void onBackPressed() {
        goback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Set before the flag extra is checked, so even a result whose flag matches no branch
            // marks the screen as changed.
            flag = true;
            switch (requestCode) {
                case 201:
                case 202:
                    // Any exception, such as a missing extra, is swallowed, leaving the list in
                    // whatever state it had reached.
                    try {
                        // This local flag hides the boolean field; it holds the edit screen's
                        // action code.
                        String flag = data.getStringExtra("flag");
                        if ("1".equals(flag)) {
                            SpecTemplateEntity bean = (SpecTemplateEntity) data.getSerializableExtra("bean");
                            SpecificationsActivity.SpecListItem info = new SpecificationsActivity.SpecListItem();
                            info.SpecTemplateID = bean.getSpecTemplateID();
                            info.SpecTemplateName = bean.getSpecTemplateName();
                            categoryList.add(info);
                            initTemaplateManageAdapter();
                        } else if ("2".equals(flag)) {
                            SpecTemplateEntity bean = (SpecTemplateEntity) data.getSerializableExtra("bean");
                            for (int i = 0; i < categoryList.size(); i++) {
                                // Matches by ID, and only the first match is renamed.
                                if (categoryList.get(i).SpecTemplateID.equals(bean.getSpecTemplateID())) {
                                    categoryList.get(i).SpecTemplateName = bean.getSpecTemplateName();
                                    break;
                                }
                            }
                            initTemaplateManageAdapter();
                        } else if ("0".equals(flag)) {
                            String delspecTemplateID = data.getStringExtra("specTemplateID");
                            for (int i = 0; i < categoryList.size(); i++) {
                                if (categoryList.get(i).SpecTemplateID.equals(delspecTemplateID)) {
                                    categoryList.remove(i);
                                    break;
                                }
                            }
                            // If the deleted template is the one passed in, goback returns an
                            // empty ID instead of the deleted one.
                            if (specTemplateID.equals(delspecTemplateID)) {
                                specTemplateID = "";
                            }
                            initTemaplateManageAdapter();
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void getIntentData() {
        memberId = Pref.getString(this, "MEMBERID", null);
        specTemplateID = getIntent().getStringExtra("specTemplateID");
        categoryList = (List<SpecificationsActivity.SpecListItem>) getIntent().getSerializableExtra("categoryList");
    }

    private void initClick() {
        mLinAddTemaplate.setOnClickListener(this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.temaplate_listview);
        mLinAddTemaplate = (LinearLayout) findViewById(R.id.add_template);
        nodateView = (LinearLayout) findViewById(R.id.public_nodate);
        public_txt = (TextView) findViewById(R.id.public_txt);
        noImageView = (ImageView) findViewById(R.id.public_img);
    }

    @Override
    protected String $getTitle() {
        return "模板管理";
    }

    @Override
    protected int $getLayout() {
        return R.layout.temaplatemanage_activity;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_template:
                // A tap that CommonUtil.isFastDoubleClick reports as a repeat is ignored, so quick
                // repeated taps open the add screen only once.
                if (!CommonUtil.isFastDoubleClick(1.0F)) {
                    Intent intent = new Intent();
                    // Add mode is "1" under request code 201.
                    intent.putExtra("editOrAddFlag", "1");
                    intent.setClass(this,
                            AddOrEditTemaplate1Activity.class);
                    startActivityForResult(intent, 201);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {
        super.onHttpSuccess(url, result, sign);
        if (url.equals("https://net.shopapi.example:446/api/Product/GetSpecTemplateList")) {
            try {
                categoryList = JSON.parseArray(result, SpecificationsActivity.SpecListItem.class);
                // An empty reply still replaces categoryList but leaves the view unchanged,
                // because the adapter is rebuilt only for a non-empty list.
                if (categoryList.size() != 0) {
                    initTemaplateManageAdapter();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
