// Stand-in for the in-house KJFrame copy com.example.kj_frameforandroid: not the real library, only what this app uses.
package com.example.kj_frameforandroid.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Support Fragment template: onCreateView inflates the root with {@link #inflaterView}, binds the
 * {@link BindView} fields, then calls {@link #initWidget()} and {@link #initData()}. Clicks on views
 * bound with click = true (or via {@link #bindView(int, boolean)}) go to {@link #widgetClick(View)}.
 */
public abstract class SupportFragment extends Fragment implements View.OnClickListener {

	protected View fragmentRootView;

	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentRootView = inflaterView(inflater, container, savedInstanceState);
		AnnotateUtil.initBindView(this, fragmentRootView);
		initWidget();
		initData();
		return fragmentRootView;
	}

	/** Looks up views and sets them up; runs before {@link #initData()}. */
	protected void initWidget() {
	}

	/** Fills the views with data; runs after {@link #initWidget()}. */
	protected void initData() {
	}

	/** Click on a view bound with click = true. */
	protected void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	protected View bindView(int id) {
		return fragmentRootView.findViewById(id);
	}

	protected View bindView(int id, boolean click) {
		View view = fragmentRootView.findViewById(id);
		if (click) {
			view.setOnClickListener(this);
		}
		return view;
	}
}
