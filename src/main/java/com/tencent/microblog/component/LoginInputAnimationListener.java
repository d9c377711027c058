/*
 * When the attached animation ends, clears it from the input box's target view and makes that view
 * INVISIBLE; start and repeat events are ignored.
 */
package com.tencent.microblog.component;

import android.view.View;
import android.view.animation.Animation;

class LoginInputAnimationListener implements Animation.AnimationListener {
	final LoginInputBox inputBox;
	
	LoginInputAnimationListener(LoginInputBox ref) {
		inputBox = ref;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		inputBox.targetView.clearAnimation();
		inputBox.targetView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
