/*
 * Callback receiving new edge coordinates, in top, left, right, bottom order.
 */
package com.tencent.microblog.component;

/**
 * 边缘变化侦听器
 * 
 * 
 */
public interface BoundsListener {
    void onBoundsChanged(int top, int left, int right, int bottom);
}
