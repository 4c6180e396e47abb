/*
 * Screen for editing a specification template: a category name plus a list of up to 30
 * specification rows. onCreate reads the intent first, then binds views, then creates the adapter
 * over the shared list, then attaches click handlers, and each step depends on the one before it.
 * Rows are added through the adapter; the confirm button reads the edited rows back from the
 * adapter. On confirm, blank rows are dropped, the rest are renumbered from 1 and checked for
 * duplicates, and the result goes back to the caller.
 */
package com.vellatix.haiyitong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.TemaplateOneAdapter;
import com.vellatix.haiyitong.entity.LstSpecs;
import com.vellatix.haiyitong.ui.Base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 规格模板添加
 */
public class EditSpecificationsActivity extends Base implements View.OnClickListener {

    /**
     * Tapping this row appends a new blank specification row.
     */
    private LinearLayout mLinAddTemaplate;
    private EditText mEditTemaplateName;
    private Button mBtnConfirm;
    private ListView mListView;
    private TemaplateOneAdapter adapter;
    /**
     * Backing list shared with the adapter; it comes from the intent or is created as a single
     * blank row.
     */
    private List<LstSpecs> lists;
    /**
     * Shown in the name field. When editing, it arrives through the intent; otherwise it is
     * replaced by the extra's value.
     */
    private String specificationName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because the adapter is built over lists and the name field is
        // filled from specificationName.
        getIntentData();
        initView();
        initData();
        initClick();

    }

    private void initClick() {

        mLinAddTemaplate.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    private void initData() {

        mEditTemaplateName.setText(specificationName);
        mEditTemaplateName.setSelection(mEditTemaplateName.getText().length());
        // The adapter holds the list that the add-row handler later mutates and passes back
        // through update.
        adapter = new TemaplateOneAdapter(this, lists);
        mListView.setAdapter(adapter);
    }

    private void initView() {

        mLinAddTemaplate = (LinearLayout) findViewById(R.id.lin_add_temaplate);
        mEditTemaplateName = (EditText) findViewById(R.id.specifications_name);
        mBtnConfirm = (Button) findViewById(R.id.menu_bar_common_btn);
        mListView = (ListView) findViewById(R.id.listView_specifications1);
        mBtnConfirm.setVisibility(View.VISIBLE);
        mBtnConfirm.setText("确认");
    }

    @SuppressWarnings("unchecked")
    private void getIntentData() {

        Intent i = getIntent();
        specificationName = i.getStringExtra("specificationName");
        // A non-blank name means an existing template is being edited, so its rows come from the
        // "lists" extra. Otherwise the editor starts with one empty row so the list is never
        // empty.
        if (StringUtils.isNotBlank(specificationName)) {
            lists = (List<LstSpecs>) i.getSerializableExtra("lists");

        } else {
            lists = new ArrayList<LstSpecs>();
            lists.add(new LstSpecs("", 1, false));
        }

    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    protected String $getTitle() {
        return "规格编辑";
    }

    @Override
    protected int $getLayout() {
        return R.layout.editspecificationstemaplate;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lin_add_temaplate:
                // Caps the template at 30 rows. Because rows are only added here one at a time,
                // the size can reach 30 but not pass it.
                if (lists.size() == 30) {
                    toast("规格模板只能添加30个");
                } else {
                    // Clears every row's flag before appending, so no earlier row keeps its
                    // item-button state.
                    for (LstSpecs bean : lists) {
                        bean.setFlag(false);
                    }
                    lists.add(new LstSpecs("", lists.size() - 1, false));
                    adapter.update(lists);
                    mListView.setSelection(lists.size() - 1);
                }
                break;
            case R.id.menu_bar_common_btn:
                String dimensionName = mEditTemaplateName.getText().toString();//大规格标题
                if (StringUtils.isBlank(dimensionName)) {
                    toast("请输入规格分类一的名称");
                } else {
                    List<LstSpecs> editLists = adapter.getEditList();
                    // A single row with a blank name is rejected straight away. With several rows,
                    // blank ones are filtered out below instead.
                    if (editLists.size() == 1 && StringUtils.isBlank(editLists.get(0).getSpecName())) {
                        toast("请输入规格名称");
                    } else {
                        //剔除掉空的规格名称
                        List<LstSpecs> subList = new ArrayList<LstSpecs>();
                        // Keeps only rows whose names are not blank, in their edited order. For
                        // example, rows "S", "", "M" become "S", "M".
                        for (int i = 0; i < editLists.size(); i++) {
                            String specName = editLists.get(i).getSpecName();
                            if (StringUtils.isNotBlank(specName)) {
                                subList.add(editLists.get(i));
                            }
                        }
                        if (subList.size() == 0) {
                            toast("请输入规格名称");
                        } else {    //判断规格名子是否重名
                            List<String> names = new ArrayList<String>();
                            // Renumbers the kept rows 1..n by position, so after filtering "S",
                            // "", "M" the orders are 1 and 2, whatever order they arrived with.
                            for (int i = 0; i < subList.size(); i++) {
                                names.add(subList.get(i).getSpecName());
                                subList.get(i).setDispOrder(i + 1);
                                //item按钮的状态
                                subList.get(i).setFlag(false);

                            }

                            // Counts each name in the whole list. Any count above 1 means a
                            // duplicate, for example "S", "M", "S" gives 2 for "S". The names are
                            // compared exactly, with no trimming or case folding.
                            for (int i = 0; i < names.size(); i++) {
                                int count = Collections.frequency(names, names.get(i));
                                if (count > 1) {
                                    subList.clear();
                                    toast("规格不能有重复项");
                                    return;
                                }
                            }

                            Intent i = new Intent();
                            i.putExtra("DimensionName", dimensionName);
                            // The caller reads the category name from "DimensionName" and the
                            // filtered, renumbered rows from "lists".
                            i.putExtra("lists", (Serializable) subList);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }

                }

                break;
            default:
                break;
        }

    }
}
