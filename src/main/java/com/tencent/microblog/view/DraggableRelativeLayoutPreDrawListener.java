/*
 * Seeds the DraggableRelativeLayout's accumulated offsets from its current margins once, on the
 * first pre-draw, then sets the flag so later passes skip it.
 */
package com.tencent.microblog.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class DraggableRelativeLayoutPreDrawListener
implements ViewTreeObserver.OnPreDrawListener
{
	final DraggableRelativeLayout target;
	
	DraggableRelativeLayoutPreDrawListener(DraggableRelativeLayout target) {
		this.target = target;
	}
	
	@Override
	public boolean onPreDraw() {
		if (!target.dragStarted) {
			// 第一次，初始化总位移。
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)target.getLayoutParams();
			// The layout params must be MarginLayoutParams, or the cast above throws.
			target.totalDy = layoutParams.topMargin;
			target.totalDx = layoutParams.leftMargin;

			target.dragStarted = true;
		}
		
		return true;
	}
}
