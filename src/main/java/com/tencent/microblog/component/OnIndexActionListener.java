/*
 * Callback for index actions: a start, and an index being selected or removed.
 */
package com.tencent.microblog.component;

public interface OnIndexActionListener {
	public void onStart();

	public void onIndexSelected(int index);

	public void onIndexRemoved(int index);
}
