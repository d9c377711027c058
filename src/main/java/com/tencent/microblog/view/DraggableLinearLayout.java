package com.tencent.microblog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout that follows a drag by its margins.
 */
public class DraggableLinearLayout extends LinearLayout {
	boolean dragStarted = false;
	int totalDx = 0;
	int totalDy = 0;
	private float lastX;
	private float lastY;

	public DraggableLinearLayout(Context context) {
		super(context);
		getViewTreeObserver().addOnPreDrawListener(new DraggableLinearLayoutPreDrawListener(this));
	}

	public DraggableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnPreDrawListener(new DraggableLinearLayoutPreDrawListener(this));
	}

	/**
	 * Moves the layout by dx, dy through its margins.
	 */
	public void offsetBy(int dx, int dy) {
		if (dx == 0 && dy == 0) {
			return;
		}
		totalDx += dx;
		totalDy += dy;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		params.leftMargin = totalDx;
		params.topMargin = totalDy;
		setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - lastX);
			int dy = (int) (event.getRawY() - lastY);
			lastX = event.getRawX();
			lastY = event.getRawY();
			offsetBy(dx, dy);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
