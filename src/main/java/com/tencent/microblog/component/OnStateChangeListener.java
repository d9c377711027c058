/*
 * Callback reporting a state change, passing a success flag and a hasNext flag.
 */
package com.tencent.microblog.component;

public interface OnStateChangeListener {
	public void onStateChange(boolean success, boolean hasNext);
}
