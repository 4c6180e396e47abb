package com.vellatix.haiyitong.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.vellatix.haiyitong.view.FastBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: watermarking, blurring, writing to a file or to the gallery, and loading a
 * bitmap from a URL.
 */
public class DealwithPhoto {
	/** Folder name of the app's pictures in the public gallery. */
	private static final String GALLERY_FOLDER = "haiyitong";

	/**
	 * Returns a new bitmap: src with the watermark in its lower right corner. The watermark is
	 * scaled to a quarter of src's width, keeping its proportions, and kept off the edges by a
	 * fortieth of that width. src itself is left as it is.
	 */
	public static Bitmap createWaterMask(Context context, Bitmap src, Bitmap watermark) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		if (watermark != null && watermark.getWidth() > 0) {
			int markWidth = width / 4;
			int markHeight = markWidth * watermark.getHeight() / watermark.getWidth();
			int margin = width / 40;
			Rect dst = new Rect(width - markWidth - margin, height - markHeight - margin, width - margin, height - margin);
			canvas.drawBitmap(watermark, null, dst, null);
		}
		return result;
	}

	/**
	 * Blurs bitmap with the given radius (stack blur of view.FastBlur), into a new bitmap.
	 */
	public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
		return FastBlur.doBlur(bitmap, radius, false);
	}

	/**
	 * Writes bitmap as a JPEG into the app's pictures folder under a new name and returns the file,
	 * or null when it could not be written.
	 */
	public static File getFile(Context context, Bitmap bitmap) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Downloads the image at url. Called on the main thread, the download runs on a worker thread
	 * that this waits for, since the network may not be used from the main thread. Returns null
	 * when the image cannot be loaded.
	 */
	public static Bitmap returnBitmap(final String url) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return download(url);
		}
		final Bitmap[] result = new Bitmap[1];
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				result[0] = download(url);
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result[0];
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Saves bitmap as a JPEG into the public gallery (Pictures/haiyitong) and tells the media
	 * scanner about it. Returns whether it was saved.
	 */
	public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		OutputStream out = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + GALLERY_FOLDER);
				Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				if (uri == null) {
					return false;
				}
				out = context.getContentResolver().openOutputStream(uri);
				if (out == null) {
					return false;
				}
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GALLERY_FOLDER);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			out = new FileOutputStream(file);
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			// 通知图库更新
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(file));
			context.sendBroadcast(intent);
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
