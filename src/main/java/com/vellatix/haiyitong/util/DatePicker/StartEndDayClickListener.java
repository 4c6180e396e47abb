package com.vellatix.haiyitong.util.DatePicker;

/**
 * Reports the days picked in DatePickerView. The first tap gives the start day, the next tap on the
 * same or a later day gives the end day together with the start.
 */
public interface StartEndDayClickListener {
	void startDayClicked(Item item, int day);

	void endDayClicked(Item startItem, int startDay, Item endItem, int endDay);
}
