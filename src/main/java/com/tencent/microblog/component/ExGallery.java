/*
 * Gallery that pages by flings through a UserGuideActivity.GalleryAdapter, whose adapter must be
 * of that type or onFling throws. A right fling shows the previous page, a left one the next; at
 * the last page the first left fling only arms atEndPending and the second moves the adapter to
 * position count, after which flings are no longer handled.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.tencent.microblog.activity.UserGuideActivity;

/**
 * 扩展后的 相册
 * 
 */

public class ExGallery extends Gallery {

	/** 是否在 等待 */
	private boolean atEndPending = false;

	public ExGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExGallery(Context context) {
		super(context);
	}

	private boolean isFlingRight(MotionEvent e1, MotionEvent e2){
		return (e2.getX() > e1.getX());
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean res = false;
		int dx = 0;
		UserGuideActivity.GalleryAdapter galleryAdapter = (UserGuideActivity.GalleryAdapter)getAdapter();
		int position = galleryAdapter.getPosition();
		int count = galleryAdapter.getCount();
		// position equal to count is the end state set below; flings there return false.
		if (position != count) {
			if(isFlingRight(e1, e2)){
				galleryAdapter.showPrevPage();
				dx = KeyEvent.KEYCODE_DPAD_LEFT;
				atEndPending = false;
			}else{
				// Example with count 4: at position 3 the first left fling sets atEndPending, the
				// next sets position 4 and refreshes the adapter.
				if ((position == count-1) && atEndPending) {
					galleryAdapter.setPosition(count);
					galleryAdapter.notifyDataSetChanged();
				} else if (position == count-1){
					atEndPending = true;
				}
				galleryAdapter.showNextPage();
				dx = KeyEvent.KEYCODE_DPAD_RIGHT;	
			}	
			// dx holds a D-pad key code, not a distance; the fling becomes a left or right key
			// press with no KeyEvent.
			this.onKeyDown(dx, null);
			res = true;
		}
		return res;
	}
}
