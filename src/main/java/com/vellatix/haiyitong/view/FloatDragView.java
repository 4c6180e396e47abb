package com.vellatix.haiyitong.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Floating round button laid over a screen: it can be dragged anywhere inside its parent, settles
 * against the nearer side edge when let go, and a tap (no drag) runs the click listener.
 * The last button added is kept in imageView so the screen can show or hide it.
 */
public class FloatDragView {

	public static ImageView imageView;

	public static void addFloatDragView(Activity activity, final RelativeLayout parent, View.OnClickListener clickListener) {
		float density = activity.getResources().getDisplayMetrics().density;
		final int size = (int) (50 * density + 0.5f);
		final int margin = (int) (10 * density + 0.5f);
		final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

		final ImageView view = new ImageView(activity);
		view.setImageResource(android.R.drawable.sym_action_chat);
		view.setScaleType(ImageView.ScaleType.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(0xcc3399ff);
		view.setBackgroundDrawable(bg);
		view.setClickable(true);
		view.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.rightMargin = margin;
		lp.bottomMargin = size * 3;
		parent.addView(view, lp);

		view.setOnTouchListener(new View.OnTouchListener() {
			private float downRawX, downRawY, startX, startY;
			private boolean dragged;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						downRawX = event.getRawX();
						downRawY = event.getRawY();
						startX = v.getX();
						startY = v.getY();
						dragged = false;
						break;
					case MotionEvent.ACTION_MOVE:
						float dx = event.getRawX() - downRawX;
						float dy = event.getRawY() - downRawY;
						if (!dragged && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
							break;
						}
						dragged = true;
						float x = Math.max(0, Math.min(parent.getWidth() - v.getWidth(), startX + dx));
						float y = Math.max(0, Math.min(parent.getHeight() - v.getHeight(), startY + dy));
						v.setX(x);
						v.setY(y);
						return true;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (dragged) {
							// Settles against the nearer side edge.
							float toX = v.getX() + v.getWidth() / 2f < parent.getWidth() / 2f
									? margin : parent.getWidth() - v.getWidth() - margin;
							v.animate().x(toX).setDuration(200).start();
							v.setPressed(false);
							return true;
						}
						break;
				}
				return false;
			}
		});
		imageView = view;
	}
}
