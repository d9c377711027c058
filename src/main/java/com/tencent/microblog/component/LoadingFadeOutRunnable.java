/*
 * Hides the indicator's loading bar if it is visible, setting it INVISIBLE and playing
 * topOutAnimation; a bar that is already hidden is left alone.
 */
package com.tencent.microblog.component;

import android.view.View;

class LoadingFadeOutRunnable implements Runnable {
	final LoadingIndicator indicator;
	
	LoadingFadeOutRunnable(LoadingIndicator ref) {
		indicator = ref;
	}
	
	@Override
	public void run() {
		final LoadingIndicator ref = indicator;
		if (ref.loadingBar.getVisibility() == View.VISIBLE) {
			ref.loadingBar.setVisibility(View.INVISIBLE);
			ref.loadingBar.startAnimation(ref.topOutAnimation);
		}
	}
}
