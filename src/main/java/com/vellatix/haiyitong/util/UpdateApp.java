/*
 * Checks for a newer app version and, depending on the answer, offers an update. checkUpdate
 * stores the context and sends the current version name through HttpService.CheckVersion. A
 * successful response is parsed into Res. An UpdateType of "1" or "2" opens the upgrade dialog,
 * and any other non-blank type shows a "no new version" notice only when flag is 1. Type "2" acts
 * as a forced update: the dialog cannot be cancelled, and its Cancel button ends the process.
 * Choosing to update hands the download link to UpdateManager.
 */
package com.vellatix.haiyitong.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpService;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class UpdateApp {
	/**
	 * Assigned only in checkUpdate. noUpdate, update and doYouWantUpdate all read it, so calling
	 * them before checkUpdate passes a null context.
	 */
	private Context context = null;

	public void noUpdate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("结果");
		builder.setMessage("没有新版本");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void update(String url, String updateType) {
		UpdateManager mUpdateManager = new UpdateManager(context, url);
		mUpdateManager.startDownload(updateType);
	}

	/**
	 * 返回当前程序版本名
	 */
	private String getVersion() {
		// Returns null when the package manager cannot find this package; checkUpdate then sends
		// that null as the current version.
		PackageInfo pi;
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return pi.versionName;
	}

	/**
	 * 检查更新
	 * 
	 * @param con
	 *            上下文
	 * @param flag
	 *            为1时没有新版本也给出提示
	 */
	public void checkUpdate(Context con, final int flag) {
		context = con;
		HttpCallBack callBack = new HttpCallBack() {
			@Override
			public void onHttpStart(String url, String sign) {

			}

			@Override
			public void onHttpSuccess(String url, String result, String sign) {
				Res r;
				try {
					// A response that is not valid JSON for Res ends handling silently, with no
					// dialog shown.
					r = JSON.parseObject(result, Res.class);
				} catch (Exception e) {
					return;
				}
				// A null result or a blank UpdateType also shows nothing, even when flag is 1.
				if (r != null)
					if (StringUtils.isNotBlank(r.UpdateType)) {
						if (StringUtils.equals("1", r.UpdateType)
								|| StringUtils.equals("2", r.UpdateType))
							doYouWantUpdate(r);
						else if (flag == 1) {
							noUpdate();
						}
					}
			}

			@Override
			public void onHttpFail(String url, String errorMessage, String sign) {

			}

			@Override
			public void onHttpCompleted(String url, String sign) {

			}

		};
		// Only onHttpSuccess acts on the result; start, failure and completion callbacks do
		// nothing.
		HttpService.CheckVersion(null, getVersion(), "1", callBack, null);
	}

	public void doYouWantUpdate(final Res r) {
		View view = View.inflate(context, R.layout.upgrade_info, null);
		final Button btn_1 = (Button) view.findViewById(R.id.btn_1);
		final LinearLayout btn_2 = (LinearLayout) view.findViewById(R.id.btn_2);
		final ImageView img_cancel = (ImageView) view
				.findViewById(R.id.img_cancel);
		final Button OK = (Button) view.findViewById(R.id.ok);
		final Button Cancel = (Button) view.findViewById(R.id.cancel);
		// For type "2" the btn_2 panel is shown, btn_1 and the close icon are hidden, and Cancel
		// is relabelled goBack. Other types show btn_1 and the close icon instead. Listeners are
		// attached to all five views either way.
		if (StringUtils.equals("2", r.UpdateType)) {
			btn_1.setVisibility(View.GONE);
			btn_2.setVisibility(View.VISIBLE);
			img_cancel.setVisibility(View.GONE);
			Cancel.setText(R.string.goBack);
		} else {
			btn_1.setVisibility(View.VISIBLE);
			btn_2.setVisibility(View.GONE);
			img_cancel.setVisibility(View.VISIBLE);
		}
		TextView versionContent = (TextView) view
				.findViewById(R.id.tv_content);
		versionContent.setText(r.UpdateDesc);
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		final Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
		dialog.setCanceledOnTouchOutside(false);
		// Touching outside never closes the dialog, and the back key can close it only when
		// UpdateType is not "2".
		dialog.setCancelable(!StringUtils.equals("2", r.UpdateType));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams l = window.getAttributes();
		l.width = (WindowManager.LayoutParams.MATCH_PARENT);
		l.height = height;
		window.setAttributes(l);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		dialog.setContentView(view);
		dialog.show();

		// btn_1 and OK both start the download and then cancel the dialog.
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				update(r.DownLoadUrl, r.UpdateType);
				dialog.cancel();
			}
		});

		img_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				update(r.DownLoadUrl, r.UpdateType);
				dialog.cancel();
			}
		});
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeupdate(dialog, r);
			}
		});
	}

	/**
	 * Type "1" just dismisses the dialog. Any other type ends this app's own process through
	 * killProcess.
	 */
	private void closeupdate(Dialog dialog, Res r) {
		if (StringUtils.equals("1", r.UpdateType)) {
			dialog.dismiss();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			dialog.dismiss();
		}
	}

	/**
	 * Public fields that fastjson fills from response keys of the same names; the dialog and
	 * download read UpdateType, DownLoadUrl and UpdateDesc.
	 */
	public static class Res implements Serializable {
		public String Version;
		public String UpdateType;
		public String DownLoadUrl;
		public String UpdateDesc;
		public String Size;
	}
}
