// Stand-in for Android-PullToRefresh 2.1.x (com.handmark.pulltorefresh.library): not the real library, only what this app uses.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh container whose refreshable view is a {@link HeadGridView}. The layout's
 * GridView attributes (numColumns, spacing, selector...) are passed on to it.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new HeadGridView(context, attrs);
	}
}
