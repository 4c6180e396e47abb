/*
 * Measures and places children in rows that wrap at the available width, with mSpacing between
 * neighbours and between rows. onMeasure and onLayout apply the same wrap test, so the rows that
 * are placed match the height that was measured. setFlowLayout rebuilds the children as rounded,
 * outlined TextView tags, and each tag's click handler passes that tag's own item to the caller's
 * listener.
 */
package com.vellatix.haiyitong.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellatix.haiyitong.ui.mito.SearchMyMitoActivity.KeyWordsItme;

import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when a line is full. setFlowLayout
 * fills it with one tag per keyword.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Gap in pixels between tags on a line and between lines. It is dp(8), so at density 1.5 it is
	 * 12 px (12.5 truncated).
	 */
	private final int mSpacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = dp(8);
	}

	/**
	 * Replaces the tags with one per keyword, in list order; tapping a tag passes its keyword to
	 * the listener.
	 */
	public void setFlowLayout(List<KeyWordsItme> list, final OnItemClickListener listener) {
		removeAllViews();
		if (list == null) {
			return;
		}
		for (final KeyWordsItme item : list) {
			TextView tv = new TextView(getContext());
			tv.setText(item.keyWord);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv.setTextColor(0xff333333);
			tv.setSingleLine(true);
			tv.setPadding(dp(12), dp(5), dp(12), dp(5));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			// The outline is half a dp but never under 1 px. At density 1, dp(1)/2 is 0, so 1 is
			// used.
			bg.setStroke(Math.max(1, dp(1) / 2), 0xffcccccc);
			bg.setCornerRadius(dp(14));
			tv.setBackgroundDrawable(bg);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(item);
					}
				}
			});
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit (UNSPECIFIED), nothing wraps and every child shares one line.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// A new line starts only if the current line already holds a child, so a child wider
			// than the line still gets a line to itself. Example with max 100 and spacing 8:
			// widths 40, 40 and 30 give a line width of 40, then 88, then 126, which is over 100.
			// So 30 starts a second line, and 88 becomes widest.
			if (lineWidth > 0 && lineWidth + mSpacing + cw > maxLineWidth) {
				widest = Math.max(widest, lineWidth);
				totalHeight += lineHeight + mSpacing;
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth += (lineWidth > 0 ? mSpacing : 0) + cw;
				lineHeight = Math.max(lineHeight, ch);
			}
		}
		// The loop never wraps the last line, so its width and height are counted here.
		widest = Math.max(widest, lineWidth);
		totalHeight += lineHeight;
		// EXACTLY uses the given width. Otherwise the width is the widest line plus padding,
		// capped at the limit for AT_MOST.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: widest + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// Here x already includes the spacing after the previous tag. So x + cw > maxRight is
			// the same test as lineWidth + mSpacing + cw > maxLineWidth in onMeasure.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + mSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public interface OnItemClickListener {
		void onItemClick(KeyWordsItme item);
	}
}
