/*
 * A ListView that checks vertical finger movement before normal dispatch and reports each move to
 * a ListScrollListener as reaching an edge or not. A downward drag calls onScrollStart when the
 * list is at its top, an upward drag calls it when the list is at its bottom, and onScrollEnd is
 * called otherwise. Every event is still passed on to ListView afterwards.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
	ListScrollListener scrollListener = null;
	GestureDetector gestureDetector = new GestureDetector(
			new ListViewScrollGestureListener(this));

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ListScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	boolean dragging = false;
	int lastX;
	int lastY;
	int scrollOffset;
	int scrollDistance;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastX = (int) ev.getX();
			lastY = (int) ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int offsetX = (int) ev.getX() - lastX;
			// The last position is updated on every move, so offsetY is the change since the
			// previous event and is positive when dragging down.
			int offsetY = (int) ev.getY() - lastY;
			lastX = (int) ev.getX();
			lastY = (int) ev.getY();
			
			if (scrollListener != null) {
				if (offsetY > 0) {
					// 顶端判断条件： 第一个视图是position为0的视图，而且完全显示。
					int firstItemIndex = getFirstVisiblePosition();
					View firstItemView = getChildAt(firstItemIndex);
					// A null first child also counts as being at the top.
					if (firstItemIndex == 0
							&& (firstItemView == null || firstItemView.getTop() == 0)) {
						scrollListener.onScrollStart(this, offsetY);
					} else {
						scrollListener.onScrollEnd(this, offsetY);
					}
				} else {
					// 尾端判断条件： 最后一个可见视图是position为count-1的视图，而且底部完全显示。
					int lastItemIndex = getLastVisiblePosition();
					View lastItemView = getChildAt(lastItemIndex - getFirstVisiblePosition());
					// The list counts as at the bottom when the last adapter item is visible and
					// its bottom reaches height-1 or beyond. A zero offsetY also lands in this
					// branch.
					if ((getCount() - 1) == lastItemIndex
							&& (lastItemView == null || (getHeight() - 1) <= lastItemView
									.getBottom())) {
						scrollListener.onScrollStart(this, offsetY);
					} else {
						scrollListener.onScrollEnd(this, offsetY);
					}
				}
			}
			break;
		}
		default:
			break;
		}
		
		// The parent dispatch always runs, so reporting never consumes the touch.
		return super.dispatchTouchEvent(ev);
	}

}
