package com.vellatix.haiyitong;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jph.takephoto.app.TakePhotoFragment;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;

/**
 * 可拍照/选图的Fragment基类，与 BaseFragment 相同，只是建立在 TakePhotoFragment 之上
 */
public abstract class BaseTakePhotoFragment extends TakePhotoFragment implements HttpCallBack {
    protected HttpClient mHttpClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The client is set before initNetDate runs, so subclasses can use it there. A new one is
        // made each time the view is created.
        mHttpClient = HttpClientManager.newInstance();
        initNetDate();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract void initNetDate();

    /**
     * These callbacks are empty so subclasses override only the ones they need.
     */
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
