/*
 * Pairs a child view of a SlidingPanel with start and end offsets, both starting at zero.
 */
package com.tencent.microblog.component;

import android.view.View;

/**
 * 滚动面板里的子项目
 * 
 * 
 */
class SlidingPanelItem {
    final SlidingPanel panel;

    int startOffset = 0;

    int endOffset = 0;

    /**
     * 子项目的View对象
     */
    View view;

    public SlidingPanelItem(SlidingPanel panel, View v) {
        this.panel = panel;
        view = v;
    }
}
