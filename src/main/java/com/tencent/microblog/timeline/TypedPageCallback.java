/*
 * Handles page results for HallChannelList and matches them by channel key rather than by request
 * id. It shows success or failure on whichever loading view is visible, and sets the footer to 0
 * for cached data or 5 otherwise. For a first page it also posts a scroll to the top.
 */
package com.tencent.microblog.timeline;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.protocol.ParameterEnums;

class TypedPageCallback extends MicroblogCallbackStub {
	final HallChannelList owner;

	private Handler handler;

	TypedPageCallback(HallChannelList owner) {
		handler = new PageScrollHandler(this);
		this.owner = owner;
	}

	@Override
	public void onPageTextResult(int requestId, boolean resultCode,
			String key, ParameterEnums.PageType type, boolean cacheData) {
		// owner.channelKey must be non-null; results for other channels are ignored.
		if (!owner.channelKey.equals(key))
			return;
		// The refresh time moves on failure too.
		owner.markRefreshTime(true);
		if (resultCode) {
			if (owner.loadingIndicator.getVisibility() == 0)
				owner.loadingIndicator.hide();
			if (owner.loadingProgressBar.getVisibility() == 0)
				owner.loadingProgressBar.showLoadSuccess(owner.context
						.getString(R.string.toast_refresh_end));
		} else {
			if (owner.loadingIndicator.getVisibility() == 0)
				owner.loadingIndicator.showLoadFail(owner.context
						.getString(R.string.toast_refresh_timeout));
			else if (owner.loadingProgressBar.getVisibility() == 0)
				owner.loadingProgressBar.showLoadFail(owner.context
						.getString(R.string.toast_refresh_timeout));
		}
		if (resultCode) {
			if (type == ParameterEnums.PageType.FIRST_PAGE) {
				if (cacheData)
					owner.adapter.setSelectedPosition(0);
				else
					owner.adapter.setSelectedPosition(5);
				owner.adapter.notifyDataSetChanged();
				// scroll back to the top once the first page has been laid out
				handler.sendMessageDelayed(Message.obtain(), 16L);
			} else {
				if (cacheData)
					owner.adapter.setSelectedPosition(0);
				else
					owner.adapter.setSelectedPosition(5);
				owner.adapter.notifyDataSetChanged();
			}
		} else {
			// A failure resets the footer to 0 without calling notifyDataSetChanged.
			owner.adapter.setSelectedPosition(0);
		}
	}
}
