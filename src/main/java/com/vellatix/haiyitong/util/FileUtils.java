/*
 * Maps a Uri to a readable path in layers: getPath sorts document URIs by authority, then falls
 * back on the content and file schemes. Each provider lookup goes through getDataColumn, and when
 * that yields nothing, copyToCache streams the bytes into the cache folder. Calls share no state,
 * but a cached copy outlives the call, and a later copy with the same display name overwrites it.
 */
package com.vellatix.haiyitong.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a picker returns into a file path. getPath knows the document URIs of the storage,
 * downloads and media providers (API 19 and later); getRealPathFromURI reads the media store's data
 * column of a plain content URI. When a provider gives no path, the content is copied into the
 * app's cache under its display name and that copy's path is returned.
 */
public class FileUtils {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// Document URIs exist only from KITKAT on; older systems and other URIs skip straight to
		// the scheme checks below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.externalstorage.documents".equals(authority)) {
				String[] split = docId.split(":");
				// A docId of "primary:DCIM/a.jpg" splits into {"primary", "DCIM/a.jpg"} and
				// becomes the external storage root plus "/DCIM/a.jpg"; other volume ids fall
				// through to the copy.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				if (docId.startsWith("raw:")) {
					// A "raw:" id already holds the full path: "raw:/sdcard/Download/a.pdf" gives
					// "/sdcard/Download/a.pdf".
					return docId.substring(4);
				}
				try {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
					String path = getDataColumn(context, contentUri, null, null);
					if (!TextUtils.isEmpty(path)) {
						return path;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null && split.length > 1) {
					// "image:42" is looked up as _id 42 in the images table; the length check
					// skips ids with no colon.
					String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
					if (!TextUtils.isEmpty(path)) {
						return path;
					}
				}
			}
			// Reached by every document URI whose lookup failed or whose authority is not one of
			// the three above.
			return copyToCache(context, uri);
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getRealPathFromURI(context, uri);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Any other scheme, such as http, gives null.
		return null;
	}

	public static String getRealPathFromURI(Context context, Uri contentUri) {
		if (contentUri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(contentUri.getScheme())) {
			return contentUri.getPath();
		}
		// No selection, so the first row of the URI's own query supplies the path.
		String path = getDataColumn(context, contentUri, null, null);
		if (TextUtils.isEmpty(path)) {
			path = copyToCache(context, contentUri);
		}
		return path;
	}

	/**
	 * Returns the _data value of the first row, or null when the query fails, returns no rows or
	 * lacks the column; the cursor is closed on every path.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				// getColumnIndex returns -1 when the provider does not expose the column.
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Copies the content behind uri into the cache folder, keeping its display name so the file
	 * extension survives.
	 */
	private static String copyToCache(Context context, Uri uri) {
		String name = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Index 0 is DISPLAY_NAME, the only projected column.
				name = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (name != null) {
			// Keeps only the last path segment, so "a/b.jpg" becomes "b.jpg" and the file lands
			// directly in the cache folder.
			name = new File(name).getName();
		}
		if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
			// The fallback name has no extension.
			name = String.valueOf(System.currentTimeMillis());
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// Some providers return null rather than throwing.
			if (in == null) {
				return null;
			}
			File file = new File(context.getCacheDir(), name);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
