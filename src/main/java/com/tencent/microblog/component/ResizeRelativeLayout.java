/*
 * A RelativeLayout that forwards each size change, with the new and old width and height, to an
 * optional BoundsListener after the parent has handled it.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {

	private BoundsListener sizeChangeListener;
	
	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ResizeRelativeLayout(Context context) {
		super(context);
	}
	
	public void setSizeChangeListener(BoundsListener listener) {
		sizeChangeListener = listener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null) {
			// On the first layout the old width and height are 0, as Android passes them to
			// onSizeChanged.
			sizeChangeListener.onBoundsChanged(w, h, oldw, oldh);
		}
	}
}
