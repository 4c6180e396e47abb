package com.vellatix.haiyitong.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the app's H5 pages: JavaScript and DOM storage on, and a page's file input can be
 * answered with a new photo or a picture from the gallery. The choice opens the camera (asking
 * for the camera permission first when needed, request TYPE_REQUEST_PERMISSION) or the gallery;
 * the hosting activity passes the results back: onActivityCallBack for TYPE_CAMERA /
 * TYPE_GALLERY, setUploadCallDadte for a cancelled or empty result, toCamera once the permission
 * request has been answered.
 */
public class CommonWebview extends WebView {

	public static final int TYPE_REQUEST_PERMISSION = 3001;
	public static final int TYPE_CAMERA = 3002;
	public static final int TYPE_GALLERY = 3003;

	/** The page's pending file request (Android 5.0 and later), answered once. */
	private static ValueCallback<Uri[]> mUploadCallbackAboveL;
	/** The page's pending file request before Android 5.0. */
	private static ValueCallback<Uri> mUploadMessage;
	/** Activity that shows the page; it starts the camera and gallery and gets their results. */
	private static Activity mActivity;
	/** Where the camera writes the photo of the pending request. */
	private static Uri mCameraUri;

	public CommonWebview(Context context) {
		super(context);
		init(context);
	}

	public CommonWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				setUploadCallDadte();
				mUploadCallbackAboveL = filePathCallback;
				showChooser();
				return true;
			}

			/** Called instead of onShowFileChooser before Android 5.0 (not in the public API). */
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				setUploadCallDadte();
				mUploadMessage = uploadMsg;
				showChooser();
			}
		});
	}

	/** Asks whether to take a photo or pick one; backing out of the question cancels the request. */
	private void showChooser() {
		new AlertDialog.Builder(getContext())
				.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
									!= PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions(mActivity,
										new String[]{Manifest.permission.CAMERA}, TYPE_REQUEST_PERMISSION);
							} else {
								toCamera();
							}
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							mActivity.startActivityForResult(intent, TYPE_GALLERY);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						setUploadCallDadte();
					}
				})
				.show();
	}

	/**
	 * Opens the camera for the pending file request; the photo goes to a new entry in the media
	 * store. When the camera can't be started the request is cancelled.
	 */
	public static void toCamera() {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
			mActivity.startActivityForResult(intent, TYPE_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			setUploadCallDadte();
		}
	}

	/**
	 * Answers the pending file request: with the camera's photo when isCamera, else with uri.
	 */
	public void onActivityCallBack(boolean isCamera, Uri uri) {
		Uri result = isCamera ? mCameraUri : uri;
		if (mUploadCallbackAboveL != null) {
			mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
			mUploadCallbackAboveL = null;
		}
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		mCameraUri = null;
	}

	/**
	 * Answers the pending file request with nothing (cancelled), so the page can ask again.
	 */
	public static void setUploadCallDadte() {
		if (mCameraUri != null) {
			mActivity.getContentResolver().delete(mCameraUri, null, null);
			mCameraUri = null;
		}
		if (mUploadCallbackAboveL != null) {
			mUploadCallbackAboveL.onReceiveValue(null);
			mUploadCallbackAboveL = null;
		}
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}
}
