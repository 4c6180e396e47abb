/*
 * Renders one recommendation image from fragment arguments. It shows a play icon when a non-blank
 * video URL is given and loads the picture unless flag is "1". A tap opens
 * BrowsePicAndVideoActivity with the serialized picture info string and this page's position as
 * "index".
 */
package com.vellatix.haiyitong.ui.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellatix.haiyitong.BaseFragment;
import com.vellatix.haiyitong.BrowsePicAndVideoActivity;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.ImageUtil;
import com.vellatix.haiyitong.util.StringUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 推荐图片
 *
 */
public class ImageFragment extends BaseFragment {

    private List<String> imgList;
    private String mPicUrlInfoListString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_home_recommeniv, null);

        final ImageView img = (ImageView) view.findViewById(R.id.img);
        ImageView img_play = (ImageView) view.findViewById(R.id.img_play);
        String imgUrl = getArguments().getString("imgUrl");
        final String positon = getArguments().getString("positon");
        final String videoUrl = getArguments().getString("videoUrl");
        String flag = getArguments().getString("flag");
        // Read only to decide whether a tap opens the browser. An empty list makes taps do
        // nothing.
        imgList = (List<String>) getArguments().getSerializable("imglist");
        // 推荐图片：列表传值
        mPicUrlInfoListString = getArguments().getString("PicUrlInfo");

        // isNotBlank is already false for null, so the icon shows only for a URL with visible
        // characters.
        if (videoUrl != null && StringUtils.isNotBlank(videoUrl)) {
            img_play.setVisibility(View.VISIBLE);
        } else {
            img_play.setVisibility(View.GONE);
        }
        if (imgUrl != null && !"1".equals(flag)) {
            // The URL from subStringUrl gets the "!400" suffix and is requested at 650x650 with
            // moren as the placeholder.
            ImageUtil.showPhotoToImageView(getActivity(), 650, 650, img,
                    R.drawable.moren, StringUtil.subStringUrl(imgUrl) + "!400");
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CommonUtil.isFastDoubleClick reports as repeats within its 1.5 window
                // are dropped.
                if (CommonUtil.isFastDoubleClick(1.5f)) // 快速双击判断
                    return;
                if (imgList.size() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("PicUrlInfo", mPicUrlInfoListString);// 推荐图片：列表传值
                    // positon is parsed with Integer.valueOf, so a non-numeric value throws
                    // NumberFormatException.
                    intent.putExtra("index", Integer.valueOf(positon));
                    intent.setClass(getActivity(),
                            BrowsePicAndVideoActivity.class);
                    startActivity(intent);
                }
            }

        });
        // The superclass call runs after the view is built, and its return value is ignored.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initNetDate() {
    }
}
