/*
 * Base fragment that is its own HttpCallBack. On view creation it casts the host to LXActivity,
 * creates a separate HttpClient for this fragment and keeps the inflater, then leaves inflation to
 * SupportFragment. The callbacks do nothing except success, which marks requestDataState as
 * finished; subclasses override them to handle results.
 */
package com.vellatix.haiyitong.lxbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kj_frameforandroid.ui.SupportFragment;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;

public abstract class LXFragment extends SupportFragment implements
		HttpCallBack {
	protected LayoutInflater inflater;
	public LXActivity context;
	protected int requestDataState = LXActivity.NO_REQUEST;// 数据请求状态, 有助于填充layout
	protected HttpClient mHttpClient;
	public boolean sign1True=true;
	public boolean sign2True=true;
	public boolean sign1false=false;
	public boolean sign2false=false;
	protected  int windowState=1;
	protected  boolean servicemessage=true;
	private SupportFragment currentSupportFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be an LXActivity, or this cast throws ClassCastException.
		context = (LXActivity) getActivity();
		mHttpClient = HttpClientManager.newInstance();
		this.inflater = inflater;
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void onHttpStart(String url, String sign) {
	}

	@Override
	public void onHttpCompleted(String url, String sign) {
	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
		requestDataState = LXActivity.FINISH_REQUEST;
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {
	}

}
