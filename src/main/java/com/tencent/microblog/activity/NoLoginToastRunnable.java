/*
 * Runnable that, when run, shows the no_login string as a toast through the host's activity.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.R;

class NoLoginToastRunnable implements Runnable {

	final LoginAnimationListener host;

	NoLoginToastRunnable(LoginAnimationListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.showToast(host.activity.getString(R.string.no_login));
	}

}
