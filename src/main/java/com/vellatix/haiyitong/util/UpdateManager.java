/*
 * Runs a one-shot app update. startDownload builds the progress dialog on the calling thread, then
 * starts a background thread that runs download. download streams apkUrl into apkFile and posts
 * DOWN_UPDATE, DOWN_OVER or DOWN_FAIL to a handler on the main looper. The handler moves the bar,
 * or dismisses the dialog and then installs or shows a failure toast. progress and interceptFlag
 * are the state shared across the two threads, hence volatile. startDownload must come first,
 * because it creates the dialog and views the handler touches.
 */
package com.vellatix.haiyitong.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vellatix.haiyitong.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app from apkUrl with a progress dialog, then starts its
 * installation. UpdateType "2" is a forced update: the dialog cannot be cancelled. Otherwise
 * backing out of the dialog stops the download.
 */
public class UpdateManager {
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;
	private static final String APK_NAME = "haiyitong.apk";

	private Context mContext;
	private String apkUrl;
	private File apkFile;
	private AlertDialog downloadDialog;
	private SeekBar mProgress;
	private TextView mProgressText;
	/**
	 * Written by the download thread and read by the handler on the main thread; holds the last
	 * whole percent posted.
	 */
	private volatile int progress;
	/**
	 * Set by the dialog's cancel listener; it ends the read loop and keeps DOWN_OVER from being
	 * sent.
	 */
	private volatile boolean interceptFlag = false;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_UPDATE:
					mProgress.setProgress(progress);
					mProgressText.setText(progress + "%");
					break;
				case DOWN_OVER:
					downloadDialog.dismiss();
					installApk();
					break;
				case DOWN_FAIL:
					downloadDialog.dismiss();
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	public void startDownload(String updateType) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (SeekBar) v.findViewById(R.id.progress);
		mProgressText = (TextView) v.findViewById(R.id.tv);
		TextView progressName = (TextView) v.findViewById(R.id.progress_name);
		progressName.setText("正在下载");
		mProgress.setEnabled(false);
		mProgress.setMax(100);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(v);
		downloadDialog = builder.create();
		downloadDialog.setCanceledOnTouchOutside(false);
		// Forced update: no cancel listener, so the download only ends when it finishes or fails.
		if ("2".equals(updateType)) {
			downloadDialog.setCancelable(false);
		} else {
			downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					interceptFlag = true;
				}
			});
		}
		downloadDialog.show();

		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is the fallback.
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = mContext.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Fixed name, so each download overwrites the previous package.
		apkFile = new File(dir, APK_NAME);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.connect();
			// This is -1 when the server sends no length; the length > 0 check then skips progress
			// and the bar stays at 0.
			int length = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(apkFile);
			long count = 0;
			byte[] buf = new byte[8192];
			int numread;
			while (!interceptFlag && (numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					// count is a long so count * 100 cannot overflow; e.g. 2,500,000 of 10,000,000
					// bytes gives 25.
					int newProgress = (int) (count * 100 / length);
					// Only a change of whole percent posts a message, so there are at most about
					// 100 posts rather than one per 8 KB buffer.
					if (newProgress != progress) {
						progress = newProgress;
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
				}
			}
			fos.flush();
			// After a cancel the partial file stays and nothing is posted; cancelling has already
			// dismissed the dialog.
			if (!interceptFlag) {
				mHandler.sendEmptyMessage(DOWN_OVER);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, a timeout included, ends with the dialog dismissed and the failure
			// toast.
			mHandler.sendEmptyMessage(DOWN_FAIL);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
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
	 * Hands the downloaded package to the system installer; on Android 7+ through the app's
	 * FileProvider ("<package>.fileprovider").
	 */
	private void installApk() {
		if (apkFile == null || !apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start even when mContext is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
