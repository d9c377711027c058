package com.tencent.microblog.component;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the handle of a SlidingPanel: a drag resizes the panel stack with the finger and, on
 * release, the panel finishes opening or closing in the drag's last direction; a tap toggles it.
 */
class HandleTouchListener extends PanelGestureAdapter implements View.OnTouchListener {
    private boolean dragging = false;
    private int lastAmount = 0;

    HandleTouchListener(SlidingPanel panel) {
        super(panel);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (panel.isSliding()) {
            return true;
        }
        panel.touchDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (lastAmount > 0) {
                panel.open();
            } else {
                panel.close();
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int amount = (int) -distanceY;
        if (amount != 0) {
            dragging = true;
            lastAmount = amount;
            panel.adjustHeight(amount);
            panel.shiftPanels(amount);
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        panel.toggle();
        return true;
    }
}
