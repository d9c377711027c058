/*
 * Opens or closes a SlidingPanel on a vertical fling: a downward fling opens it and an upward one
 * closes it.
 */
package com.tencent.microblog.component;

import android.view.MotionEvent;

/**
 * 处理飞拖动作
 * 
 * 
 */
class PanelFlingListener extends PanelGestureAdapter {
    final SlidingPanel panel2;

    PanelFlingListener(SlidingPanel panel) {
        super(panel);
        panel2 = panel;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Flings whose horizontal speed is equal or greater are ignored.
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            if (velocityY > 0) {
                panel2.open();
            } else if (velocityY < 0) {
                panel2.close();
            }
        }
        return false;
    }
}
