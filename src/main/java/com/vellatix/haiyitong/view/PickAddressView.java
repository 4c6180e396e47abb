/*
 * init builds a button bar over four equal-width wheels and wires the upper three wheels so that
 * each change calls the fill method of the level below. fillCities, fillCounties and fillStreets
 * form a cascade. Each one reads its parent wheel's selected index, takes that entry's child list,
 * loads the names into its own wheel (which selects index 0) and then calls the next one. setData
 * starts the cascade at the top, and setDefaultValue walks it level by level. Callers reach the
 * buttons, wheels and lists through public fields.
 */
package com.vellatix.haiyitong.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vellatix.haiyitong.entity.AddressBean;
import com.vellatix.haiyitong.entity.AddressBean.CityChildsBean;
import com.vellatix.haiyitong.entity.AddressBean.CityChildsBean.CountyChildsBean;
import com.vellatix.haiyitong.entity.AddressBean.CityChildsBean.CountyChildsBean.StreetChildsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-level address picker (country, province/state, city, district/street) with cancel and OK
 * buttons above four wheels. Turning a wheel refills the wheels to its right from the chosen
 * entry's children and selects their first entries. A level without entries shows one blank
 * entry, so its getSelectedText() is "". The data lists (mProvinceDatas for countries, mCityData,
 * mDistrictData, mStreetData) always hold what the wheels show, indexed like getSelected().
 */
public class PickAddressView extends LinearLayout {

	public TextView ok;
	public TextView cancel;
	public WheelPicker mProvincePicker;
	public WheelPicker mCityPicker;
	public WheelPicker mCountyPicker;
	public WheelPicker mStreetPicker;
	public List<AddressBean> mProvinceDatas = new ArrayList<AddressBean>();
	public List<CityChildsBean> mCityData = new ArrayList<CityChildsBean>();
	public List<CountyChildsBean> mDistrictData = new ArrayList<CountyChildsBean>();
	public List<StreetChildsBean> mStreetData = new ArrayList<StreetChildsBean>();

	public PickAddressView(Context context) {
		super(context);
		init(context);
	}

	public PickAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		cancel = createButton(context, "取消", 0xff666666);
		ok = createButton(context, "确定", 0xffff6600);
		bar.addView(cancel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// This weight-1 spacer takes the free width, which pushes cancel to the left edge and ok
		// to the right.
		bar.addView(new View(context), new LayoutParams(0, 1, 1f));
		bar.addView(ok, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(HORIZONTAL);
		mProvincePicker = new WheelPicker(context);
		mCityPicker = new WheelPicker(context);
		mCountyPicker = new WheelPicker(context);
		mStreetPicker = new WheelPicker(context);
		WheelPicker[] pickers = {mProvincePicker, mCityPicker, mCountyPicker, mStreetPicker};
		for (WheelPicker picker : pickers) {
			// A width of 0 with weight 1 gives the four wheels equal shares of the row.
			wheels.addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			// Each wheel starts with one blank entry at index 0, so getSelected is valid before
			// setData.
			picker.setItems(new ArrayList<String>());
		}
		addView(wheels, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCities();
			}
		});
		mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCounties();
			}
		});
		// Only the upper three wheels have listeners; the street wheel has no level below it.
		mCountyPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillStreets();
			}
		});
	}

	private TextView createButton(Context context, String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	/**
	 * Shows the address tree, with the first entry of every level selected.
	 */
	public void setData(List<AddressBean> list) {
		// A null list is treated as empty, which leaves every wheel with one blank entry.
		mProvinceDatas = list != null ? list : new ArrayList<AddressBean>();
		List<String> names = new ArrayList<String>();
		for (AddressBean bean : mProvinceDatas) {
			names.add(bean.Name);
		}
		mProvincePicker.setItems(names);
		fillCities();
	}

	/**
	 * Selects the entries with these codes, level by level; a code not found (such as 0 for a
	 * cleared level) leaves that level and the ones after it at their first entries.
	 */
	public void setDefaultValue(Integer countryCode, Integer provinceCode, Integer cityCode, Integer areaCode) {
		int index = -1;
		for (int i = 0; i < mProvinceDatas.size(); i++) {
			// A null code never matches, so that level and every level after it keep their first
			// entries.
			if (countryCode != null && mProvinceDatas.get(i).Code == countryCode) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			return;
		}
		mProvincePicker.setValue(index);
		// The lower lists hold only the children of the selected entry, so they are refilled here
		// before the next level is searched. Searching first would look at the previous country's
		// provinces.
		fillCities();

		index = -1;
		for (int i = 0; i < mCityData.size(); i++) {
			if (provinceCode != null && mCityData.get(i).Code == provinceCode) {
				index = i;
				break;
			}
		}
		// Example: a country code that matches index 2 turns the first wheel to 2 and reloads its
		// provinces. If the province code is not among them, the method returns here, leaving
		// provinces, cities and districts at their first entries.
		if (index < 0) {
			return;
		}
		mCityPicker.setValue(index);
		fillCounties();

		index = -1;
		for (int i = 0; i < mDistrictData.size(); i++) {
			if (cityCode != null && mDistrictData.get(i).Code == cityCode) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			return;
		}
		mCountyPicker.setValue(index);
		fillStreets();

		for (int i = 0; i < mStreetData.size(); i++) {
			if (areaCode != null && mStreetData.get(i).Code == areaCode) {
				mStreetPicker.setValue(i);
				break;
			}
		}
	}

	private void fillCities() {
		mCityData = new ArrayList<CityChildsBean>();
		// An empty level still shows one blank entry at index 0, so this check keeps get(0) from
		// running on an empty list.
		if (!mProvinceDatas.isEmpty()) {
			List<CityChildsBean> childs = mProvinceDatas.get(mProvincePicker.getSelected()).CityChilds;
			if (childs != null) {
				// mCityData then refers to the entry's own CityChilds list, so the wheel index and
				// the list index line up.
				mCityData = childs;
			}
		}
		List<String> names = new ArrayList<String>();
		for (CityChildsBean bean : mCityData) {
			names.add(bean.Name);
		}
		mCityPicker.setItems(names);
		fillCounties();
	}

	private void fillCounties() {
		mDistrictData = new ArrayList<CountyChildsBean>();
		if (!mCityData.isEmpty()) {
			List<CountyChildsBean> childs = mCityData.get(mCityPicker.getSelected()).CountyChilds;
			if (childs != null) {
				mDistrictData = childs;
			}
		}
		List<String> names = new ArrayList<String>();
		for (CountyChildsBean bean : mDistrictData) {
			names.add(bean.Name);
		}
		mCountyPicker.setItems(names);
		fillStreets();
	}

	private void fillStreets() {
		mStreetData = new ArrayList<StreetChildsBean>();
		if (!mDistrictData.isEmpty()) {
			List<StreetChildsBean> childs = mDistrictData.get(mCountyPicker.getSelected()).StreetChilds;
			if (childs != null) {
				mStreetData = childs;
			}
		}
		List<String> names = new ArrayList<String>();
		for (StreetChildsBean bean : mStreetData) {
			names.add(bean.Name);
		}
		mStreetPicker.setItems(names);
	}

	/**
	 * One wheel of the picker: a list of texts, one of them selected.
	 */
	public static class WheelPicker extends NumberPicker {

		private String[] mItems = new String[0];

		public WheelPicker(Context context) {
			super(context);
			init();
		}

		public WheelPicker(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {
			// Keeps the picker's inner text field from taking focus.
			setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
			setWrapSelectorWheel(false);
		}

		/** Replaces the texts and selects the first; an empty list shows one blank entry. */
		public void setItems(List<String> items) {
			mItems = items.toArray(new String[items.size()]);
			// When the list is not empty, shown is mItems itself, so null texts are replaced with
			// "" in both.
			String[] shown = mItems.length == 0 ? new String[]{""} : mItems;
			for (int i = 0; i < shown.length; i++) {
				if (shown[i] == null) {
					shown[i] = "";
				}
			}
			// Displayed values are cleared before the range changes and set again after it. This
			// way the picker never holds a text array shorter than its range, for example when a
			// wheel goes from 2 entries to 5.
			setDisplayedValues(null);
			setMinValue(0);
			setMaxValue(shown.length - 1);
			setDisplayedValues(shown);
			setValue(0);
			// Changing the range can change the wrap setting, so wrapping is turned off again as
			// the last step.
			setWrapSelectorWheel(false);
		}

		/** Index of the selected entry. */
		public int getSelected() {
			return getValue();
		}

		/** Text of the selected entry, "" when the wheel has no entries. */
		public String getSelectedText() {
			int index = getValue();
			// The bounds check covers the empty case, where the blank entry sits at index 0 while
			// mItems has length 0.
			return index < mItems.length && mItems[index] != null ? mItems[index] : "";
		}
	}
}
