/*
 * Do-nothing GestureDetector.OnGestureListener tied to a SlidingPanel, so subclasses such as
 * PanelFlingListener override only the gestures they handle. Every callback that returns a value
 * returns false, reporting the gesture as not consumed.
 */
package com.tencent.microblog.component;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 面板手势侦听处理器
 * 
 * 
 */
class PanelGestureAdapter implements GestureDetector.OnGestureListener {
    final SlidingPanel panel;

    /**
     * The panel is stored for subclasses; nothing in this class touches it.
     */
    PanelGestureAdapter(SlidingPanel panel) {
        this.panel = panel;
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
