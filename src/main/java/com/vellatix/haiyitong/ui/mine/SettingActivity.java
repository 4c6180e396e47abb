/*
 * Settings screen that sends each row tap to another screen, shows whether a newer app version
 * exists, runs upgrade prompts and signs the user out. On creation it binds the rows and posts a
 * signed version check. The reply only sets the version label unless flag is 1, which the
 * check-update row sets; then it opens either the upgrade dialog or the no-update dialog. Choosing
 * to upgrade passes the download URL and update type to UpdateManager. Sign-out stops push, resets
 * stored account preferences, clears user data and stored chat messages, then opens login and
 * closes this screen and the main screen.
 */
package com.vellatix.haiyitong.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.haiyitong.R;
import com.vellatix.haiyitong.lxbase.UserBean;
import com.vellatix.haiyitong.ui.Base;
import com.vellatix.haiyitong.ui.MainActivity;
import com.vellatix.haiyitong.util.AsyncHttpUtilClient;
import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.DailogUtil;
import com.vellatix.haiyitong.util.InstanceGeTuiUtils;
import com.vellatix.haiyitong.util.OssInfoUtil;
import com.vellatix.haiyitong.util.Pref;
import com.vellatix.haiyitong.util.UpdateManager;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.moor.imkf.db.dao.MessageDao;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * One listener, this activity, serves every clickable row and branches on the view id in onClick;
 * title and layout come from the overrides near the end.
 */
@SuppressLint("ResourceAsColor")
public class SettingActivity extends Base implements OnClickListener{

	private LinearLayout mLinOut;
	private LinearLayout mLL02;
	private LinearLayout mLL01;
	private LinearLayout mLL03;
	private LinearLayout mLL04;
	private LinearLayout mLL05;
	private LinearLayout mLL06;
	private LinearLayout mLL07;
	private LinearLayout mLinInfo;
	private LinearLayout mLLhostcountry;
	/**
	 * Upgrade dialog built in doYouWantUpdate; its button listeners reach it through this field,
	 * so they act on whichever dialog was built last.
	 */
	private Dialog dialog;
	private TextView mTxtUpdateOrBindPhone;
	/**
	 * Cached USERTYPE, read once in initView, so the my-info row does not see a change made after
	 * creation.
	 */
	private String type;
	private TextView vser;
	/**
	 * Nothing here resets it to 0, so after one manual check every later reply from this screen
	 * can also open a dialog.
	 */
	int flag=0; //0表示自动检测 1 表示手动点击检测
	/**
	 * Last parsed version reply, replaced on each successful parse.
	 */
	private Res versionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		// flag is still 0 here, so this first reply only updates the version label.
		checkUpdate();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化并绑定控件
	 */
	private void initView() {
		type = Pref.getString(this, "USERTYPE", "");
		mLinOut = (LinearLayout) this.findViewById(R.id.setting_Txt_goOut);
		vser = (TextView) findViewById(R.id.setting_TxtVser);
		mLL01 = (LinearLayout) this.findViewById(R.id.setting_LL_01);
		mLL02 = (LinearLayout) this.findViewById(R.id.setting_LL_02);
		mLL03 = (LinearLayout) this.findViewById(R.id.setting_LL_03);
		mLL04 = (LinearLayout) this.findViewById(R.id.setting_LL_04);
		mLL05 = (LinearLayout) this.findViewById(R.id.setting_LL_05);
		mLL06 = (LinearLayout) this.findViewById(R.id.setting_LL_06);
		mLinInfo = (LinearLayout) this.findViewById(R.id.setting_LL_info);
		mLLhostcountry = (LinearLayout) this.findViewById(R.id.setting_LL_hostcountry);
		// The host-country row is hidden but still gets a listener below, so it responds only if
		// something makes it visible.
		mLLhostcountry.setVisibility(View.GONE);
		mTxtUpdateOrBindPhone = (TextView) findViewById(R.id.update_bind_phone);
		String oldPhone = Pref.getString(this, "PHONE", null);
		// A missing or blank phone switches the label to the bind text; otherwise the layout's own
		// text stays until onActivityResult sets it.
		if (StringUtils.isBlank(oldPhone)) {
			mTxtUpdateOrBindPhone.setText("绑定手机号码");
		}
		mLL06.setVisibility(View.GONE);
		mLL07 = (LinearLayout) this.findViewById(R.id.setting_LL_07);
		mLinOut.setOnClickListener(this);
		mLL01.setOnClickListener(this);
		mLL02.setOnClickListener(this);
		mLL03.setOnClickListener(this);
		mLL04.setOnClickListener(this);
		mLL05.setOnClickListener(this);
		mLinInfo.setOnClickListener(this);
		mLLhostcountry.setOnClickListener(this);
		mLL07.setOnClickListener(this);
		// The logout row shows only when ISLOGIN is exactly "YES"; a missing key reads as "NO" and
		// hides it.
		if ("YES".equals(Pref.getString(this, "ISLOGIN", "NO"))) {
			mLinOut.setVisibility(View.VISIBLE);
		} else {
			mLinOut.setVisibility(View.GONE);
		}
	}

	// 提示先登录，确定后跳转到登录页面
	private void dialog() {
		// Only the confirm button is wired; it dismisses the prompt before opening the login
		// screen.
		final Dialog dialog = DailogUtil.CommonDialog(this, "请先登录或注册蓝帆");
		Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		dialog.show();
		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
	}

	// 點擊切換賬號時的彈出dialog
	private void myOut() {
		// Confirming dismisses the prompt and runs logOut.
		final Dialog dialog = DailogUtil.CommonDialog(this, "确定切换账号吗？");
		Button OK = (Button) dialog.findViewById(R.id.del_per_dia_sure);
		dialog.show();
		OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dialog.dismiss();
				logOut();
			}
		});
	}
	/**
	 * Posts the installed version name and app type together with a timestamp and a signature
	 * computed over those two values.
	 */
	private void checkUpdate() {
		// LinkedHashMap keeps version before appType when iterated, so the signed pairs keep a
		// fixed order.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("version", getVersion()); // 当前版本号
		map.put("appType", "1");
		String timestamp = CommonUtil.getTimestamp();
		String url = "https://net.example:446/api/Utility/CheckVersion";
		String sign = CommonUtil.createIntnetSign(map, timestamp);
		RequestParams params = new RequestParams();
		params.put("ts", timestamp);
		params.put("sign", sign);
		// The same values go out as plain params next to ts and sign.
		params.put("version", getVersion()); // 当前版本号
		params.put("appType", "1");
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// A reply that cannot be parsed returns quietly, leaving the label unchanged and
				// showing no dialog.
				try {
					versionInfo = JSON.parseObject(content, Res.class);
				} catch (Exception e) {
					return;
				}
				if (versionInfo != null) {
					// A blank or missing UpdateType also leaves the label as it is.
					if (StringUtils.isNotBlank(versionInfo.UpdateType)) {
						// Example: "1" or "2" marks a new version in orange; "0" or any other
						// non-blank value takes the up-to-date branch.
						if (StringUtils.equals("1", versionInfo.UpdateType)
								|| StringUtils.equals("2",
										versionInfo.UpdateType)) { // 0：不升级
																	// 1：建议升级
																	// 2：强制升级
							vser.setText("有新版本");
							vser.setTextColor(0xFFFF9844);
							// Only a manual check offers the upgrade; the automatic check at
							// creation just changes the label.
							if (flag==1) {
								doYouWantUpdate(versionInfo);
							}
						} else { // 已是最新版本
							vser.setTextColor(getResources().getColor(R.color.item_tip_text));
							vser.setText("V"+getVersion()+"(已是最新版本)");
							//进行了手动检测
							if (flag==1) {
								noUpdate();
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
					// Shown for any failure, including the automatic check at creation.
					toast("网络错误");
			}
		};
		AsyncHttpUtilClient.post(url, params, asyncHttpResponseHandler);
	}
	/**
	 * 返回当前应用的版本名，获取失败时返回null
	 */
	private String getVersion() {
		// Reads versionName of this app's own package; it goes into both the signed map and the
		// request params.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return packInfo.versionName;
	}

	/**
	 * Builds the upgrade dialog for a reply. Type "2" hides btn_1 and the close icon, shows the
	 * btn_2 group and relabels Cancel; any other type shows btn_1 and the close icon and hides
	 * btn_2.
	 */
	public void doYouWantUpdate(final Res info) {
		View view = View.inflate(this, R.layout.upgrade_info, null);
		Button btn_1 = (Button) view.findViewById(R.id.btn_1);
		LinearLayout btn_2 = (LinearLayout) view.findViewById(R.id.btn_2);
		ImageView img_cancel = (ImageView)view.findViewById(R.id.img_cancel);
		final Button OK = (Button) view.findViewById(R.id.ok);
		Button Cancel = (Button) view.findViewById(R.id.cancel);
		if (StringUtils.equals("2", info.UpdateType)) {
			// 强制
			btn_1.setVisibility(View.GONE);
			btn_2.setVisibility(View.VISIBLE);
			img_cancel.setVisibility(View.GONE);
			Cancel.setText(R.string.goBack);
		} else {
			// 建议
			btn_1.setVisibility(View.VISIBLE);
			btn_2.setVisibility(View.GONE);
			img_cancel.setVisibility(View.VISIBLE);
		}
		TextView versionContent = (TextView) view.findViewById(R.id.tv_content);
		versionContent.setText(info.UpdateDesc);
		//Dialog
		dialog = new Dialog(this, R.style.Theme_Light_Dialog);
		// Outside touches do not close it; the back key still can, as setCancelable keeps its
		// default.
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		LayoutParams lp = window.getAttributes();
		// Full-width, content-height window centred on screen.
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		dialog.setContentView(view);
		dialog.show();
		btn_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starts the download for this reply, then closes the dialog.
				update(info.DownLoadUrl, info.UpdateType);
				dialog.cancel();
			}
		});
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				update(info.DownLoadUrl, info.UpdateType);
				dialog.cancel();
			}
		});
		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// What Cancel does depends on the update type; see closeupdate.
				closeupdate(dialog, info);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Example: type "1" just dismisses; any other type, "2" included, ends this app's process.
	 */
	private void closeupdate(Dialog dialog, Res info) {
		if (StringUtils.equals("1", info.UpdateType)) {
			dialog.dismiss();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			dialog.dismiss();
		}
	}

	/**
	 * Opened only on a manual check whose reply is not type "1" or "2"; its single button
	 * dismisses it.
	 */
	public void noUpdate() {
		View view2 = View.inflate(this, R.layout.vser_dialog, null);
		TextView con2 = (TextView) view2.findViewById(R.id.vser_note);
		con2.setText("没有新版本");
		final TextView but2 = (TextView) view2.findViewById(R.id.vser_button);
		but2.setText("确定");
		final Dialog dialog2 = new Dialog(this, R.style.common_dialog);
		dialog2.setContentView(view2);
		dialog2.show();
		but2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog2.dismiss();
			}
		});
	}
	/**
	 * A new UpdateManager is built per call with the download URL, and the update type is passed
	 * on to startDownload.
	 */
	private void update(String url, String updateType) {
		UpdateManager manager = new UpdateManager(this, url);
		manager.startDownload(updateType);
	}
	
	/**
	 * 退出账号
	 */
	private void logOut() {
		// Unbinding the push alias uses memberId, so it runs before the stored account data is
		// cleared.
		try {
			//stopService
			com.igexin.sdk.PushManager.getInstance().stopService(
					getApplicationContext());
			//解绑
			PushManager.getInstance().unBindAlias(this, memberId, true);
			Pref.putString(this, "aliyunLoseTime", "");
			Pref.putString(this, "aliyunToken", "");
			Pref.putSBoolean(this, "lsHasPassword", false);
			Pref.putString(this, "ifSetSKUCodeInventoriesSeparately", "");
			Pref.putString(this, "ISLOGIN", "NO");
			Pref.putString(this, "MEMBERID", "");
			Pref.putString(this, "PHONE", "");
			Pref.putString(this, "USERTYPE", "");
			Pref.putString(this, "rongyunToken", "");
			Pref.putString(this, "buyerState", "");
			Pref.putString(this, "loginBuyerSuccess", "");
			Pref.putString(this, "MemberImgURL", "");// 个人头像地址
			Pref.putString(this, "rongyunToken", "");
			Pref.putString(this, "SENDADDRESS", "");
			Pref.putString(this, "send_label_email", "");
			Pref.putString(this, "PAY_PASSWORD", "");
			Pref.putString(this, "search_recommend_history", "");// 搜索历史
			Pref.putString(this, "EMAIL", "");
			// Unlike the other keys, myStateL is set to "1" and O2OBackgroundFalg to 0 rather than
			// blanked.
			Pref.putString(this, "myStateL", "1");
			Pref.putInt(this, "O2OBackgroundFalg", 0);
			InstanceGeTuiUtils.clientID = "";
			UserBean.cleanInfo();
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			// MainActivity.instance may not be set, hence the null check before closing it.
			if (null != MainActivity.instance) {
				MainActivity.instance.finish();
			}
			MessageDao.getInstance().deleteAllMsgs();
			finish();
		} catch (Exception e) {
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 201 comes from the phone row in onClick; the label is refreshed from the
		// stored phone after that screen returns OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 201:
				String oldPhone = Pref.getString(this, "PHONE", null);
				if (StringUtils.isBlank(oldPhone)) {
					mTxtUpdateOrBindPhone.setText("绑定手机号码");
				} else {
					mTxtUpdateOrBindPhone.setText("更换手机号码");
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// This shared intent is used only by the phone and my-info cases; the others build their
		// own.
		Intent intent = new Intent();
		switch (arg0.getId()) {
		// 消息通知
		case R.id.setting_LL_01:
			startActivity(new Intent(SettingActivity.this, MessageNotificationActivity.class));
			break;
		// 绑定或更换手机号码
		case R.id.setting_LL_02:
			intent.setClass(SettingActivity.this, UpdatePhoneActivity.class);
			intent.putExtra("registerFlag", "1");
			startActivityForResult(intent, 201);
			break;
		// 修改密碼
		case R.id.setting_LL_03:
			startActivity(new Intent(SettingActivity.this,UpdatePasswordActivity.class));
			break;
		// 意见反馈
		case R.id.setting_LL_04:
			startActivity(new Intent(SettingActivity.this, FeeBackActivity.class));
			break;
		// 检查更新
		case R.id.setting_LL_05:
			// Marks the check as manual so the reply opens a dialog.
			flag=1;
			checkUpdate();
			break;
		// 關於我们
		case R.id.setting_LL_07:
			startActivity(new Intent(SettingActivity.this, About.class));
			break;
		// 退出登陆
		case R.id.setting_Txt_goOut:
			myOut();
			break;
		case R.id.setting_LL_hostcountry:// 注册用户的地域入口
			// Type 2 is passed to showOssDialog for this entry.
			int OssInfoUtilType = 2;
			OssInfoUtil.showOssDialog(OssInfoUtilType,SettingActivity.this);
			break;
		case R.id.setting_LL_info:// 我的信息
			intent.putExtra("HeadImg", Pref.getString(this, "MemberImgURL", null));
			// Example: type "1" opens the customer screen, "2" the buyer screen; any other value,
			// including blank after logout, breaks out and opens nothing.
			if ("1".equals(type)) {
				intent.setClass(SettingActivity.this,CustomerRegisterActivity.class);
			} else if ("2".equals(type)) {
				intent.setClass(SettingActivity.this,BuyerRegisterActivity.class);
			} else {
				break;
			}
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	protected String $getTitle() {
		return "设置";
	}

	@Override
	protected int $getLayout() {
		return R.layout.setting;
	}
	/**
	 * Reply body of the version check; JSON.parseObject fills these public fields by matching
	 * names.
	 */
	public static class Res implements Serializable {
		public String DownLoadUrl;
		public String Size;
		public String UpdateDesc;
		public String UpdateType;
		public String Version;
	}

}
