/*
 * Fragment that fills its area with a single image, loaded by Picasso from the "path" string in
 * its arguments, with a placeholder shown until loading finishes.
 */
package com.vellatix.haiyitong.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.R;
import com.squareup.picasso.Picasso;

public class Fragment_Big_Image extends BaseFragment {

    public ImageView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = (ImageView) inflater.inflate(R.layout.big_photo_iv, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The creator must set an arguments bundle with a "path" string.
        String path = getArguments().getString("path");
        Picasso.with(getActivity()).load(path).placeholder(R.drawable.moren).into(view);

        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initNetDate() {

    }

}
