/*
 * Scroll listener that keeps the go-to-top button in step with the list position and forwards
 * every scroll event to up to two other listeners. The button shows only while the first visible
 * row is past index 0. Both forwards run after the button update, first listener before second;
 * either may be null and is then skipped.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class BaseActivityScrollListener implements OnScrollListener {

	final BaseActivity activity;

	final OnScrollListener secondListener;
	final OnScrollListener firstListener;

	BaseActivityScrollListener(BaseActivity activity, OnScrollListener firstListener, OnScrollListener secondListener) {
		this.activity=activity;
		this.firstListener = firstListener;
		this.secondListener = secondListener;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
		// For example, firstVisible 0 gives GONE and firstVisible 3 gives VISIBLE.
		int visibility = firstVisible > 0 ? View.VISIBLE : View.GONE;
		// Visibility is set only when it changes, so repeated scroll events do not reapply it.
		if (activity.gotoTopButton.getVisibility() != visibility) {
			activity.gotoTopButton.setVisibility(visibility);
		}
		if (firstListener != null) {
			firstListener.onScroll(absListView, firstVisible, visibleCount, totalCount);
		}
		if (secondListener != null) {
			secondListener.onScroll(absListView, firstVisible, visibleCount, totalCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (firstListener != null) {
			firstListener.onScrollStateChanged(absListView, scrollState);
		}
		if (secondListener != null) {
			secondListener.onScrollStateChanged(absListView, scrollState);
		}
	}
}
