package com.vellatix.haiyitong.view;

/**
 * Pull-to-refresh callbacks (onRefresh, onLoadMore) of an XListView; implementers are passed to
 * XListView.setXListViewListener.
 */
public interface RefreshListener extends XListView.IXListViewListener {
}
