/*
 * Suggests past product searches while the user types. The saved history is split at commas into
 * SearchAutoData entries kept in mOriginalValues. performFiltering copies the matching entries
 * into mObjects, which is all that the list shows. Entries are read only in RecinitSearchHistory,
 * so it has to be called again after the saved history changes.
 */
package com.vellatix.haiyitong.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.RecommendActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索历史的自动提示列表
 * The history is the comma-separated string RecommendActivity keeps under SEARCH_HISTORY_REC,
 * newest first. performFiltering shows the entries that contain the typed text; each row's
 * arrow passes its SearchAutoData (as the view's tag) to the click listener.
 */
public class SearchAutoAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Most rows shown; a negative value shows all of them.
	 */
	private int mMaxMatch;
	private View.OnClickListener mOnClickListener;
	private List<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
	private List<SearchAutoData> mObjects = new ArrayList<SearchAutoData>();

	public SearchAutoAdapter(Context context, int maxMatch, View.OnClickListener onClickListener) {
		this.mContext = context;
		this.mMaxMatch = maxMatch;
		this.mOnClickListener = onClickListener;
		RecinitSearchHistory();
	}

	/**
	 * 重新读取搜索历史，并显示全部
	 */
	public void RecinitSearchHistory() {
		// The same constant names both the preferences file and the key inside it. A missing value
		// reads as an empty string and so produces no entries.
		SharedPreferences sp = mContext.getSharedPreferences(RecommendActivity.SEARCH_HISTORY_REC, Context.MODE_PRIVATE);
		String history = sp.getString(RecommendActivity.SEARCH_HISTORY_REC, "");
		mOriginalValues = new ArrayList<SearchAutoData>();
		// Pieces left empty by doubled or trailing commas are skipped; for example, "a,,b," yields
		// only a and b.
		for (String s : history.split(",")) {
			if (!TextUtils.isEmpty(s)) {
				SearchAutoData data = new SearchAutoData();
				data.setContent(s);
				mOriginalValues.add(data);
			}
		}
		// Passing null shows every entry, up to the mMaxMatch limit.
		performFiltering(null);
	}

	/**
	 * 按输入内容过滤历史记录（不区分大小写）；空内容显示全部
	 */
	public void performFiltering(CharSequence prefix) {
		List<SearchAutoData> values = new ArrayList<SearchAutoData>();
		// Both sides are lower-cased, so the contains test ignores case; for example, typing "Tea"
		// matches "green tea". Because the test is contains rather than startsWith, a match can
		// sit anywhere in the entry.
		String prefixString = prefix == null ? "" : prefix.toString().toLowerCase();
		for (SearchAutoData data : mOriginalValues) {
			// The limit is checked before each entry is looked at, so with mMaxMatch 3 the first
			// three matches in history order are kept and the later entries are not examined.
			if (mMaxMatch >= 0 && values.size() >= mMaxMatch) {
				break;
			}
			if (prefixString.length() == 0 || data.getContent().toLowerCase().contains(prefixString)) {
				values.add(data);
			}
		}
		// A fresh list is assigned instead of changing mObjects in place, so getCount and getView
		// always see one complete result.
		mObjects = values;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching the row keeps the layout's own size
			// attributes.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_auto, parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.search_auto_content_tv);
			holder.addButton = (ImageView) convertView.findViewById(R.id.search_auto_add_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchAutoData data = mObjects.get(position);
		holder.content.setText(data.getContent());
		// The tag and listener are set on every bind, so a recycled row's arrow always carries the
		// entry it shows now.
		holder.addButton.setTag(data);
		holder.addButton.setOnClickListener(mOnClickListener);
		return convertView;
	}

	private static class ViewHolder {
		TextView content;
		ImageView addButton;
	}
}
