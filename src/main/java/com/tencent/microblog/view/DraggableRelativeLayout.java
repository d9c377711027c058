package com.tencent.microblog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout moved by its margins. Each drag step is reported to the position listener,
 * which places the layout with offsetBy; with no listener the layout follows the drag.
 */
public class DraggableRelativeLayout extends RelativeLayout {
	boolean dragStarted = false;
	int totalDx = 0;
	int totalDy = 0;
	private LayoutPositionListener positionListener = null;
	private float lastX;
	private float lastY;

	public DraggableRelativeLayout(Context context) {
		super(context);
		getViewTreeObserver().addOnPreDrawListener(new DraggableRelativeLayoutPreDrawListener(this));
	}

	public DraggableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnPreDrawListener(new DraggableRelativeLayoutPreDrawListener(this));
	}

	public void setPositionListener(LayoutPositionListener listener) {
		positionListener = listener;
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
			if (positionListener != null) {
				positionListener.onPositioned(this, getLeft(), getTop(), getRight(), getBottom(), dx, dy);
			} else {
				offsetBy(dx, dy);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
