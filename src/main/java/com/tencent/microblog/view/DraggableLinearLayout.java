package com.tencent.microblog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose drag offsets start from its margins, read before its first draw.
 */
public class DraggableLinearLayout extends LinearLayout {
	boolean dragStarted = false;
	int totalDx = 0;
	int totalDy = 0;

	public DraggableLinearLayout(Context context) {
		super(context);
		getViewTreeObserver().addOnPreDrawListener(new DraggableLinearLayoutPreDrawListener(this));
	}

	public DraggableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnPreDrawListener(new DraggableLinearLayoutPreDrawListener(this));
	}
}
