/*
 * Before showing the login toast for the account, waits on the exitRequested monitor while that
 * flag is set, and returns without a toast if the flag is still set after waking.
 */
package com.tencent.microblog.activity;

class LoginWaitRunnable implements Runnable {

	final LoginActivity activity;
	final String account;

	LoginWaitRunnable(LoginActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void run() {
		synchronized (activity.exitRequested) {
			// Only one wait happens; the flag is read again after it, whether the thread woke by a
			// notify or by an interruption.
			if (activity.exitRequested.get()) {
				try {
					activity.exitRequested.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (activity.exitRequested.get()) {
					return;
				}
			}
		}
		activity.showToast2(account);
	}
}
