// Stand-in for Hongyang FlowLayout (com.zhy.view.flowlayout): not the real library, only what this app uses.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of checkable tags built from a {@link TagAdapter}. A tap toggles the tag (respecting
 * the max_select layout attribute: -1 unlimited, the default; 1 moves the single selection), fires
 * {@link OnSelectListener#onSelected(Set)}, then {@link OnTagClickListener#onTagClick}.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	private TagAdapter mTagAdapter;
	/**
	 * This is only set from the max_select attribute in this stub; the library's TagFlowLayout
	 * also lets code change it through setMaxSelectCount.
	 */
	private int mSelectedMax = -1;
	/**
	 * The selected positions live only in this set, unlike the library, which saves and restores
	 * them with the view's instance state.
	 */
	private final Set<Integer> mSelectedView = new HashSet<Integer>();
	private OnSelectListener mOnSelectListener;
	private OnTagClickListener mOnTagClickListener;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The library's own attribute (app:max_select); read by name, as no styleable is shipped.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if ("max_select".equals(attrs.getAttributeName(i))) {
				mSelectedMax = attrs.getAttributeIntValue(i, -1);
			}
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		mOnTagClickListener = onTagClickListener;
	}

	public void setAdapter(TagAdapter adapter) {
		mTagAdapter = adapter;
		mTagAdapter.setOnDataChangedListener(this);
		mSelectedView.clear();
		changeAdapter();
	}

	@Override
	public void onChanged() {
		mSelectedView.clear();
		changeAdapter();
	}

	@SuppressWarnings("unchecked")
	private void changeAdapter() {
		removeAllViews();
		TagAdapter adapter = mTagAdapter;
		Set<Integer> preChecked = adapter.getPreCheckedList();
		int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics()));
		for (int i = 0; i < adapter.getCount(); i++) {
			View tagView = adapter.getView(this, i, adapter.getItem(i));
			final TagView tagViewContainer = new TagView(getContext());
			tagView.setDuplicateParentStateEnabled(true);
			if (tagView.getLayoutParams() != null) {
				tagViewContainer.setLayoutParams(tagView.getLayoutParams());
			} else {
				MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(margin, margin, margin, margin);
				tagViewContainer.setLayoutParams(lp);
			}
			tagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			tagViewContainer.addView(tagView);
			addView(tagViewContainer);
			if (preChecked.contains(i)) {
				tagViewContainer.setChecked(true);
				mSelectedView.add(i);
			}
			final int position = i;
			tagViewContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doSelect(tagViewContainer, position);
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this);
					}
				}
			});
		}
	}

	private void doSelect(TagView child, int position) {
		if (!child.isChecked()) {
			if (mSelectedMax == 1 && mSelectedView.size() == 1) {
				Integer preIndex = mSelectedView.iterator().next();
				((TagView) getChildAt(preIndex)).setChecked(false);
				mSelectedView.remove(preIndex);
			} else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
				return;
			}
			child.setChecked(true);
			mSelectedView.add(position);
		} else {
			child.setChecked(false);
			mSelectedView.remove(position);
		}
		if (mOnSelectListener != null) {
			mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
		}
	}
}
