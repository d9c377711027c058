/*
 * Two parameterless callbacks, one for showing and one for hiding.
 */
package com.tencent.microblog.view;

public interface VisibilityListener
{
	void onShow();
	void onHide();
}
