/*
 * Lays out a month list and keeps the range choice for it. MonthAdapter makes or reuses one
 * MonthView per Item, and each MonthView holds a reference back to its picker. A tap goes from
 * MonthView.onTouchEvent through dayAt to onDayClicked, which updates
 * startItem/startDay/endItem/endDay, redraws the visible months and calls the listener if one is
 * set. Every MonthView reads that shared range through startKey and endKey while drawing. Dates
 * are compared as yyyymmdd integers from key.
 */
package com.vellatix.haiyitong.util.DatePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A scrolling calendar: one block per month given to setItems, each with its title, the week row
 * and the days. Days before today cannot be picked. The first tap picks the start day, the next tap
 * on the same or a later day picks the end day; a tap before the start moves the start, and a tap
 * after a complete range starts a new range. The type decides the labels under the picked days: 7
 * (homestay) shows check-in/check-out, any other type start/end.
 */
public class DatePickerView extends ListView {
	/**
	 * Starts on Sunday, matching MonthView.firstWeekday where 0 is Sunday.
	 */
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private ArrayList<Item> items = new ArrayList<Item>();
	private MonthAdapter adapter;
	private StartEndDayClickListener listener;
	/**
	 * Null, or any value other than 7, gives the start/end labels.
	 */
	private Integer type;

	/**
	 * endItem null means only a start has been picked; startDay and endDay count only while their
	 * item is set.
	 */
	private Item startItem, endItem;
	private int startDay, endDay;

	public DatePickerView(Context context) {
		super(context);
		init();
	}

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setDivider(null);
		setDividerHeight(0);
		setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		setCacheColorHint(Color.TRANSPARENT);
		setBackgroundColor(Color.WHITE);
		adapter = new MonthAdapter();
		setAdapter(adapter);
	}

	public void setItems(ArrayList<Item> items) {
		// A null list becomes empty, so getCount and getItem never see null.
		this.items = items == null ? new ArrayList<Item>() : items;
		adapter.notifyDataSetChanged();
	}

	public void setType(Integer type) {
		this.type = type;
		adapter.notifyDataSetChanged();
	}

	public void setStartEndDaySelectListener(StartEndDayClickListener listener) {
		this.listener = listener;
	}

	/**
	 * For example (2018, 3, 5) gives 20180305; since month and day stay below 100, comparing keys
	 * compares dates.
	 */
	private static int key(int year, int month, int day) {
		return year * 10000 + month * 100 + day;
	}

	private static int todayKey() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to match Item's 1 to 12.
		return key(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	private int startKey() {
		// 0 stands for no start; onDraw checks for 0 before testing whether a day lies inside the
		// range.
		return startItem == null ? 0 : key(startItem.getYear(), startItem.getMonth(), startDay);
	}

	private int endKey() {
		return endItem == null ? 0 : key(endItem.getYear(), endItem.getMonth(), endDay);
	}

	private String startLabel() {
		return type != null && type.intValue() == 7 ? "入住" : "开始";
	}

	private String endLabel() {
		return type != null && type.intValue() == 7 ? "离店" : "结束";
	}

	private void onDayClicked(Item item, int day) {
		int clicked = key(item.getYear(), item.getMonth(), day);
		if (clicked < todayKey()) {
			return;
		}
		// A new start is taken when there is none, when a range is already complete, or when the
		// tap is earlier than the start. For example, with start 20180310 a tap on 20180308 moves
		// the start, while a tap on 20180310 itself ends the range on the same day.
		if (startItem == null || endItem != null || clicked < startKey()) {
			startItem = item;
			startDay = day;
			endItem = null;
			endDay = 0;
			// The old and new days may be drawn by different month views, so all visible months
			// are redrawn.
			invalidateMonths();
			if (listener != null) {
				listener.startDayClicked(item, day);
			}
		} else {
			endItem = item;
			endDay = day;
			invalidateMonths();
			if (listener != null) {
				listener.endDayClicked(startItem, startDay, endItem, endDay);
			}
		}
	}

	private void invalidateMonths() {
		// Only attached rows are invalidated; a row scrolled back into view is redrawn through
		// setItem in getView.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}

	private class MonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MonthView view;
			// A recycled MonthView keeps its picker and only gets the new month.
			if (convertView instanceof MonthView) {
				view = (MonthView) convertView;
			} else {
				view = new MonthView(getContext());
				view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				view.picker = DatePickerView.this;
			}
			view.setItem(items.get(position));
			return view;
		}
	}

	/**
	 * Draws one month and turns a tap into a day of it.
	 */
	public static class MonthView extends View {
		private DatePickerView picker;
		private Item item;
		private int firstWeekday;// 0 = Sunday
		private int daysInMonth;
		private int rows;

		private float density;
		private float titleHeight, weekHeight, cellHeight;
		private Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private RectF rect = new RectF();

		private float downX, downY;
		private int touchSlop;

		public MonthView(Context context) {
			super(context);
			init();
		}

		public MonthView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {
			density = getResources().getDisplayMetrics().density;
			titleHeight = 44 * density;
			weekHeight = 30 * density;
			cellHeight = 50 * density;
			titlePaint.setTextSize(16 * density);
			titlePaint.setFakeBoldText(true);
			titlePaint.setColor(Color.parseColor("#333333"));
			titlePaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(15 * density);
			textPaint.setTextAlign(Paint.Align.CENTER);
			labelPaint.setTextSize(10 * density);
			labelPaint.setTextAlign(Paint.Align.CENTER);
			touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}

		public void setItem(Item item) {
			this.item = item;
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(item.getYear(), item.getMonth() - 1, 1);
			// DAY_OF_WEEK gives SUNDAY as 1 and SATURDAY as 7, so this yields 0 to 6.
			firstWeekday = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Rounds up to whole weeks: a month starting on Saturday (6) with 31 days needs (6 +
			// 31 + 6) / 7 = 6 rows.
			rows = (firstWeekday + daysInMonth + 6) / 7;
			requestLayout();
			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// At density 2 with 6 rows this is 88 + 60 + 600 = 748 pixels.
			int height = (int) (titleHeight + weekHeight + rows * cellHeight);
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (item == null) {
				return;
			}
			float cellWidth = getWidth() / 7f;
			canvas.drawText(item.getYear() + "年" + item.getMonth() + "月", getWidth() / 2f,
					baseline(titlePaint, 0, titleHeight), titlePaint);

			textPaint.setColor(Color.parseColor("#999999"));
			for (int i = 0; i < 7; i++) {
				canvas.drawText(WEEK[i], cellWidth * i + cellWidth / 2f,
						baseline(textPaint, titleHeight, titleHeight + weekHeight), textPaint);
			}

			int today = todayKey();
			int start = picker == null ? 0 : picker.startKey();
			int end = picker == null ? 0 : picker.endKey();
			for (int day = 1; day <= daysInMonth; day++) {
				// index counts cells from the top left of the grid; with firstWeekday 3, day 5 has
				// index 7, which is column 0 of row 1.
				int index = firstWeekday + day - 1;
				float left = cellWidth * (index % 7);
				float top = titleHeight + weekHeight + cellHeight * (index / 7);
				int k = key(item.getYear(), item.getMonth(), day);
				boolean isStart = k == start;
				boolean isEnd = k == end;
				// Only days strictly between a complete start and end get the light fill; the ends
				// themselves are drawn as rounded blocks.
				boolean inRange = start != 0 && end != 0 && k > start && k < end;

				rect.set(left + 2 * density, top + 2 * density, left + cellWidth - 2 * density,
						top + cellHeight - 2 * density);
				if (isStart || isEnd) {
					bgPaint.setColor(Color.parseColor("#FF6633"));
					canvas.drawRoundRect(rect, 4 * density, 4 * density, bgPaint);
				} else if (inRange) {
					bgPaint.setColor(Color.parseColor("#FFE3D9"));
					canvas.drawRect(rect, bgPaint);
				}

				if (isStart || isEnd) {
					textPaint.setColor(Color.WHITE);
				} else if (k < today) {
					textPaint.setColor(Color.parseColor("#CCCCCC"));
				} else {
					textPaint.setColor(Color.parseColor("#333333"));
				}
				if (isStart || isEnd) {
					canvas.drawText(String.valueOf(day), left + cellWidth / 2f,
							baseline(textPaint, top, top + cellHeight * 0.62f), textPaint);
					labelPaint.setColor(Color.WHITE);
					// When the start and end fall on the same day, both labels are joined with
					// "/".
					String label = isStart && isEnd ? picker.startLabel() + "/" + picker.endLabel()
							: isStart ? picker.startLabel() : picker.endLabel();
					canvas.drawText(label, left + cellWidth / 2f,
							baseline(labelPaint, top + cellHeight * 0.55f, top + cellHeight), labelPaint);
				} else {
					canvas.drawText(String.valueOf(day), left + cellWidth / 2f,
							baseline(textPaint, top, top + cellHeight), textPaint);
				}
			}
		}

		private static float baseline(Paint paint, float top, float bottom) {
			Paint.FontMetrics fm = paint.getFontMetrics();
			// ascent is negative, so this moves the baseline down until the text's middle sits at
			// the middle of top and bottom.
			return (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				// Returning true on down is what makes the view receive the matching up event.
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					return true;
				case MotionEvent.ACTION_UP:
					// A tap counts only if the finger moved less than touchSlop on both axes;
					// longer moves are left as list scrolling.
					if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
						int day = dayAt(event.getX(), event.getY());
						if (day > 0 && picker != null) {
							picker.onDayClicked(item, day);
						}
					}
					return true;
			}
			// Move, cancel and the other actions go to the default View handling.
			return super.onTouchEvent(event);
		}

		private int dayAt(float x, float y) {
			if (item == null || getWidth() == 0) {
				return 0;
			}
			float gridTop = titleHeight + weekHeight;
			if (y < gridTop) {
				return 0;
			}
			// The grid has 7 columns of equal width.
			int column = (int) (x / (getWidth() / 7f));
			int row = (int) ((y - gridTop) / cellHeight);
			if (column < 0 || column > 6 || row < 0 || row >= rows) {
				return 0;
			}
			// The inverse of the index in onDraw: with firstWeekday 3, row 1 column 0 gives 7 - 3
			// + 1 = 5. Blank cells before day 1 or after the last day give 0, which onTouchEvent
			// ignores.
			int day = row * 7 + column - firstWeekday + 1;
			return day >= 1 && day <= daysInMonth ? day : 0;
		}
	}
}
