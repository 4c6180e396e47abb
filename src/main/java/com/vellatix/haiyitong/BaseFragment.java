/*
 * Base for fragments that make network requests: when the view is created it records the host
 * activity, makes a fresh HttpClient and then calls the subclass's initNetDate hook. The
 * HttpCallBack methods are empty, so subclasses override only the ones they need.
 */
package com.vellatix.haiyitong;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements HttpCallBack {
    protected Activity mContext;
    protected HttpClient mHttpClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, so returning to this fragment from the back stack builds a
        // new client and fires initNetDate again.
        mContext = getActivity();
        mHttpClient = HttpClientManager.newInstance();
        initNetDate();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract void initNetDate();

    @Override
    public void onHttpStart(String url, String sign) {

    }

    @Override
    public void onHttpSuccess(String url, String result, String sign) {

    }

    @Override
    public void onHttpFail(String url, String errorMessage, String sign) {

    }

    @Override
    public void onHttpCompleted(String url, String sign) {

    }
}
