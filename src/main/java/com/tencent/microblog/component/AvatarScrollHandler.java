/*
 * Drives the scroll animation of an AvatarListScroller one message at a time, and jumps to an item
 * on request.
 */
package com.tencent.microblog.component;

import android.os.Handler;
import android.os.Message;

/**
 * AvatarListScroller的滚动处理器
 * 
 * 
 */
class AvatarScrollHandler extends Handler {
    final AvatarListScroller scroller;

    /**
     * 组件被滚动的最后一个Y坐标
     */
    private int lastY = Integer.MAX_VALUE;

    AvatarScrollHandler(AvatarListScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                final int old = scroller.getScrollY();
                scroller.scroller.computeScrollOffset();
                final int curr = scroller.scroller.getCurrY();
                // Moves by the gap between the previous target and the scroller's new Y; for
                // example, target 120 and curr 100 add 20 to the current scroll position.
                final int delta = scroller.scrollTarget - curr;
                scroller.scrollTarget = curr;
                // MAX_VALUE marks the first step; later steps shift the target by how far the
                // scroll position changed since the last step wrote it.
                if (lastY != Integer.MAX_VALUE) {
                    scroller.scrollTarget -= (old - lastY);
                }
                final int newY = delta + scroller.getScrollY();
                scroller.scrollTo(0, newY);
                if (!scroller.scroller.isFinished()) {
                    lastY = newY;
                    // Reposts the same message until the scroller finishes, one animation step per
                    // message.
                    scroller.scrollHandler.sendEmptyMessage(msg.what);
                } else {
                    lastY = Integer.MAX_VALUE;
                    scroller.selectByChildIndex(scroller.currentIndex);
                    scroller.requestLayout();
                }
            }
                break;
            case 2:
                // Example: arg1 = 3 gives index 4 and, with currentIndex forced to 1,
                // scrollToItem(5).
                final int index = msg.arg1 + 1;
                scroller.currentIndex = 1;
                scroller.scrollToItem(index + scroller.currentIndex);
                break;
            default:
                break;
        }
    }
}
