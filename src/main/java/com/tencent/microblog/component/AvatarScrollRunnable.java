/*
 * Scrolls the avatar list to item 2, then restarts the focused animation on the container child at
 * the scroller's current index.
 */
package com.tencent.microblog.component;

import android.view.View;

class AvatarScrollRunnable implements Runnable {
	final AvatarListScroller scroller;
	
	AvatarScrollRunnable(AvatarListScroller ref) {
		scroller = ref;
	}
	 @Override
	 public void run() {
		 scroller.scrollToItem(2);
		 View view = scroller.container.getChildAt(scroller.currentIndex);
		 view.clearAnimation();
		 view.startAnimation(scroller.focusedAnim);
	 }
}
