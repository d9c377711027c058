/*
 * Hides the login body of LoginActivity and opens UserGuideActivity for a result with request code
 * 0, passing guide_can_close as false.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.view.View;

class LoginGuideRunnable implements Runnable {
	final LoginActivity activity;

	LoginGuideRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.logoLoginBody.setVisibility(View.GONE);
		Intent loginIntent = new Intent(activity,
				UserGuideActivity.class);
		loginIntent.putExtra("guide_can_close", false);
		activity.startActivityForResult(loginIntent, 0);
	}
}
