/*
 * Lists subcategories in a SubclassListFragment and shows a confirm action only while that list
 * has entries. The fragment reports its list through setListSize, which switches between the list
 * and an empty message; the confirm action calls back into the fragment's interent2.
 */
package com.vellatix.haiyitong.ui.classification;

import android.view.Menu;
import android.view.MenuItem;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.lxbase.LXActivity;

import java.util.List;

public class SubClassificationActivity extends LXActivity {
    private MenuItem menuItem;
    private List<SubclassListFragment.JsonBean.ListBean> listBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.empty_layout);
        setActionTitle("子分类列表");
    }
    @Override
    public void initData() {
        mainFragment =new SubclassListFragment();
        cutMainLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hidden until setListSize reports a non-empty list.
        menuItem = menu.add("确定");
        menuItem.setVisible(false);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Ignores clicks while no list has been reported or the list is empty.
                if(listBean!=null&&listBean.size()!=0){
                    ((SubclassListFragment) mainFragment).interent2();
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public void setListSize(List<SubclassListFragment.JsonBean.ListBean> listSize) {
        // Needs a non-null list and a menu that already exists, because menuItem is set only in
        // onCreateOptionsMenu.
        this.listBean = listSize;
        if(listSize.size() < 1){
            cutLayout("暂无子分类",null, R.drawable.nomall2);
            menuItem.setVisible(false);
        }else {
            menuItem.setVisible(true);
            cutMainLayout();
        }
    }
}
