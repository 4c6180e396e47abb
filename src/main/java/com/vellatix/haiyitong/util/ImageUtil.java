package com.vellatix.haiyitong.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jph.takephoto.app.TakePhoto;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.application.RongDemoApplication;
import com.vellatix.haiyitong.ui.mine.SetcllectionAccountActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image helpers: Picasso loading into views and targets, picking pictures through TakePhoto,
 * compressing and watermarking pictures before upload, and the first frame of a video as its cover.
 * Files this class writes go to the app's pictures folder (see initDir).
 */
public class ImageUtil {
	/** Longest side of a picture after compressAndAddWatermark. */
	private static final int MAX_UPLOAD_SIDE = 1280;
	/** JPEG quality of compressed pictures and video covers. */
	private static final int JPEG_QUALITY = 80;
	/** Longest side setPic decodes at when the view has no size yet. */
	private static final int MAX_PREVIEW_SIDE = 1024;

	/**
	 * Creates the folder for taken, compressed and cover pictures, and the folder that the
	 * collection accounts' QR pictures are written into.
	 */
	public static void initDir() {
		getImageDir();
		new File(SetcllectionAccountActivity.PATH_IMAGE).mkdirs();
	}

	private static File getImageDir() {
		Context context = RongDemoApplication.getAppContext();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Loads url into imageView, resized and centre-cropped to width × height when both are above
	 * 0. placeholderRes shows while loading, on failure and when there is no url. A url starting
	 * with "/" is a local file.
	 */
	public static void showPhotoToImageView(Context context, int width, int height, ImageView imageView,
			int placeholderRes, String url) {
		showPhotoToImageView(context, width, height, imageView, placeholderRes, url, null);
	}

	/**
	 * As above, with transformation (may be null) applied to the loaded bitmap.
	 */
	public static void showPhotoToImageView(Context context, int width, int height, ImageView imageView,
			int placeholderRes, String url, Transformation transformation) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(placeholderRes);
			return;
		}
		RequestCreator request = load(context, url).placeholder(placeholderRes).error(placeholderRes);
		if (width > 0 && height > 0) {
			request.resize(width, height).centerCrop();
		}
		if (transformation != null) {
			request.transform(transformation);
		}
		request.into(imageView);
	}

	/**
	 * Loads url into target, through transformation. placeholderRes is handed to the target while
	 * loading and on failure.
	 */
	public static void GetBitmap(Context context, Target target, int placeholderRes, String url,
			Transformation transformation) {
		if (TextUtils.isEmpty(url)) {
			target.onBitmapFailed(context.getResources().getDrawable(placeholderRes));
			return;
		}
		load(context, url).placeholder(placeholderRes).error(placeholderRes).transform(transformation).into(target);
	}

	private static RequestCreator load(Context context, String url) {
		if (url.startsWith("/")) {
			return Picasso.with(context).load(new File(url));
		}
		return Picasso.with(context).load(url);
	}

	/**
	 * Shows the local picture at path in imageView, decoded no larger than the view (or than 1024
	 * px on the longest side while the view has no size yet).
	 */
	public static void setPic(ImageView imageView, String path) {
		int targetW = imageView.getWidth();
		int targetH = imageView.getHeight();
		if (targetW <= 0 || targetH <= 0) {
			targetW = MAX_PREVIEW_SIDE;
			targetH = MAX_PREVIEW_SIDE;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, targetW, targetH);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
		int sample = 1;
		while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * Splits a path at its last dot: {"/a/b/photo", "jpg"}. Without a dot the second part is "".
	 */
	public static String[] splitPath(String path) {
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return new String[]{path, ""};
		}
		return new String[]{path.substring(0, dot), path.substring(dot + 1)};
	}

	/**
	 * Prepares a picture for upload: scales it down to at most 1280 px on the longest side, turns
	 * it upright as its EXIF orientation says, adds the watermark in the lower right corner and
	 * writes it to the pictures folder as "<name>_c.<ext>". Returns the new path, or path itself
	 * when the picture cannot be read or written.
	 */
	public static String compressAndAddWatermark(String path) {
		FileOutputStream out = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_UPLOAD_SIDE * 2) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return path;
			}
			Matrix matrix = new Matrix();
			float scale = Math.min(1f, (float) MAX_UPLOAD_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
			matrix.postScale(scale, scale);
			matrix.postRotate(exifRotation(path));
			Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			Context context = RongDemoApplication.getAppContext();
			Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.shuiyin);
			Bitmap result = DealwithPhoto.createWaterMask(context, scaled, watermark);

			String[] parts = splitPath(new File(path).getName());
			boolean png = "png".equalsIgnoreCase(parts[1]);
			String ext = TextUtils.isEmpty(parts[1]) ? "jpg" : parts[1];
			File file = new File(getImageDir(), parts[0] + "_c." + ext);
			out = new FileOutputStream(file);
			result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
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

	private static int exifRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Saves the first frame of the video at videoPath as a JPEG in the pictures folder and returns
	 * its path (the cover of a video upload), or "" when no frame can be read.
	 */
	public static String getImagePath(Context context, String videoPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		FileOutputStream out = null;
		try {
			retriever.setDataSource(videoPath);
			Bitmap frame = retriever.getFrameAtTime();
			if (frame == null) {
				return "";
			}
			File file = new File(getImageDir(), splitPath(new File(videoPath).getName())[0] + "_cover.jpg");
			out = new FileOutputStream(file);
			frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				retriever.release();
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The file path of a picked picture's Uri.
	 */
	public static String getPath(Uri uri, Context context) {
		return FileUtils.getPath(context, uri);
	}

	/**
	 * Opens the gallery to pick one picture; the result comes back to activity's onActivityResult
	 * with requestCode.
	 */
	public static void pickImage(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Shoots a picture into a new file of the pictures folder; the result comes to the host's
	 * takeSuccess. width and height ask for a crop to that size (0 = no crop) and maxSize for a
	 * compression limit (0 = none), but none of the three is passed on: TakePhoto is asked for
	 * neither a crop nor compression, so the picture comes back as shot.
	 */
	public static void takePhotoFromCamera(TakePhoto takePhoto, int width, int height, int maxSize) {
		File file = new File(getImageDir(), System.currentTimeMillis() + ".jpg");
		takePhoto.onPickFromCapture(Uri.fromFile(file));
	}

	/**
	 * Picks one picture from the gallery; width, height and maxSize as for takePhotoFromCamera.
	 */
	public static void takePhotoFromGallery(TakePhoto takePhoto, int width, int height, int maxSize) {
		takePhoto.onPickFromGallery();
	}

	/**
	 * Picks up to limit pictures from the gallery; width, height and maxSize as for
	 * takePhotoFromCamera.
	 */
	public static void takePhotosFromGallery(TakePhoto takePhoto, int width, int height, int limit, int maxSize) {
		takePhoto.onPickMultiple(limit);
	}
}
