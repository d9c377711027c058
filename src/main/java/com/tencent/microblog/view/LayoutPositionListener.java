/*
 * Callback reporting a ViewGroup's new bounds together with its dx, dy displacement.
 */
package com.tencent.microblog.view;

import android.view.ViewGroup;

/**
 * 位置布局变更监听器
 */
public interface LayoutPositionListener
{
	void onPositioned(ViewGroup sender, int left, int top, int right, int bottom, int dx, int dy);
}
