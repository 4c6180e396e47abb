/*
 * Static builders for the app's dialogs: each puts a layout into a Dialog with a given style,
 * sizes and places its window, and wires a cancel or close view where one is used. Most return the
 * dialog unshown so callers can bind the other buttons and call show(); dialogEdit, dialogLogin,
 * CommonInputDialog, showDialog and both showLoadingDialog overloads show it themselves. Static
 * fields hold the latest dialog of each kind, and every builder that assigns one replaces what it
 * held, so cancleShareDialog and cancleLoadingDialog reach only the most recently built share or
 * loading dialog.
 */
package com.vellatix.haiyitong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.ui.mine.LoginActivity;

public class DailogUtil {

	/**
	 * Set by each showLoadingDialog call and read by cancleLoadingDialog; it holds only the most
	 * recent loading dialog.
	 */
	private static Dialog loadingDialog;
	private static Dialog shareDialog;
	/**
	 * Overwritten by most builders, so listeners capture a final local copy instead of reading
	 * this field at click time.
	 */
	private static Dialog CommonDialog;
	/**
	 * Reassigned by dialogLogin and by the CommonInputDialog method of the same name.
	 */
	private static Dialog CommonInputDialog;
	private static Dialog paytypeDialog;
	/**
	 * Written together with loadingDialog so cancleLoadingDialog stops the rotation on the view of
	 * that same dialog.
	 */
	private static ImageView iv;//加载旋转的图片
	private static TextView mTextViewToMe;


	/**
	 * Shows an edit dialog with value prefilled and the cursor at its end, and asks for the soft
	 * keyboard. value must not be null, since its length places the cursor. Only TxtNO is wired
	 * here, to dismiss; the caller finds the other views in the returned dialog.
	 */
	public static Dialog dialogEdit(Context mContext, String title, String value) {
		View view = View.inflate(mContext, R.layout.dialog_address, null);
		final EditText ET = (EditText) view.findViewById(R.id.dialog_address_ET);
		ET.setText(value);

		ET.setSelection(value.length());
		ET.setFocusableInTouchMode(true);
		ET.requestFocus();

		InputMethodManager inputManager = (InputMethodManager) ET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(ET, 0);

		TextView Txt = (TextView) view.findViewById(R.id.dialog_address_Txt);
		Txt.setText(title);
		TextView TxtNO = (TextView) view.findViewById(R.id.dialog_address_TxtNO);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		dialog.setContentView(view);
		// Asks the window to keep the keyboard visible once it appears, because the earlier
		// showSoftInput call is made before the dialog is shown.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.show();
		TxtNO.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});

		return dialog;
	}


	/**
	 * Builds but does not show the dialog; an outside touch closes it and no views are wired.
	 */
	public static Dialog showAuthorizedDialog(Context context) {
		CommonDialog = new Dialog(context, R.style.friend_dialog);
		CommonDialog.setContentView(R.layout.authorized_dialog);
		CommonDialog.setCanceledOnTouchOutside(true);
		return CommonDialog;
	}

	/**
	 * Reuses the single-title CommonDialog builder, so both the CommonDialog and CommonInputDialog
	 * fields end up holding this dialog. The sure button closes it and starts LoginActivity from
	 * the given activity.
	 */
	public static void dialogLogin(final Activity activity) {
		CommonInputDialog = DailogUtil.CommonDialog(activity, "请先登录或注册海易通");
		// Captured for the click listener so that a later builder reassigning the static fields
		// cannot change which dialog is dismissed.
		final Dialog loginDialog = CommonInputDialog;
		Button OK = (Button) CommonInputDialog.findViewById(R.id.del_per_dia_sure);
		CommonInputDialog.show();
		OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				loginDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		});


	}

	/**
	 * The int goes to setMessage, so it is read as a string resource id and shown as the message
	 * under a fixed title; the builder is returned without create or show.
	 */
	public static AlertDialog.Builder getDialog(Activity ac, int title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ac);
		builder.setTitle("温馨提示");
		builder.setMessage(title);

		return builder;
	}


	public static Dialog CommonDialog_ThreeButton(Activity ac, String title) {
		CommonDialog = new Dialog(ac, R.style.common_dialog);
		CommonDialog.setContentView(R.layout.del_personal_lable_three_dialog);

		WindowManager.LayoutParams lp = CommonDialog.getWindow().getAttributes();
		// Window width is 60 less than the width from AutoInsertLab, e.g. 1080 becomes 1020; the
		// height keeps the window's own value.
		lp.width = AutoInsertLab.getScreenWidth(ac)-60;
		CommonDialog.getWindow().setAttributes(lp);
		final Dialog threeButtonDialog = CommonDialog;

		TextView tip = (TextView) CommonDialog.findViewById(R.id.dialog_content);
		tip.setText(title);
		CommonDialog.setCanceledOnTouchOutside(true);
		CommonDialog.findViewById(R.id.del_per_dia_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener dismisses the dialog built by this call, even if another
						// CommonDialog builder runs before the click.
						threeButtonDialog.dismiss();
					}
				});
		return CommonDialog;
	}

	/**
	 * Full-width, content-height, centred dialog with the mystyle window animation; the cancel
	 * view or an outside touch closes it.
	 */
	public static Dialog CommonDialog_saveQr(Activity ac, int layoutId) {
		CommonDialog = new Dialog(ac, R.style.common_dialog);
		final Dialog saveQrDialog = CommonDialog;
		CommonDialog.setContentView(layoutId);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);

		CommonDialog.setCanceledOnTouchOutside(true);
		CommonDialog.findViewById(R.id.del_per_dia_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveQrDialog.dismiss();
					}
				});
		return CommonDialog;
	}

	/**
	 * Same window setup as CommonDialog_saveQr but with Theme_Light_Dialog and no closing on
	 * outside touch, so the cancel view or back key closes it.
	 */
	public static Dialog CommonDialog_input(Activity ac, int layoutId) {
		CommonDialog = new Dialog(ac, R.style.Theme_Light_Dialog);
		final Dialog inputDialog = CommonDialog;
		CommonDialog.setContentView(layoutId);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);

		CommonDialog.setCanceledOnTouchOutside(false);
		CommonDialog.findViewById(R.id.del_per_dia_cancel).setOnClickListener(

				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						inputDialog.dismiss();
					}
				});
		return CommonDialog;
	}

	/**
	 * Bottom-anchored full-width sheet for any layout; no listeners are set, so the caller wires
	 * every view.
	 */
	public static Dialog CommonDialog(Activity ac, int layoutId) {
		CommonDialog = new Dialog(ac, R.style.Theme_Light_Dialog);
		CommonDialog.setContentView(layoutId);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		CommonDialog.setCanceledOnTouchOutside(true);
		return CommonDialog;

	}

	/**
	 * Both dimensions are MATCH_PARENT, so the dialog covers the screen; it takes any Context, not
	 * only an Activity.
	 */
	public static Dialog CommonDialog2(Context context, int layoutId) {
		CommonDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		CommonDialog.setContentView(layoutId);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);

		CommonDialog.setCanceledOnTouchOutside(true);

		return CommonDialog;
	}

	/**
	 * Sized to its content and centred; outside touches do not close it, and nothing is wired
	 * here.
	 */
	public static Dialog OssDialog(Context context, int layoutId) {
		CommonDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		CommonDialog.setContentView(layoutId);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);

		CommonDialog.setCanceledOnTouchOutside(false);

		return CommonDialog;
	}


	/**
	 * Fills the brand and name views of send_order_dialog; only the cancel view is wired, so the
	 * caller binds the confirm action.
	 */
	public static Dialog CommonDialog_SendOrder(Activity ac, String name, String brand) {
		CommonDialog = new Dialog(ac, R.style.Theme_Light_Dialog);
		final Dialog sendOrderDialog = CommonDialog;
		CommonDialog.setContentView(R.layout.send_order_dialog);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		TextView Brand = (TextView) CommonDialog.findViewById(R.id.sendorder_dia_Brand);
		Brand.setText(brand);

		TextView Name = (TextView) CommonDialog.findViewById(R.id.sendorder_dia_Name);
		Name.setText(name);

		CommonDialog.setCanceledOnTouchOutside(true);
		CommonDialog.findViewById(R.id.del_per_dia_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendOrderDialog.dismiss();
					}
				});
		return CommonDialog;
	}

	//是否覆盖本地信息
	public static Dialog Coverage_Information(Context mContext) {
		// Same window setup as OssDialog with a fixed layout; nothing is wired here, so the caller
		// binds its buttons.
		CommonDialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
		CommonDialog.setContentView(R.layout.overwrite_information_dialog);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);

		CommonDialog.setCanceledOnTouchOutside(false);
		return CommonDialog;
	}

	/**
	 * Reuses send_order_dialog: dialog_content gets a fixed heading, tv_content gets the text, and
	 * ll_show is hidden. No view is wired and outside touches do not close it.
	 */
	public static Dialog CommonDialog_SystemMsg(Context mContext, String content) {
		CommonDialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
		CommonDialog.setContentView(R.layout.send_order_dialog);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		TextView Title = (TextView) CommonDialog.findViewById(R.id.dialog_content);
		Title.setText("系统消息");

		TextView Content = (TextView) CommonDialog.findViewById(R.id.tv_content);
		Content.setText(content);

		LinearLayout ll_show = (LinearLayout) CommonDialog.findViewById(R.id.ll_show);
		ll_show.setVisibility(View.GONE);

		CommonDialog.setCanceledOnTouchOutside(false);



		return CommonDialog;
	}

	//复制框
	public static Dialog CommonDialog_Copy(Context mContext, String content) {
		// Shows the text in copy_dialog with the delet_img image as the close control; outside
		// touches do not close it.
		CommonDialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
		CommonDialog.setContentView(R.layout.copy_dialog);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);

		ImageView delet= (ImageView) CommonDialog.findViewById(R.id.delet_img);
		final Dialog copyDialog = CommonDialog;
		TextView Content = (TextView) CommonDialog.findViewById(R.id.tv_content);
		Content.setText(content);


		CommonDialog.setCanceledOnTouchOutside(false);

		delet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dismisses the copy dialog built by this call.
				copyDialog.dismiss();
			}
		});

		return CommonDialog;
	}


	/**
	 * Content-sized centred dialog for a fixed layout; an outside touch closes it and no view is
	 * wired here.
	 */
	public static Dialog CommonDialog_partner_instru(Activity ac) {
		CommonDialog = new Dialog(ac, R.style.Theme_Light_Dialog);
		CommonDialog.setContentView(R.layout.partner_operation_instructions);
		Window window = CommonDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);

		CommonDialog.setCanceledOnTouchOutside(true);
		return CommonDialog;
	}

	/**
	 * Single-message confirm dialog: the cancel view closes it and the caller wires the sure
	 * button, as dialogLogin does.
	 */
	public static Dialog CommonDialog(Activity ac, String title) {
		CommonDialog = new Dialog(ac, R.style.common_dialog);
		final Dialog commonDialog = CommonDialog;
		CommonDialog.setContentView(R.layout.del_personal_lable_dialog);

		TextView tip = (TextView) CommonDialog.findViewById(R.id.dialog_content);
		tip.setText(title);
		CommonDialog.setCanceledOnTouchOutside(true);
		CommonDialog.findViewById(R.id.del_per_dia_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commonDialog.dismiss();
					}
				});
		return CommonDialog;

	}

	public static Dialog CommonDialog(Activity ac, String content,String title) {
		// This local final variable shadows the static field, so this overload leaves the shared
		// field untouched and its listener closes this dialog.
		final Dialog CommonDialog = new Dialog(ac, R.style.common_dialog);
		CommonDialog.setContentView(R.layout.del_personal_lable_dialog);

		TextView tip = (TextView) CommonDialog.findViewById(R.id.dialog_content);
		TextView titleTv = (TextView) CommonDialog.findViewById(R.id.title_tv);

		// The title view is made visible only for a non-empty title; otherwise it keeps the
		// visibility the layout gives it.
		if (!TextUtils.isEmpty(title)) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}

		tip.setText(content);
		CommonDialog.setCanceledOnTouchOutside(true);
		CommonDialog.findViewById(R.id.del_per_dia_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (CommonDialog != null) {
							CommonDialog.dismiss();
						}
					}
				});
		return CommonDialog;

	}

	/**
	 * Shows the dialog at once and then wires input_cancel to close it; outside touches do not
	 * close it.
	 */
	public static Dialog CommonInputDialog(Activity ac, String title) {
		CommonInputDialog = new Dialog(ac, R.style.common_dialog);
		final Dialog inputDialog = CommonInputDialog;
		CommonInputDialog.setContentView(R.layout.common_input_dialog);
		TextView tip = (TextView) CommonInputDialog.findViewById(R.id.input_title);
		tip.setText(title);
		CommonInputDialog.setCanceledOnTouchOutside(false);

		CommonInputDialog.show();

		CommonInputDialog.findViewById(R.id.input_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						inputDialog.dismiss();
					}
				});

		return CommonInputDialog;

	}

	/**
	 * 分享对话框
	 */
	public static Dialog shareDialog(Activity ac) {
		shareDialog = new Dialog(ac, R.style.dialog);
		shareDialog.setContentView(R.layout.share_dailog);
		LinearLayout llDialog = (LinearLayout) shareDialog
				.findViewById(R.id.dialog_share);
		// Width is 11/13 of the screen width in integer arithmetic, multiplied first: 1080 gives
		// 11880 / 13 = 913.
		llDialog.setLayoutParams(new LinearLayout.LayoutParams(AutoInsertLab.getScreenWidth(ac) * 11 / 13, LinearLayout.LayoutParams.WRAP_CONTENT));

		shareDialog.setCanceledOnTouchOutside(true);
		// The listener reads the static field when clicked, so it dismisses whichever share dialog
		// was built last by any of the three share builders.
		shareDialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareDialog.dismiss();
			}
		});

		return shareDialog;
	}

	/**
	 * Bottom-anchored full-width share sheet; same window setup and layout as commonshareDialog,
	 * which takes any Context.
	 */
	public static Dialog ProductshareDialog(Activity ac, String type) {
		shareDialog = new Dialog(ac, R.style.Theme_Light_Dialog);
		shareDialog.setContentView(R.layout.product_share_dailog);
		Window window = shareDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareDialog.dismiss();
			}
		});

		return shareDialog;

	}

	/**
	 * 取消分享框
	 */
	public static void cancleShareDialog() {
		// Dismisses the share dialog currently held in the field; the field is not cleared, so
		// later calls reach the same dialog.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
	}


	public static Dialog commonshareDialog(Context context) {
		shareDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		shareDialog.setContentView(R.layout.product_share_dailog);
		Window window = shareDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareDialog.dismiss();
			}
		});

		return shareDialog;

	}

	public static Dialog PayTypeDialog(Activity ac) {
		// Bottom-anchored sheet for the paytype layout, kept in its own field; no views are wired
		// here.
		paytypeDialog = new Dialog(ac, R.style.Theme_Light_Dialog);
		paytypeDialog.setContentView(R.layout.paytype);
		Window window = paytypeDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		paytypeDialog.setCanceledOnTouchOutside(true);
		return paytypeDialog;
	}

	/**
	 * Shows a tip dialog whose img_0 background comes from the drawable resource id imgViewId; a
	 * tap on iKnow, the back key or an outside touch closes it. An exception while binding views
	 * is printed and the dialog is still returned, possibly unshown.
	 */
	public static Dialog showDialog(Context context, int contentView,
									int imgViewId) {
		final Dialog dialog = new Dialog(context, R.style.common_dialog);
		try {


			Dialog progressDialog = dialog;
			progressDialog.setContentView(contentView);
			ImageView mIv = (ImageView) dialog.findViewById(R.id.img_0);

			mIv.setBackgroundResource(imgViewId);

			LinearLayout mlin = (LinearLayout) dialog.findViewById(R.id.iKnow);
			mlin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public static Dialog showLoadingDialog(Context context, String LoadingName) {
		try {
			// Each call replaces loadingDialog and iv, so cancleLoadingDialog reaches only the
			// latest. If construction throws, the exception is printed and the field's previous
			// value is returned, which is null before the first success.
			loadingDialog = new Dialog(context, R.style.load_dialog);
			loadingDialog.setContentView(R.layout.loadingdialog);
			iv = (ImageView) loadingDialog.findViewById(R.id.dialog_loading);


			mTextViewToMe = (TextView) loadingDialog.findViewById(R.id.mTextView);
			mTextViewToMe.setText(LoadingName);



			// Turns 0 to 358 degrees about the image centre over 1600 ms; a repeat count of -1 is
			// Animation.INFINITE, and the linear interpolator keeps the speed constant.
			Animation anim = new RotateAnimation(0f, 358f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1600);
			anim.setRepeatCount(-1);
			anim.setInterpolator(new LinearInterpolator());// 不停顿
			iv.startAnimation(anim);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
			loadingDialog.show();// 显示
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadingDialog;
	}

	/**
	 * Same as the overload above but without setting the mTextView label, so the layout's own text
	 * stays.
	 */
	public static Dialog showLoadingDialog(Context context) {
		try {
			loadingDialog = new Dialog(context, R.style.load_dialog);
			loadingDialog.setContentView(R.layout.loadingdialog);
			iv = (ImageView) loadingDialog.findViewById(R.id.dialog_loading);

			Animation anim = new RotateAnimation(0f, 358f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1600);
			anim.setRepeatCount(-1);
			anim.setInterpolator(new LinearInterpolator());// 不停顿
			iv.startAnimation(anim);
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
			loadingDialog.show();// 显示
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadingDialog;
	}

	/**
	 * 取消加载框
	 */
	public static void cancleLoadingDialog() {
		if (loadingDialog != null) {
			// cancel rather than dismiss, so a cancel listener set by the caller runs;
			// clearAnimation then stops the endless rotation on iv. The field is not reset, so
			// repeated calls act on the same dialog.
			loadingDialog.cancel();
			iv.clearAnimation();
		}
	}

}
