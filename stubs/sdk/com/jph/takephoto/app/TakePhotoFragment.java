// Stand-in for TakePhoto 4.x (com.jph.takephoto): not the real library, only what this app uses.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.jph.takephoto.model.TResult;

/**
 * Support Fragment that owns a {@link TakePhoto}; the gallery/camera is started from the fragment,
 * so the result comes back to its onActivityResult. Subclasses override takeSuccess/takeFail/
 * takeCancel; the defaults only log.
 */
public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {
	private static final String TAG = TakePhotoFragment.class.getName();
	private TakePhoto takePhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getTakePhoto().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		getTakePhoto().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
