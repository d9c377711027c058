/*
 * Callback for commit, cancel, refresh, preview and dismiss actions, each passed the calling view.
 */
package com.tencent.microblog.component;

import android.view.View;

public interface ViewActionListener {
	public void onCommit(View caller);
	public void onCancel(View caller);
	public void onRefresh(View caller);
	public void onPreview(View caller);
	public void onDismiss(View caller);
}
