/*
 * Same behavior as the other fade-out runnable: a visible loading bar becomes INVISIBLE and runs
 * topOutAnimation, otherwise nothing happens.
 */
package com.tencent.microblog.component;

import android.view.View;

class LoadingFadeOutRunnableAlt implements Runnable {
	final LoadingIndicator indicator;
	
	LoadingFadeOutRunnableAlt(LoadingIndicator ref) {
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
