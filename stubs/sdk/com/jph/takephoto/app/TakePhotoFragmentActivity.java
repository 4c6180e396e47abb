// Stand-in for TakePhoto 4.x (com.jph.takephoto): not the real library, only what this app uses.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.jph.takephoto.model.TResult;

/**
 * FragmentActivity that owns a {@link TakePhoto} and receives its results. Subclasses override
 * takeSuccess/takeFail/takeCancel; the defaults only log.
 */
public class TakePhotoFragmentActivity extends FragmentActivity implements TakePhoto.TakeResultListener {
	private static final String TAG = TakePhotoFragmentActivity.class.getName();
	private TakePhoto takePhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getTakePhoto().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		getTakePhoto().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		getTakePhoto().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public TakePhoto getTakePhoto() {
		if (takePhoto == null) {
			takePhoto = new TakePhotoImpl(this, this);
		}
		return takePhoto;
	}

	@Override
	public void takeSuccess(TResult result) {
		Log.i(TAG, "takeSuccess：" + result.getImage().getOriginalPath());
	}

	@Override
	public void takeFail(TResult result, String msg) {
		Log.i(TAG, "takeFail:" + msg);
	}

	@Override
	public void takeCancel() {
		Log.i(TAG, "takeCancel");
	}
}
