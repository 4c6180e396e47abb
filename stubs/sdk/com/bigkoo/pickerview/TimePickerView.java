// Stand-in for Android-PickerView 3.2.x (com.bigkoo.pickerview): not the real library, only what this app uses.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time picker shown over the activity in a dialog: a title bar (cancel, title, confirm) above
 * one NumberPicker wheel per field enabled by {@link Builder#setType(boolean[])} (year, month, day,
 * hour, minute, second). Confirm delivers the chosen moment to the {@link OnTimeSelectListener};
 * fields without a wheel keep their value from {@link Builder#setDate(Calendar)}. Wheel text
 * colour/size are applied where NumberPicker supports it (Android 10+); the colour of the
 * non-selected rows ({@link Builder#setTextColorOut(int)}) has no NumberPicker equivalent.
 */
public class TimePickerView {

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date, View v);
	}

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private final Builder builder;
	private final Dialog dialog;
	private final NumberPicker[] wheels = new NumberPicker[6];

	private TimePickerView(final Builder builder) {
		this.builder = builder;
		Context context = builder.context;
		Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
		builder.date = date;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(builder.bgColorWheel);

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(builder.bgColorTitle);
		TextView cancel = newText(context, builder.textContentCancel, builder.textColorCancel, 17);
		TextView title = newText(context, builder.textContentTitle, builder.textColorTitle, builder.textSizeTitle);
		title.setGravity(Gravity.CENTER);
		TextView submit = newText(context, builder.textContentConfirm, builder.textColorConfirm, 17);
		titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
		titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout wheelRow = new LinearLayout(context);
		wheelRow.setOrientation(LinearLayout.HORIZONTAL);
		wheelRow.setGravity(Gravity.CENTER);
		int[] values = {date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
				date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)};
		int[] min = {START_YEAR, 1, 1, 0, 0, 0};
		int[] max = {END_YEAR, 12, maxDay(values[0], values[1]), 23, 59, 59};
		for (int i = 0; i < 6; i++) {
			if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
				continue;
			}
			NumberPicker wheel = new NumberPicker(context);
			wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				wheel.setTextColor(builder.textColorCenter);
				wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSizeContent,
						context.getResources().getDisplayMetrics()));
			}
			wheels[i] = wheel;
			setRange(i, min[i], max[i]);
			wheel.setValue(Math.max(min[i], Math.min(max[i], values[i])));
			wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			String label = label(i);
			if (builder.isCenterLabel && label.length() > 0) {
				TextView labelView = newText(context, label, builder.textColorCenter, builder.textSizeContent);
				labelView.setPadding(0, 0, dp(context, 4), 0);
				wheelRow.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (wheels[2] != null) {
					int day = wheels[2].getValue();
					setRange(2, 1, maxDay(currentValue(0), currentValue(1)));
					wheels[2].setValue(Math.min(day, wheels[2].getMaxValue()));
				}
			}
		};
		if (wheels[0] != null) {
			wheels[0].setOnValueChangedListener(dayUpdater);
		}
		if (wheels[1] != null) {
			wheels[1].setOnValueChangedListener(dayUpdater);
		}
		root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Both modes use a Dialog in this stub; in the library, only isDialog(true) does, and the
		// bottom sheet is instead added to the activity's content view.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(builder.cancelable);
		Window window = dialog.getWindow();
		if (window != null) {
			if (builder.isDialog) {
				window.setGravity(Gravity.CENTER);
			} else {
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.getDecorView().setPadding(0, 0, 0, 0);
				window.setGravity(Gravity.BOTTOM);
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (builder.timeSelectListener != null) {
					// show() is not tied to a view, so there is no clicked view to report.
					builder.timeSelectListener.onTimeSelect(getTime(), null);
				}
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

	/**
	 * The moment the wheels show; fields without a wheel come from the start date.
	 */
	private Date getTime() {
		Calendar calendar = (Calendar) builder.date.clone();
		int year = currentValue(0);
		int month = currentValue(1);
		int day = Math.min(currentValue(2), maxDay(year, month));
		calendar.set(year, month - 1, day, currentValue(3), currentValue(4), currentValue(5));
		return calendar.getTime();
	}

	private int currentValue(int field) {
		if (wheels[field] != null) {
			return wheels[field].getValue();
		}
		Calendar date = builder.date;
		switch (field) {
		case 0:
			return date.get(Calendar.YEAR);
		case 1:
			return date.get(Calendar.MONTH) + 1;
		case 2:
			return date.get(Calendar.DAY_OF_MONTH);
		case 3:
			return date.get(Calendar.HOUR_OF_DAY);
		case 4:
			return date.get(Calendar.MINUTE);
		default:
			return date.get(Calendar.SECOND);
		}
	}

	private void setRange(int field, int min, int max) {
		NumberPicker wheel = wheels[field];
		wheel.setDisplayedValues(null);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		String label = builder.isCenterLabel ? "" : label(field);
		String[] shown = new String[max - min + 1];
		for (int v = min; v <= max; v++) {
			shown[v - min] = v + label;
		}
		wheel.setDisplayedValues(shown);
		wheel.setWrapSelectorWheel(builder.cyclic);
	}

	private String label(int field) {
		String label = builder.labels != null && field < builder.labels.length ? builder.labels[field] : null;
		return label != null ? label : "";
	}

	private static int maxDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static TextView newText(Context context, String text, int color, int sizeSp) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		view.setGravity(Gravity.CENTER);
		int padding = dp(context, 12);
		view.setPadding(padding, 0, padding, 0);
		return view;
	}

	private static int dp(Context context, int value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics()));
	}

	public static class Builder {
		private final Context context;
		private final OnTimeSelectListener timeSelectListener;
		private boolean[] type = {true, true, true, true, true, true};
		private String textContentCancel = "取消";
		private String textContentConfirm = "确定";
		private String textContentTitle = "";
		private int textSizeContent = 18;
		private int textSizeTitle = 18;
		private boolean cancelable = true;
		private boolean cyclic;
		private int textColorTitle = Color.BLACK;
		private int textColorConfirm = 0xFF057DFF;
		private int textColorCancel = 0xFF057DFF;
		private int bgColorTitle = 0xFFF5F5F5;
		private int bgColorWheel = Color.WHITE;
		private int textColorCenter = 0xFF2A2A2A;
		private int textColorOut = 0xFFA8A8A8;
		private Calendar date;
		private String[] labels = {"年", "月", "日", "时", "分", "秒"};
		private boolean isCenterLabel = true;
		private boolean isDialog;

		public Builder(Context context, OnTimeSelectListener listener) {
			this.context = context;
			this.timeSelectListener = listener;
		}

		/** Which of year, month, day, hour, minute, second get a wheel. */
		public Builder setType(boolean[] type) {
			this.type = type;
			return this;
		}

		public Builder setCancelText(String textContentCancel) {
			this.textContentCancel = textContentCancel;
			return this;
		}

		public Builder setSubmitText(String textContentConfirm) {
			this.textContentConfirm = textContentConfirm;
			return this;
		}

		/** Wheel text size in sp. */
		public Builder setContentSize(int textSizeContent) {
			this.textSizeContent = textSizeContent;
			return this;
		}

		/** Title text size in sp. */
		public Builder setTitleSize(int textSizeTitle) {
			this.textSizeTitle = textSizeTitle;
			return this;
		}

		public Builder setTitleText(String textContentTitle) {
			this.textContentTitle = textContentTitle;
			return this;
		}

		/** Whether a tap outside the picker closes it. */
		public Builder setOutSideCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/** Whether the wheels wrap around. */
		public Builder isCyclic(boolean cyclic) {
			this.cyclic = cyclic;
			return this;
		}

		public Builder setTitleColor(int textColorTitle) {
			this.textColorTitle = textColorTitle;
			return this;
		}

		public Builder setSubmitColor(int textColorConfirm) {
			this.textColorConfirm = textColorConfirm;
			return this;
		}

		public Builder setCancelColor(int textColorCancel) {
			this.textColorCancel = textColorCancel;
			return this;
		}

		public Builder setTitleBgColor(int bgColorTitle) {
			this.bgColorTitle = bgColorTitle;
			return this;
		}

		public Builder setBgColor(int bgColorWheel) {
			this.bgColorWheel = bgColorWheel;
			return this;
		}

		public Builder setTextColorCenter(int textColorCenter) {
			this.textColorCenter = textColorCenter;
			return this;
		}

		public Builder setTextColorOut(int textColorOut) {
			this.textColorOut = textColorOut;
			return this;
		}

		/** The moment shown first; the current time when not set. */
		public Builder setDate(Calendar date) {
			this.date = date;
			return this;
		}

		public Builder setLabel(String labelYear, String labelMonth, String labelDay, String labelHours,
				String labelMins, String labelSeconds) {
			this.labels = new String[]{labelYear, labelMonth, labelDay, labelHours, labelMins, labelSeconds};
			return this;
		}

		/** true: one label beside each wheel; false: every row carries its label. */
		public Builder isCenterLabel(boolean isCenterLabel) {
			this.isCenterLabel = isCenterLabel;
			return this;
		}

		/** true: centred dialog; false: sheet along the bottom of the screen. */
		public Builder isDialog(boolean isDialog) {
			this.isDialog = isDialog;
			return this;
		}

		public TimePickerView build() {
			return new TimePickerView(this);
		}
	}
}
