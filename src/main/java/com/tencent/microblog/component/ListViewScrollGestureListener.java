/*
 * Gives the list view a pull offset. It records the raw Y where a drag starts and scrolls the
 * content by half the distance moved since then.
 */
package com.tencent.microblog.component;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListViewScrollGestureListener implements GestureDetector.OnGestureListener {
	final MyListView listView;
	
	ListViewScrollGestureListener(MyListView ref) {
		listView = ref;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		final MyListView lv = listView;
		final int firstId = lv.getFirstVisiblePosition();
		final int lastId = lv.getLastVisiblePosition();
		final int totalId = lv.getCount() - 1;
		final View firstView = lv.getChildAt(0);

		// While dragging, if the list shows neither its first nor its last item, the pull offset
		// is cleared and the event is not consumed.
		if (lv.dragging && firstId != 0 && lastId != totalId) {
			lv.scrollTo(0, 0); // reset the pull offset
			return false;
		}
		
		if (!lv.dragging) {
			lv.scrollDistance = (int) e2.getRawY();
		}

		// A new pull starts only when the first item is visible, flush with the top, and distanceY
		// is negative.
		if (firstView == null || (!lv.dragging && (firstId != 0 || firstView.getTop() != 0 || distanceY >= 0)))
			return false;

		lv.scrollOffset = lv.scrollDistance - (int) e2.getRawY();
		// Halving damps the pull; a 100-pixel drag shifts the content by 50.
		lv.scrollTo(0, lv.scrollOffset / 2);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
