package com.vellatix.haiyitong.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.vellatix.haiyitong.application.RongDemoApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: request signing, keyboard and window setup, input
 * formatting and the fast repeated tap guard.
 */
public class CommonUtil {

	private static final String ENCODING_UTF8 = "UTF-8";

	/**
	 * Must be the same key HttpService signs with, so that requests signed here and requests
	 * signed there are accepted by the same servers.
	 */
	private static final String KeyCode = "YOUR_SIGN_KEY";// 生成sign需要的字符串

	/**
	 * Time of the last tap that isFastDoubleClick let through. Shared by every caller.
	 */
	private static long lastClickTime;

	/**
	 * 时间戳：当前时间的毫秒数
	 */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 生成发送网络请求用的签名。
	 * Upper-case MD5 of "kc" + KeyCode + "ts" + ts, then every key and value in the map's order,
	 * then "kc" + KeyCode. The map must hold the same fields, in the same order, as the request.
	 */
	public static String createIntnetSign(LinkedHashMap<String, String> map, String ts) {
		StringBuilder sb = new StringBuilder();
		sb.append("kc").append(KeyCode).append("ts").append(ts);
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				sb.append(entry.getKey()).append(entry.getValue());
			}
		}
		sb.append("kc").append(KeyCode);
		return MD5Util.MD5Encode(sb.toString(), ENCODING_UTF8).toUpperCase();
	}

	public static String createSign(LinkedHashMap<String, String> map, String ts) {
		return createIntnetSign(map, ts);
	}

	public static String getSign(LinkedHashMap<String, String> map, String ts) {
		return createIntnetSign(map, ts);
	}

	public static String sign(LinkedHashMap<String, String> map, String ts) {
		return createIntnetSign(map, ts);
	}

	/**
	 * The ANDROID_ID of this device.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The slogan stored at login or when it is edited. Empty when none is stored.
	 */
	public static String getUserSlogan(Context context) {
		return Pref.getString(context, Pref.SLOGAN, "");
	}

	/**
	 * True when the stored login flag is "YES".
	 */
	public static boolean isLogin() {
		return Pref.YES.equals(Pref.getString(RongDemoApplication.getAppContext(), Pref.ISLOGIN, Pref.NO));
	}

	/**
	 * 防止快速重复点击。
	 * True when this tap comes less than the given number of seconds after the last tap that was
	 * let through; such a tap is to be ignored. Only taps that are let through restart the
	 * interval.
	 */
	public static boolean isFastDoubleClick(float seconds) {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < seconds * 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastClick(float seconds) {
		return isFastDoubleClick(seconds);
	}

	public static boolean isEmail(String email) {
		return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static void hideKeyboard(Activity activity) {
		hideKeyBoard(activity);
	}

	/**
	 * 弹出软键盘，输入到当前获得焦点的控件
	 */
	public static void showKeyBoard(Activity activity) {
		showKeyboard(activity);
	}

	public static void showKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 沉浸式状态栏。
	 * Makes the status bar translucent and lets the content root keep clear of it, so the
	 * root's background shows behind the status bar. Call after setContentView.
	 */
	public static void initWindow(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			View root = content.getChildAt(0);
			if (root != null) {
				root.setFitsSystemWindows(true);
			}
		}
	}

	public static void initActivity(Activity activity) {
		initWindow(activity);
	}

	/**
	 * 金额输入格式：最多两位小数。
	 * A leading "." becomes "0.", and a leading "0" may only be followed by ".".
	 */
	public static void checkMoneyToDouble(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
					text = text.substring(0, text.indexOf(".") + 3);
					editText.setText(text);
					editText.setSelection(text.length());
				}
				if (text.startsWith(".")) {
					text = "0" + text;
					editText.setText(text);
					editText.setSelection(text.length());
				}
				if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
					editText.setText(text.substring(0, 1));
					editText.setSelection(1);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 限制价格输入格式
	 */
	public static void limitPriceInput(EditText editText) {
		checkMoneyToDouble(editText);
	}

	/**
	 * 银行卡号每四位加一个空格
	 */
	public static void bankCardNumAddSpace(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String digits = s.toString().replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				String formatted = sb.toString();
				// Only rewrites when the grouping changed, so the rewrite does not loop.
				if (!formatted.equals(s.toString())) {
					editText.setText(formatted);
					editText.setSelection(formatted.length());
				}
			}
		});
	}

	/**
	 * 菜单名称长度限制：汉字算两个字符，字母算一个。
	 * Text past maxLength is cut off, so maxLength 16 allows 8 Chinese characters or 16 letters.
	 */
	public static void menuName(EditText editText, final int maxLength) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = 0;
				for (int i = 0; i < s.length(); i++) {
					length += s.charAt(i) < 128 ? 1 : 2;
					if (length > maxLength) {
						s.delete(i, s.length());
						break;
					}
				}
			}
		});
	}

	/**
	 * The file at path, Base64 encoded. Null when the file cannot be read.
	 */
	public static String imageToBase64(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
