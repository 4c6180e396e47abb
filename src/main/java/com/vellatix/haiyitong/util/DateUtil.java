package com.vellatix.haiyitong.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间工具类。Dates travel as text in a SimpleDateFormat pattern or as epoch milliseconds.
 */
public class DateUtil {

	/**
	 * 毫秒转日期文字，例如 (0, "yyyy-MM-dd") 在东八区为 "1970-01-01"。
	 */
	public static String ms2Date(long ms, String format) {
		return new SimpleDateFormat(format).format(new Date(ms));
	}

	/**
	 * 毫秒转 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String doDate(long ms) {
		return ms2Date(ms, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 毫秒转 "yyyy-MM-dd HH:mm"，与时间选择器写入的格式相同。
	 */
	public static String ToDate(long ms) {
		return ms2Date(ms, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 按 format 解析日期文字，返回毫秒数文字。Text that does not parse gives null.
	 */
	public static String GetlongTime(String format, String date) {
		try {
			return String.valueOf(new SimpleDateFormat(format).parse(date).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 当前时间按 format 格式化
	 */
	public static String getTime(String format) {
		return ms2Date(System.currentTimeMillis(), format);
	}

	/**
	 * 按 format 解析后重新格式化，例如 ("2018-3-5", "yyyy-MM-dd") 得到 "2018-03-05"。Text that does
	 * not parse gives null.
	 */
	public static String getDate(String date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			return sdf.format(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * date 之后第 day 天，例如 (1, "2018-12-31", "yyyy-MM-dd") 得到 "2019-01-01"。Text that does not
	 * parse gives null.
	 */
	public static String addDay(int day, String date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(date));
			calendar.add(Calendar.DAY_OF_MONTH, day);
			return sdf.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 比较两个 "yyyy-MM-dd HH:mm" 时间（其后的秒可有可无）："0" when endDate is before startDate,
	 * otherwise "1". Text that does not parse gives "".
	 */
	public static String getgroupTime(String startDate, String endDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			return sdf.parse(endDate).before(sdf.parse(startDate)) ? "0" : "1";
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 比较两个 "yyyy-MM-dd" 日期："0" when startDate is on or before endDate, otherwise "1". Text
	 * that does not parse gives "".
	 */
	public static String getgroupTime2(String startDate, String endDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return sdf.parse(startDate).after(sdf.parse(endDate)) ? "1" : "0";
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 倒计时毫秒数拆分为天、小时、分钟、秒（按此顺序），例如 90061000 得到 [1, 1, 1, 1]。
	 */
	public static List<String> formatTime(long ms) {
		long second = ms / 1000;
		List<String> list = new ArrayList<String>();
		list.add(String.valueOf(second / (24 * 3600)));
		list.add(String.valueOf(second % (24 * 3600) / 3600));
		list.add(String.valueOf(second % 3600 / 60));
		list.add(String.valueOf(second % 60));
		return list;
	}

	/**
	 * 先选日期再选时间，结果以 "yyyy-MM-dd HH:mm" 写入 textView。Both pickers start at the current
	 * time; cancelling either one leaves the text unchanged.
	 */
	public static void showTimePickerView(final Activity activity, final TextView textView) {
		final Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				calendar.set(year, month, dayOfMonth);
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						textView.setText(ToDate(calendar.getTimeInMillis()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
