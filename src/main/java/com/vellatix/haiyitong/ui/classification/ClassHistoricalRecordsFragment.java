/*
 * Shows the classification search history kept in preferences as a single comma-separated string
 * under "class_historicalrecords". initData splits and filters that string into hislist, and
 * paintSearch shows it through a SearchHistoryAdapter. Tapping an entry forwards its text to the
 * host activity, which must be a SearchClassificationActivity. The delete icon blanks the stored
 * string and hides the list.
 */
package com.vellatix.haiyitong.ui.classification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kj_frameforandroid.ui.BindView;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.adapter.SearchHistoryAdapter;
import com.vellatix.haiyitong.lxbase.LXFragment;
import com.vellatix.haiyitong.util.Pref;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 分类搜索的历史记录
 */
public class ClassHistoricalRecordsFragment extends LXFragment {
    @BindView(click = true, id = R.id.Img_search_del)
    ImageView mImgSearchDel;
    @BindView(id = R.id.select_searchhistory_LV)
    ListView mSelectSearchhistoryLV;
    private SearchHistoryAdapter mAdapter;
    private String history;
    private StringBuffer hisBuffer = new StringBuffer();
    private List<String> hislist = new ArrayList<>();
    private String[] tmphistory = new String[]{};
    private ClassificationFragment mainFragment = new ClassificationFragment();

    @BindView(id = R.id.no_history_txt)
    TextView mNoHistoryTxt;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.class_historicalrecords_layout, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // hislist is handed to the adapter, so it is cleared and refilled rather than replaced.
        hislist.clear();
        String historytmp;
        try {
            history = Pref.getString(getActivity(), "class_historicalrecords", null);
            if (history != null) {
                hisBuffer.append(history);
                if (StringUtils.isNotBlank(history)) {
                    // A blank string is not split; blank entries stay out of the list.
                    tmphistory = history.split(",");
                } else {
                    tmphistory = new String[]{};
                }
                int les = tmphistory.length;
                if (les > 0) {
                    // The i <= 10 bound keeps at most eleven entries (indices 0 to 10).
                    for (int i = 0; i < les && i <= 10; i++) {
                        historytmp = tmphistory[i];
                        // Skips empty entries and the literal text "null". Example: "a,,null,b"
                        // gives [a, b].
                        if (StringUtils.isNotBlank(historytmp) && !"null".equals(historytmp)) {
                            hislist.add(tmphistory[i]);
                        }
                    }
                    // Runs whenever the split produced any token, even if every token was filtered
                    // out. With no stored value the views keep their layout defaults.
                    paintSearch(hislist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态填充历史记录
     */
    private void paintSearch(List<String> hislist) {
        mImgSearchDel.setVisibility(View.VISIBLE);
        mSelectSearchhistoryLV.setVisibility(View.VISIBLE);
        mNoHistoryTxt.setVisibility(View.GONE);

        // The adapter is created only once; later calls push the new list into the existing one.
        if (mSelectSearchhistoryLV.getAdapter() == null) {
            mAdapter = new SearchHistoryAdapter(getActivity(), hislist);
            mSelectSearchhistoryLV.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final String content) {
                    ((SearchClassificationActivity) getActivity()).searchInfo(content);
                }
            });
        } else {
            mAdapter.update(hislist);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.Img_search_del:
                delSearchHistory();
                break;
            default:
                break;
        }
    }

    private void delSearchHistory() {
        // Stores an empty string rather than removing the key, so the next initData finds a blank
        // value and shows no entries. hislist itself is not cleared here.
        Pref.putString(getActivity(), "class_historicalrecords", "");
        mImgSearchDel.setVisibility(View.GONE);
        mSelectSearchhistoryLV.setVisibility(View.GONE);
        mNoHistoryTxt.setVisibility(View.VISIBLE);
    }
}
