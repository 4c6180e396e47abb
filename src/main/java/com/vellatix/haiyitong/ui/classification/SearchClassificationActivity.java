/*
 * Search screen for categories. It starts on a history fragment; submitting a query swaps in a
 * ClassificationFragment, runs the search there and records the term. Any edit to the query text
 * brings the history list back. The history is kept in preferences as one comma-joined string,
 * most recent first.
 */
package com.vellatix.haiyitong.ui.classification;

import android.widget.SearchView;

import com.example.kj_frameforandroid.ui.BindView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.lxbase.LXActivity;
import com.vellatix.haiyitong.util.Pref;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class SearchClassificationActivity extends LXActivity {
    @BindView(id = R.id.searchview)
    SearchView searchview;

    private ClassHistoricalRecordsFragment classHistoricalRecordsFragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search_layout);
        setActionTitle("搜索分类");
    }

    @Override
    public void initEvent() {
        // Opens the search field expanded; the close listener returns true, so the view's own
        // close handling is skipped.
        searchview.setIconified(false);
        searchview.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return true;
            }
        });
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchInfo(query);
                // Removes focus from the search box once the query has been submitted.
                searchview.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any text edit brings the history list back; returning false leaves the view's
                // default handling in place.
                changeFragment(R.id.root, classHistoricalRecordsFragment);
                return false;
            }
        });

    }

    @Override
    public void initData() {
        searchview.clearFocus();
        // Fragments are created only when the base has no current fragment of either kind.
        if (currentKJFragment == null && currentSupportFragment == null) {
            mainFragment = new ClassificationFragment();
            classHistoricalRecordsFragment = new ClassHistoricalRecordsFragment();
            if (classHistoricalRecordsFragment != null)
                changeFragment(R.id.root, classHistoricalRecordsFragment);
        }
    }

    public void searchInfo(String searchInfo) {
        // Updates the box only when its text differs, and passes false so the query is not
        // submitted a second time.
        if (!searchview.getQuery().toString().equals(searchInfo))
            searchview.setQuery(searchInfo, false);
        if (mainFragment != null) {
            // Shows the result fragment before searching; doSearch defers itself if the fragment's
            // client is not ready yet.
            changeFragment(R.id.root, mainFragment);
            ((ClassificationFragment) mainFragment).doSearch(searchInfo);
        }
        saveSearchInfo(searchInfo);
    }

    public void saveSearchInfo(String searchInfo) {
        // Example: stored "a,b," with a search for "b" splits into [a, b]; b is removed and put
        // back at the front, and "b,a," is saved. Blank entries are skipped when the string is
        // rebuilt.
        String[] tmpHistory = Pref.getString(this, "class_historicalrecords", "").split(",");
        int i = 0;
        ArrayList<String> history = new ArrayList<>(Arrays.asList(tmpHistory));
        if (history.size() > 0) {
            for (i = 0; i < history.size(); i++) {
                if (searchInfo.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            history.add(0, searchInfo);
        }
        if (history.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (i = 0; i < history.size(); i++) {
                if (StringUtils.isNotBlank(history.get(i)))
                    sb.append(history.get(i) + ",");
            }
            Pref.putString(this, "class_historicalrecords",
                    sb.toString());
        } else {
            Pref.putString(this, "class_historicalrecords", searchInfo
                    + ",");
        }
        // Reloads the history fragment so it shows the new order.
        classHistoricalRecordsFragment.initData();
    }


}
