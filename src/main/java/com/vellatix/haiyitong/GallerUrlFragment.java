/*
 * Single pager page that shows one image URL in a zoomable PhotoView. getInstance puts the URL in
 * the fragment arguments, and inflaterView reads it back when it builds the view.
 */
package com.vellatix.haiyitong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.vellatix.haiyitong.lxbase.LXFragment;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.view.UrlTouchImageView;

/**
 * 网络图片查看页面
 */
public class GallerUrlFragment extends LXFragment {
    private UrlTouchImageView iv;

    public static GallerUrlFragment getInstance(String ImaUrl) {
        Bundle mBundle = new Bundle();
        mBundle.putString("imaUrl", ImaUrl);
        GallerUrlFragment mGallerUrlFragment = new GallerUrlFragment();
        // Arguments are restored when the system recreates the fragment, so the URL survives where
        // a constructor field would not.
        mGallerUrlFragment.setArguments(mBundle);
        return mGallerUrlFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PhotoView pv = new PhotoView(context);
        ImageUtil.showPhotoToImageView(context, 0, 0, pv, R.drawable.no_photo, getArguments().getString("imaUrl"));
        pv.enable();
        pv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return pv;
    }
}
