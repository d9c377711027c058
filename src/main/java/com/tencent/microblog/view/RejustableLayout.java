/*
 * Keeps the size from its first measurement and, on each layout, sets its FrameLayout gravity to
 * top-centred or centred depending on whether the window's visible frame can still hold that
 * height. Gravity changes take effect through RelayoutHandler, which requests another layout 150
 * ms later.
 */
package com.tencent.microblog.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class RejustableLayout extends RelativeLayout {
	private Context context;
	int savedWidth;
	int savedHeight;
	
	public RejustableLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
	}
	public RejustableLayout(Context context){
		super(context);
		this.context = context;
	}
	@Override
	protected void onLayout (boolean changed, int l, int t, int r, int b) {
		this.getWindowVisibleDisplayFrame(visibleFrame);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();

		if (visibleFrame.bottom - visibleFrame.top < savedHeight) {
			// 可见区域小于初次测量的高度时，改为贴顶显示。
			if ((Gravity.TOP | Gravity.CENTER_HORIZONTAL) != lp.gravity) {
				lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				lp.topMargin = 0;
	
				// A gravity change only applies on a later layout pass, so one is requested after
				// the delay; on that pass the gravity already matches, so the request does not
				// repeat.
				relayoutHandler.sendEmptyMessageDelayed(0, 150);
			}
		}
		else {
			if (Gravity.CENTER != lp.gravity) {
				// 恢复到中间位置。
				lp.gravity = Gravity.CENTER;
	
				relayoutHandler.sendEmptyMessageDelayed(0, 150);
			}
		}
		
		super.onLayout(changed, l, t, r, b);
	}
	
	Handler relayoutHandler = new RelayoutHandler(this);
	
	boolean measured = false;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the first pass measures freely; later passes are forced EXACTLY to the saved size,
		// so a shrunken visible frame doesn't shrink the layout.
		if (!measured) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			savedWidth = this.getMeasuredWidth();
			savedHeight = this.getMeasuredHeight();
			
			measured = true;
		}
		else
		{
			super.onMeasure(MeasureSpec.makeMeasureSpec(savedWidth, MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(savedHeight, MeasureSpec.EXACTLY));
		}
	}
	
	Rect visibleFrame = new Rect();
}
