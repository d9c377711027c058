/*
 * Click handler that places the refresh indicator just below the header and starts reloading the
 * topic list.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.RelativeLayout;

class ReplyBarClickListener implements View.OnClickListener {

	final TopicMsgListActivity activity;

	ReplyBarClickListener(TopicMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// While the indicator is visible, clicks are ignored, so no second request starts during a
		// shown refresh.
		if (activity.refreshIndicator.getVisibility() != View.VISIBLE) {
			int min = activity.headerContainer.getBottom();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The top margin equals the header's bottom edge in pixels; a header ending at 120
			// puts the indicator at 120.
			layoutParams.topMargin = min;
			activity.refreshIndicator
					.setLayoutParams(layoutParams);
			activity.refreshIndicator.showLoading();
			activity.getListType();
		}
	}

}
