package com.vellatix.haiyitong.util;

import android.widget.ImageView;

/**
 * Shows a picked local picture in an image view.
 */
public class ImageLoaderUtil {

	public static void displayImage(ImageView imageView, String path) {
		ImageUtil.setPic(imageView, path);
	}
}
