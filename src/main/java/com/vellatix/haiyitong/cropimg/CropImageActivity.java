package com.vellatix.haiyitong.cropimg;

import android.app.Activity;
import android.content.Intent;

/**
 * The crop screen of ClipImageActivity with a title above the picture; the cropped file's path
 * comes back in the "crop_image" extra.
 */
public class CropImageActivity extends ClipImageActivity {

	private static final String EXTRA_TITLE = "title";

	public static void startActivity(Activity activity, String path, int requestCode, String title) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra(EXTRA_PATH, path);
		intent.putExtra(EXTRA_TITLE, title);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected String getScreenTitle() {
		return getIntent().getStringExtra(EXTRA_TITLE);
	}
}
