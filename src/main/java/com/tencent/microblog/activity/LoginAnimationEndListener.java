/*
 * Runs when the login screen's intro animation ends. It shows the logo and then either the
 * logging-in panel, when auto login is on with a known account, or the login form. Last, it starts
 * the slide-down and fade-in animations.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.animation.Animation;

class LoginAnimationEndListener implements Animation.AnimationListener {

	final LoginActivity activity;

	LoginAnimationEndListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.logoImage.setVisibility(View.VISIBLE);
		// Both conditions are needed: currentAccount.nick is read inside, so a null account falls
		// through to the login form.
		if (activity.autoLoginBox.isChecked() && activity.currentAccount != null) {
			activity.loggingInAccount.setText(activity.currentAccount.nick);
			activity.loggingInAccount.setVisibility(View.VISIBLE);
			activity.loginLayout.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
		} else {
			activity.loginLayout.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
		}
		activity.inputBox.setVisibility(View.VISIBLE);
		activity.slideDownAnimation.start();
		activity.fadeInAnimation.start();
	}
}
