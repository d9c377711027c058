package com.tencent.microblog.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.microblog.activity.BaseActivity;

import java.util.ArrayList;

/**
 * The stack of side panels over the tabs. Each panel shows an embedded screen; the last one is on
 * top. Hidden panels stay in the stack until they are closed, and going back shows the one below.
 */
public class PanelSwitcher extends FrameLayout {
	private ArrayList<PanelView> panels = new ArrayList<PanelView>();
	private PanelStateListener stateListener = null;

	public PanelSwitcher(Context context) {
		super(context);
	}

	public PanelSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanelStateListener(PanelStateListener listener) {
		stateListener = listener;
	}

	/**
	 * Opens the screen in a new panel on top. A null screen opens nothing.
	 */
	public void openPanel(BaseActivity activity, Intent intent) {
		if (activity == null) {
			return;
		}
		PanelView panel = new PanelView(getContext());
		panel.activity = activity;
		panels.add(panel);
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		activity.setPanel(panel);
		activity.launch(intent, panel);
		showPanel(panel);
	}

	/**
	 * Shows a panel of this switcher again and puts it on top.
	 */
	public void openPanel(PanelView panel) {
		if (!panels.remove(panel)) {
			return;
		}
		panels.add(panel);
		panel.bringToFront();
		showPanel(panel);
	}

	/**
	 * Closes the panel: its screen is torn down and it leaves the stack.
	 */
	public void hidePanel(PanelView panel) {
		if (!panels.remove(panel)) {
			return;
		}
		panel.setVisibility(View.GONE);
		removeView(panel);
		if (panel.activity != null) {
			panel.activity.tearDown();
			panel.activity.setPanel(null);
		}
		if (stateListener != null) {
			stateListener.onPanelClosed(panel);
		}
	}

	/**
	 * Hides every panel but keeps them in the stack.
	 */
	public void hideAllPanels() {
		for (PanelView panel : panels) {
			if (panel.getVisibility() == View.VISIBLE) {
				panel.setVisibility(View.GONE);
				if (stateListener != null) {
					stateListener.onPanelClosed(panel);
				}
			}
		}
	}

	public void closeTopPanel() {
		if (!panels.isEmpty()) {
			hidePanel(panels.get(panels.size() - 1));
		}
	}

	/**
	 * Closes the top panel and shows the one below it again.
	 */
	public void goBack() {
		closeTopPanel();
		if (!panels.isEmpty()) {
			PanelView top = panels.get(panels.size() - 1);
			if (top.getVisibility() != View.VISIBLE) {
				showPanel(top);
			}
		}
	}

	public void closeAll() {
		while (!panels.isEmpty()) {
			closeTopPanel();
		}
	}

	public boolean hasOpenedPanel() {
		for (PanelView panel : panels) {
			if (panel.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	private void showPanel(PanelView panel) {
		panel.setVisibility(View.VISIBLE);
		if (stateListener != null) {
			stateListener.onPanelOpened(panel);
		}
	}
}
