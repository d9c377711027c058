package com.tencent.microblog.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.microblog.activity.EmbeddableActivity;

/**
 * One panel of a PanelSwitcher: hosts the view of an embedded screen, and hands rightward flings
 * to its switcher.
 */
public class PanelView extends FrameLayout {
	EmbeddableActivity activity = null;
	private GestureDetector gestureDetector;
	private boolean scrolling = false;
	private float downX = 0;
	private int touchSlop;

	public PanelView(Context context) {
		super(context);
		// Touches on the panel stay with it and never reach the tabs below.
		setClickable(true);
		gestureDetector = new GestureDetector(context, new PanelFlingListener(this));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * True while a horizontal drag over the panel is under way.
	 */
	public boolean isScrolling() {
		return scrolling;
	}

	public EmbeddableActivity getActivity() {
		return activity;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			scrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				scrolling = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrolling = false;
			break;
		}
		// The children keep the touch; the detector only watches for flings.
		gestureDetector.onTouchEvent(ev);
		return false;
	}
}
