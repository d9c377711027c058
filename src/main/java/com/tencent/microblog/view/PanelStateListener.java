/*
 * Callback receiving the PanelView that opened or closed.
 */
package com.tencent.microblog.view;

public interface PanelStateListener
{
	void onPanelOpened(PanelView sender);
	void onPanelClosed(PanelView sender);
}
