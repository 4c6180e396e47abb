// Stand-in for TakePhoto 4.x (com.jph.takephoto): not the real library, only what this app uses.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches the system gallery or camera from an activity or a support fragment, and turns the
 * returned Uri(s) into file paths for the listener. Pictures a provider only offers as a stream
 * (documents, cloud, FileProvider Uris) are copied into the app's cache directory first.
 * A file:// capture Uri is handed to the camera through a FileProvider on Android 7+, under the
 * authority "<package>.fileprovider" (as the real library does).
 */
public class TakePhotoImpl implements TakePhoto {
	private static final String TAG = "TakePhotoImpl";
	private static final int RC_PICK_PICTURE_FROM_CAPTURE = 1003;
	private static final int RC_PICK_PICTURE_FROM_GALLERY = 1005;
	private static final int RC_PICK_MULTIPLE = 1008;
	private static final String KEY_OUT_PUT_URI = "com.jph.takephoto.outPutUri";
	private static final String KEY_LIMIT = "com.jph.takephoto.limit";

	private final Activity activity;
	private final Fragment fragment;
	private final TakeResultListener listener;
	/** Where the camera was asked to write, as the caller gave it. */
	private Uri outPutUri;
	private int limit = 1;
	private int copyCount;

	public TakePhotoImpl(Activity activity, TakeResultListener listener) {
		this.activity = activity;
		this.fragment = null;
		this.listener = listener;
	}

	public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
		this.activity = null;
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			outPutUri = savedInstanceState.getParcelable(KEY_OUT_PUT_URI);
			limit = savedInstanceState.getInt(KEY_LIMIT, 1);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(KEY_OUT_PUT_URI, outPutUri);
		outState.putInt(KEY_LIMIT, limit);
	}

	@Override
	public void onPickFromGallery() {
		limit = 1;
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		start(RC_PICK_PICTURE_FROM_GALLERY, pick, getContentIntent(false));
	}

	@Override
	public void onPickMultiple(int limit) {
		this.limit = limit;
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Here several pictures are picked with the system ACTION_GET_CONTENT picker and
		// EXTRA_ALLOW_MULTIPLE, and a single-choice ACTION_PICK is the fallback when no app
		// handles that. TakePhoto itself opens its bundled album-select screen, which can enforce
		// limit during selection. In this stub the picker is never told the limit, so the loop in
		// onActivityResult applies it afterwards by dropping the extra ClipData items.
		start(RC_PICK_MULTIPLE, getContentIntent(limit != 1), pick);
	}

	@Override
	public void onPickFromCapture(Uri outPutUri) {
		this.outPutUri = outPutUri;
		Uri target = outPutUri;
		if (ContentResolver.SCHEME_FILE.equals(outPutUri.getScheme())) {
			File file = new File(outPutUri.getPath());
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Context context = getContext();
				try {
					target = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
				} catch (IllegalArgumentException e) {
					fail(new ArrayList<TImage>(), "无法访问拍照保存路径：" + e.getMessage());
					return;
				}
			}
		}
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, target);
		capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		start(RC_PICK_PICTURE_FROM_CAPTURE, capture);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_PICK_PICTURE_FROM_CAPTURE && requestCode != RC_PICK_PICTURE_FROM_GALLERY
				&& requestCode != RC_PICK_MULTIPLE) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.takeCancel();
			return;
		}
		List<Uri> uris = new ArrayList<Uri>();
		if (requestCode == RC_PICK_PICTURE_FROM_CAPTURE) {
			if (outPutUri != null) {
				uris.add(outPutUri);
			}
		} else if (data != null) {
			ClipData clip = data.getClipData();
			if (requestCode == RC_PICK_MULTIPLE && clip != null) {
				for (int i = 0; i < clip.getItemCount() && (limit <= 0 || uris.size() < limit); i++) {
					if (clip.getItemAt(i).getUri() != null) {
						uris.add(clip.getItemAt(i).getUri());
					}
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
		}
		ArrayList<TImage> images = new ArrayList<TImage>();
		if (uris.isEmpty()) {
			fail(images, "没有获取到图片");
			return;
		}
		for (Uri uri : uris) {
			String path = resolvePath(uri);
			if (path == null || !new File(path).exists()) {
				fail(images, requestCode == RC_PICK_PICTURE_FROM_CAPTURE ? "拍照失败，没有找到照片文件" : "无法读取所选图片：" + uri);
				return;
			}
			images.add(TImage.of(path));
		}
		listener.takeSuccess(TResult.of(images));
	}

	private Intent getContentIntent(boolean multiple) {
		Intent content = new Intent(Intent.ACTION_GET_CONTENT);
		content.setType("image/*");
		content.addCategory(Intent.CATEGORY_OPENABLE);
		if (multiple) {
			content.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		return content;
	}

	/**
	 * Starts the first intent some app can handle.
	 */
	private void start(int requestCode, Intent... candidates) {
		for (Intent intent : candidates) {
			try {
				if (fragment != null) {
					fragment.startActivityForResult(intent, requestCode);
				} else {
					activity.startActivityForResult(intent, requestCode);
				}
				return;
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "no activity for " + intent, e);
			} catch (SecurityException e) {
				fail(new ArrayList<TImage>(), "没有权限：" + e.getMessage());
				return;
			}
		}
		fail(new ArrayList<TImage>(), "没有找到可用的应用");
	}

	private void fail(ArrayList<TImage> images, String msg) {
		listener.takeFail(TResult.of(images), msg);
	}

	private Context getContext() {
		return activity != null ? activity : fragment.getActivity();
	}

	/**
	 * A readable file path for the Uri: file:// as is, content:// through the media _data column
	 * when that file is readable, otherwise a copy of the stream in the cache directory.
	 */
	private String resolvePath(Uri uri) {
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			String path = queryDataColumn(uri);
			if (path != null && new File(path).canRead()) {
				return path;
			}
			return copyToCache(uri);
		}
		return null;
	}

	private String queryDataColumn(Uri uri) {
		Cursor cursor = null;
		try {
			cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			// Providers without a _data column refuse the projection; the stream copy covers them.
			Log.d(TAG, "no _data for " + uri + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private String copyToCache(Uri uri) {
		Context context = getContext();
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir = new File(dir, "takephoto");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ContentResolver resolver = context.getContentResolver();
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
		File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (copyCount++) + "."
				+ (extension != null ? extension : "jpg"));
		InputStream in = null;
		OutputStream os = null;
		try {
			in = resolver.openInputStream(uri);
			if (in == null) {
				return null;
			}
			os = new FileOutputStream(out);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
			return out.getAbsolutePath();
		} catch (IOException | SecurityException e) {
			Log.w(TAG, "copy of " + uri + " failed", e);
			out.delete();
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(os);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
