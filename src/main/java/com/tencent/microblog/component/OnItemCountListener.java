/*
 * Callback reporting that an item was removed or added at a given index.
 */
package com.tencent.microblog.component;

public interface OnItemCountListener {
	public void onItemRemoved(int index);
	public void onItemAdded(int index);
}
