/*
 * Splits its height into equal slots, one per letter. onDraw centres each letter in its slot and
 * highlights the one at choose. onTouchEvent maps the finger's y to a slot, stores that slot in
 * choose and redraws; choose is -1 while nothing is touched.
 */
package com.vellatix.haiyitong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index bar (A to Z and "#" unless other letters are given): the letters are spread over
 * the height, and touching or sliding over one reports it to the listener once per change.
 */
public class MySideBar extends View {

	private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private String[] letters = DEFAULT_LETTERS;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MySideBar(Context context) {
		super(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySideBar(Context context, String[] letters) {
		super(context);
		this.letters = letters;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / letters.length;
		// Text fills at most 80% of a slot and is never larger than 12 sp. For example, 540 px
		// over 27 letters gives 20 px slots, so the text is capped at 16 px.
		paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? 0xff3399ff : 0xff666666);
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(letters[i]) / 2f;
			// ascent is negative, so subtracting half of descent + ascent moves the baseline down
			// until the glyphs sit on the slot's middle.
			float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.length == 0) {
			return false;
		}
		int action = event.getActionMasked();
		// Example: y = 100 on a 540 px bar with 27 letters gives 100 / 540 * 27 = 5, the sixth
		// letter. A y past the bottom gives an index past the end, which the check below ignores.
		int index = (int) (event.getY() / getHeight() * letters.length);
		// Lifting the finger clears the highlight without calling the listener.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			return true;
		}
		if (index != choose && index >= 0 && index < letters.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
			}
			invalidate();
		}
		// Every event is consumed while letters exist, so the view receives the rest of the
		// gesture after ACTION_DOWN.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
