/*
 * Base activity that only builds the screen when three phone-state and storage permissions are
 * granted, and otherwise sends the user to the welcome page. When they are granted, it sets up a
 * shared HTTP client, portrait layout, stored user fields, an optional title and a push-message
 * listener, then hands off to subclass hooks. Subclasses supply the layout and title, and may
 * override startOnCreate (runs before the layout is set) and myOnCreate (runs last). Push messages
 * reach the screen two ways: a live broadcast handled by mReceiver, or values left in preferences
 * that onResume shows once and clears. It is also the HTTP callback, showing a loading dialog when
 * a request starts and closing it on completion.
 */
package com.vellatix.haiyitong.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.fqk.bill.BuyerBillActivity;
import com.vellatix.haiyitong.fqk.bill.SellerBillActivity;
import com.vellatix.haiyitong.http.HttpCallBack;
import com.vellatix.haiyitong.http.HttpClient;
import com.vellatix.haiyitong.http.HttpClientManager;
import com.vellatix.haiyitong.ui.mine.PersonalChatActivity;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.DisplayUitl;
import com.vellatix.haiyitong.util.InstanceGeTuiUtils;
import com.vellatix.haiyitong.util.Pref;
import com.jph.takephoto.app.TakePhotoFragmentActivity;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class Base extends TakePhotoFragmentActivity implements HttpCallBack {
	/**
	 * Set to this only in the permitted branch of onCreate, so it stays null when the screen is
	 * sent to the welcome page.
	 */
	protected Base context;
	protected HttpClient mHttpClient;
	private Toast toast = null;
	public Dialog loadingDialog;
	/**
	 * Read in onCreate after startOnCreate, so a subclass can clear it there or in a field
	 * initializer to skip CommonUtil.initWindow.
	 */
	protected boolean ifFillWindow = true;
	protected String memberId, memberName;//会员ID
	protected String userType;
	/**
	 * Consumed by onHttpStart, which resets it to true, so clearing it hides the loader for the
	 * next request only.
	 */
	protected boolean isShowLoading = true;//是否显示加载框默认是显示的
	private TextView tv;
	/**
	 * All three must be granted, or onCreate redirects to the welcome screen without building this
	 * one.
	 */
	String[] essentialPerms = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 验证权限，没有则跳转到欢迎页
		if (EasyPermissions.hasPermissions(this, essentialPerms)) {
			// Runs before setContentView, so views are not yet available to this hook.
			startOnCreate(savedInstanceState);
			mHttpClient = HttpClientManager.newInstance();
			context = this;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView($getLayout());
			initUserData();
			// Must follow setContentView because it looks up the title view in the layout.
			initTitle();// 初始化标题

			if (ifFillWindow)
				CommonUtil.initWindow(this);

			registerReceiver();

			// A failure to get a push client ID posts -1 to handler, which retries the push init
			// on the main thread.
			InstanceGeTuiUtils.setClientIDErrorListenerListener(new InstanceGeTuiUtils.OnErrorListener() {
				@Override
				public void getClientIDError() {
					handler.sendEmptyMessage(-1);
				}
			});
			InstanceGeTuiUtils.initGeTui(this);
			// Subclass setup runs last so it can rely on the layout, mHttpClient, context and the
			// user fields.
			myOnCreate(savedInstanceState);
		}else {
			startActivity(new Intent(this, Welcome_Activity.class));
			finish();
		}
	}

	protected void startOnCreate(Bundle savedInstanceState) {
	}

	protected void myOnCreate(Bundle savedInstanceState) {
	}

	public void registerReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.GTTransmitMessage.msg");
		// From Android 13 the not-exported flag limits the receiver to broadcasts sent from within
		// the app; older versions register without a flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, intentFilter);
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				InstanceGeTuiUtils.initGeTui(Base.this);
			}
		};
	};

	// 接收PUSH推送消息
	public BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any earlier push dialog is dismissed first so only one is on screen; type defaults
			// to 0, which opens no screen when confirmed.
			if (intent.getAction().equals("com.GTTransmitMessage.msg")) {
				String sysMsg = intent.getStringExtra("msg");
				int type = intent.getIntExtra("type", 0);
				dismissmDialog();
				dialog(sysMsg, type);
			}
		}
	};

	/**
	 * The push dialog currently shown, replaced on each new message.
	 */
	private Dialog mDialog;

	private void dismissmDialog(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}

	/**
	 * Builds the push dialog with cancel and confirm buttons; confirming routes by type: 1 opens
	 * the chat screen, 2 opens the bill list for the user's role, and any other type just closes
	 * the dialog.
	 */
	private void dialog(final String sysMsg, final int type) {
		mDialog = DailogUtil.CommonDialog_SystemMsg(Base.this, sysMsg);
		final Button cancel = (Button) mDialog.findViewById(R.id.del_per_dia_cancel);
		cancel.setText("取消");
		Button save = (Button) mDialog.findViewById(R.id.del_per_dia_save);
		save.setText("确定");
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissmDialog();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						dismissmDialog();
						switch (type) {
						case 1:// 1消息
							intent.putExtra("IsHasNewSystemMsg", "");
							intent.putExtra("type", type);
							intent.setClass(Base.this,
									PersonalChatActivity.class);
							startActivity(intent);
							break;
						case 2:// 2账单
							// The text between the first [ and the first ] becomes the bill search
							// keyword, for example "Bill [A1024] ready" gives A1024; without both
							// brackets the list opens unfiltered.
							if (sysMsg.indexOf("[") != -1 && sysMsg.indexOf("]") != -1) {
								String searchKeywords = sysMsg.substring(sysMsg.indexOf("[") + 1, sysMsg.indexOf("]"));
								intent.putExtra("searchKeywords", searchKeywords);
							}
							// Only userType "1" goes to the buyer bills; any other value, null
							// included, goes to the seller bills.
							if (StringUtils.equals("1", userType)) {
								intent.setClass(Base.this, BuyerBillActivity.class);
							} else {
								intent.setClass(Base.this, SellerBillActivity.class);
							}
							startActivity(intent);
							break;
						}
					}
				});
	}

	/**
	 * 返回布局资源ID
	 * 
	 * @return 布局ID
	 */
	protected abstract int $getLayout();

	/**
	 * 显示加载框
	 */
	public void showLoadingDialog() {
		try {
			// The dialog is reused across calls, but its content view is set again each time, so a
			// fresh spinner image is animated.
			if (loadingDialog == null) {
				loadingDialog = new Dialog(context, R.style.load_dialog);
			}
			loadingDialog.setContentView(R.layout.loadingdialog);
			ImageView iv = (ImageView) loadingDialog.findViewById(R.id.dialog_loading);
			// Spins 0 to 358 degrees about the image centre every 1600 ms, repeating without end
			// at constant speed.
			RotateAnimation anim = new RotateAnimation(0, 358, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1600);
			anim.setRepeatCount(-1);
			anim.setInterpolator(new LinearInterpolator());
			iv.startAnimation(anim);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
			if (!loadingDialog.isShowing())
				loadingDialog.show();
		} catch (Exception e) {
			// Failures while building or showing are printed and the screen carries on without a
			// loader.
			e.printStackTrace();
		}
	}

	/**
	 * 关闭加载框
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onHttpStart(String url, String sign) {
		// Requests tagged deleteDialog never show the loader.
		if (isShowLoading && !"deleteDialog".equals(sign)) {
			showLoadingDialog();
		}
		isShowLoading = true;
	}

	@Override
	public void onHttpFail(String url, String errorMessage, String sign) {

	}

	@Override
	public void onHttpSuccess(String url, String result, String sign) {
	}

	@Override
	public void onHttpCompleted(String url, String sign) {
		// Closes the loader opened in onHttpStart; subclasses that override this must call super
		// to keep that behaviour.
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		if (mHttpClient != null) {
			// Cancels requests tied to this screen; the null check covers screens that never
			// created the client.
			mHttpClient.Cancel(context);
			mHttpClient = null;
		}
		super.onDestroy();
		// The receiver is not registered when permissions were missing, so unregistering can
		// throw, and that is ignored.
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserData() {
		userType = Pref.getString(this, "USERTYPE", null);
		memberId = Pref.getString(this, "MEMBERID", null);
		// Falls back to the member ID when no user name is stored; all three stay null when
		// nothing is saved.
		memberName = Pref.getString(this, "USER_NAME", memberId);
	}

	/**
	 * 返回标题文本
	 * 
	 * @return
	 */
	protected abstract String $getTitle();

	/**
	 * 是否需要标题
	 * 
	 * @return
	 */
	protected boolean needTitle() {
		// Subclasses returning true must include the title_id view in their layout.
		return false;
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		if (needTitle()) {
			tv = (TextView) findViewById(R.id.title_id);
			tv.setText($getTitle());
		}
	}

	protected void toast(int text) {
		// One Toast is reused, so rapid calls replace its text instead of queueing separate
		// toasts.
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	protected void toast(String text) {
		if (toast == null)
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		else
			toast.setText(text);
		toast.show();
	}

	/**
	 * 提供统一展示样式的AlertDialog
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param positiveText
	 *            确认按钮文本
	 * @param onPositiveClickListener
	 * @param negativeText
	 *            取消按钮文本
	 * @param onNegativeClickListener
	 * @return
	 */
	public AlertDialog showAlertDialog(String title, String message, String positiveText,
			DialogInterface.OnClickListener onPositiveClickListener, String negativeText,
			DialogInterface.OnClickListener onNegativeClickListener) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(positiveText, onPositiveClickListener).setNegativeButton(negativeText, onNegativeClickListener).show();
		return alertDialog;
	}

	/** 返回 */
	public void back(View v) {
		DisplayUitl.closeSoftKeyboard(this);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A push message stored while away is shown once: both a type and non-empty content must
		// be present, and the stored values, along with the Main_ pair, are then reset so it is
		// not shown again.
		int msgType = Pref.getInt(this, "geTui_msgType", -1);
		String msgContent = Pref.getString(this, "geTui_msgContent", "");
		if (msgType != -1 && !TextUtils.isEmpty(msgContent)) {
			dialog(msgContent, msgType);
			Pref.putInt(this, "geTui_msgType", -1);
			Pref.putString(this, "geTui_msgContent", "");
			
			Pref.putInt(this, "Main_msgType", -1);
			Pref.putString(this, "Main_msgContent", "");
		}
	}
}
