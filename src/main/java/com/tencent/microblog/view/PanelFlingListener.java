/*
 * Turns a qualifying fling on a PanelView into a request for its PanelSwitcher parent to open that
 * panel.
 */
package com.tencent.microblog.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PanelFlingListener extends GestureDetector.SimpleOnGestureListener
{
	/**
	 * 所属抽屉界面。
	 */
	final PanelView panelView;

	PanelFlingListener(PanelView panelView) {
		this.panelView = panelView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		PanelSwitcher parent = (PanelSwitcher)panelView.getParent();

		if (null == parent) {
			return false;
		}

		// Needs over 100 px of horizontal travel and a mostly horizontal velocity. E.g. velocityX
		// 800 with velocityY 200 opens the panel; velocityX -800 does not.
		if (Math.abs((int)(e2.getX() - e1.getX())) > 100) {
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				// 水平速度超过600才认为是快滑。
				if (velocityX > 600) {
					parent.openPanel(this.panelView);
					return true;
				}
			}
		}

		return false;
	}
}
