package com.vellatix.haiyitong.util.DatePicker;

/**
 * One month shown by DatePickerView. month runs from 1 to 12.
 */
public class Item {
	private int year;
	private int month;

	public Item(int year, int month) {
		this.year = year;
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}
}
