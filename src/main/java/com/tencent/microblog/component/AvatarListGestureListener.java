/*
 * Turns vertical scroll gestures on the avatar list into single-step moves. The first scroll event
 * only marks interaction, and the next one moves the scroller once. Dragging then blocks further
 * steps until onDown resets it.
 */
package com.tencent.microblog.component;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AvatarListGestureListener implements GestureDetector.OnGestureListener {
	final AvatarListScroller scroller;
	AvatarListGestureListener(AvatarListScroller ref) {
		scroller = ref;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		scroller.isDragging = false;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		scroller.isInteracting = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (!scroller.isInteracting) {
			scroller.isInteracting = true;
		} else if (scroller.isEnabled() && !scroller.isDragging) {
			// A move of more than 5 pixels with positive distanceY steps to the next item, and a
			// negative one steps back; smaller moves still set dragging.
			if (distanceY > 5f) {
				scroller.scrollNext();
			} else if (distanceY < -5f) {
				scroller.scrollPrevious();
			}
			scroller.isDragging = true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
