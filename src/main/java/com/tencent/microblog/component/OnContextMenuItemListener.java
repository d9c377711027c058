/*
 * Callback for ContextMenuPopup item clicks, receiving the button and its item code.
 */
package com.tencent.microblog.component;

import android.view.View;

public interface OnContextMenuItemListener {
	public void onItemClick2(View v, int for_c);
}
