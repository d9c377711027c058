/*
 * Animates a SlidingPanel in timed steps on the given looper. Message 100 carries the direction in
 * arg1 and the remaining step count in arg2. Each message adjusts the height and shifts the panels
 * once, then schedules the next step 20 ms later until the count runs out.
 */
package com.tencent.microblog.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.microblog.R;

/**
 * 通过这个Handler来分步处理面板的滑动动画
 * 
 * 
 */
class SlidingAnimHandler extends Handler {
    final SlidingPanel panel;

    SlidingAnimHandler(SlidingPanel panel, Looper looper) {
        super(looper);
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            final int dir = msg.arg1;
            final int step = msg.arg2;
            panel.adjustHeight(dir);
            panel.shiftPanels(dir);
            // Example: a first message with arg2 = 4 gives four adjustments over about 60 ms; a
            // count of 1 or less adjusts once and ends.
            int newStep = step - 1;
            if (newStep > 0) {
                Message msg2 = panel.handler.obtainMessage(100, dir, newStep);
                panel.handler.sendMessageDelayed(msg2, 20);
            } else {
                // 1：展开，2：收起
                panel.state = dir > 0 ? 1 : 2;
                // An expanded panel gets the up handle image and onCommit; a collapsed one gets
                // the down image and onRefresh. A zero direction counts as collapsing.
                if (panel.state == 1) {
                    if (panel.handleView != null) {
                        panel.handleView
                                .setBackgroundResource(R.drawable.dating_bar_up_selector);
                    }
                    if (panel.stateListener != null) {
                        panel.stateListener.onCommit(panel);
                    }
                } else {
                    if (panel.handleView != null) {
                        panel.handleView
                                .setBackgroundResource(R.drawable.dating_bar_down_selector);
                    }
                    if (panel.stateListener != null) {
                        panel.stateListener.onRefresh(panel);
                    }
                }
            }
        }
    }
}
