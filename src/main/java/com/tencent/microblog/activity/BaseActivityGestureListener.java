/*
 * Gesture listener whose down handling just defers to the default, so gestures keep their standard
 * handling.
 */
package com.tencent.microblog.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** 手势处理函数 */
class BaseActivityGestureListener extends GestureDetector.SimpleOnGestureListener {

	final BaseActivity activity;

	BaseActivityGestureListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}
}
