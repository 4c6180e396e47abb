package com.vellatix.haiyitong.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Floating expandable button over a screen. The layout's first child is the main button and the
 * further children are its child buttons (numbered 1, 2, 3... in layout order); without children
 * a round "+" main button is made in code. Tapping the main button opens or closes the child
 * buttons, which stack above it (or below it when there is no room above); tapping a child button
 * closes them and reports its number. The layout itself takes no touches, so what lies beneath
 * stays usable.
 */
public class SuspendButtonLayout extends ViewGroup {

	/** Reported by onButtonStatusChanged when the child buttons close. */
	private static final int STATUS_CLOSED = 0;
	/** Reported by onButtonStatusChanged when the child buttons open. */
	private static final int STATUS_OPENED = 1;

	private boolean mRight = true;
	private int mPercentY = 100;
	private boolean mOpened;
	private final int mMargin;
	private final int mSpacing;
	private OnSuspendListener mListener;

	public SuspendButtonLayout(Context context) {
		this(context, null);
	}

	public SuspendButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMargin = dp(16);
		mSpacing = dp(10);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupButtons();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setupButtons();
	}

	/** Wires the main button and child buttons once; makes the main button when there is none. */
	private void setupButtons() {
		if (getChildCount() == 0) {
			TextView main = new TextView(getContext());
			main.setText("+");
			main.setGravity(Gravity.CENTER);
			main.setTextColor(Color.WHITE);
			main.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			GradientDrawable bg = new GradientDrawable();
			bg.setShape(GradientDrawable.OVAL);
			bg.setColor(0xffff6600);
			main.setBackgroundDrawable(bg);
			addView(main, new LayoutParams(dp(56), dp(56)));
		}
		getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOpened) {
					closeSuspendButton();
				} else {
					openSuspendButton();
				}
			}
		});
		for (int i = 1; i < getChildCount(); i++) {
			final int number = i;
			View child = getChildAt(i);
			child.setVisibility(mOpened ? VISIBLE : GONE);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeSuspendButton();
					if (mListener != null) {
						mListener.onChildButtonClick(number);
					}
				}
			});
		}
	}

	/**
	 * Places the main button against the right (true) or left edge, with its centre at percentY
	 * percent of the height (0 top, 100 bottom), kept inside the margins.
	 */
	public void setPosition(boolean isRight, int percentY) {
		mRight = isRight;
		mPercentY = percentY;
		requestLayout();
	}

	public void setOnSuspendListener(OnSuspendListener listener) {
		mListener = listener;
	}

	private void openSuspendButton() {
		mOpened = true;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(VISIBLE);
			child.setAlpha(0f);
			child.animate().alpha(1f).setDuration(200).start();
		}
		if (mListener != null) {
			mListener.onButtonStatusChanged(STATUS_OPENED);
		}
	}

	/** Closes the child buttons if they are open. */
	public void closeSuspendButton() {
		if (!mOpened) {
			return;
		}
		mOpened = false;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(GONE);
		}
		if (mListener != null) {
			mListener.onButtonStatusChanged(STATUS_CLOSED);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}
		int w = r - l;
		int h = b - t;
		View main = getChildAt(0);
		int mw = main.getMeasuredWidth();
		int mh = main.getMeasuredHeight();
		int centerX = mRight ? w - mMargin - mw / 2 : mMargin + mw / 2;
		int top = h * mPercentY / 100 - mh / 2;
		top = Math.max(mMargin, Math.min(h - mh - mMargin, top));
		main.layout(centerX - mw / 2, top, centerX + mw / 2 + mw % 2, top + mh);

		int stackHeight = 0;
		for (int i = 1; i < getChildCount(); i++) {
			stackHeight += getChildAt(i).getMeasuredHeight() + mSpacing;
		}
		boolean above = top - stackHeight >= 0;
		int y = above ? top - mSpacing : top + mh + mSpacing;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			int left = centerX - cw / 2;
			left = Math.max(0, Math.min(w - cw, left));
			if (above) {
				child.layout(left, y - ch, left + cw, y);
				y -= ch + mSpacing;
			} else {
				child.layout(left, y, left + cw, y + ch);
				y += ch + mSpacing;
			}
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public interface OnSuspendListener {
		/** The child buttons opened (status 1) or closed (status 0). */
		void onButtonStatusChanged(int status);

		/** Child button number positionChild (from 1) was tapped. */
		void onChildButtonClick(int positionChild);
	}
}
