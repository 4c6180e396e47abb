// Stand-in for TakePhoto 4.x (com.jph.takephoto): not the real library, only what this app uses.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

/**
 * Starts the gallery or the camera and reports the picked pictures to a {@link TakeResultListener}.
 * The host forwards onCreate, onSaveInstanceState and onActivityResult. Cropping and compressing
 * are not part of this stand-in: pictures are delivered as they were picked or shot.
 */
public interface TakePhoto {

	/** Picks one picture from the gallery. */
	void onPickFromGallery();

	/** Picks up to {@code limit} pictures from the gallery (one on systems without multi-select). */
	void onPickMultiple(int limit);

	/** Shoots a picture with the camera into {@code outPutUri} (a file:// or content:// Uri). */
	void onPickFromCapture(Uri outPutUri);

	void onCreate(Bundle savedInstanceState);

	void onSaveInstanceState(Bundle outState);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	interface TakeResultListener {
		void takeSuccess(TResult result);

		void takeFail(TResult result, String msg);

		void takeCancel();
	}
}
