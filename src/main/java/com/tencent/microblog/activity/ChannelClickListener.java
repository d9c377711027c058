/*
 * Handles taps on hall channel buttons. A button that is already selected, or any tap while the
 * sliding panel is moving, is ignored. A clickable button toggles the panel. Any other button
 * opens the page for its channel id, creating and binding that page the first time.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.component.ChannelButton;
import com.tencent.microblog.model.BaseTabItem;
import com.tencent.microblog.timeline.HallChannelList;
import com.tencent.microblog.utils.AppLog;

class ChannelClickListener implements View.OnClickListener {

	final HallNewActivity activity;

	ChannelClickListener(HallNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ChannelButton button = (ChannelButton) view;
		BaseTabItem item = button.getModel();

		if (item.isSelected())
			return;

		if (activity.slidingPanel.isSliding()) {
			AppLog.logFault("ajj", "isAnimating, cancel click ");
			return;
		}

		if (item.isClickable()) {// 分类按钮
			activity.slidingPanel.toggle();
		} else {
			HallChannelList category;
			activity.selectButton(button);
			int channelId = item.getId();

			// A negative index means no page exists yet for this channel, so a new one is appended
			// and its index becomes size minus one.
			int targetIndex = activity.getChannelIndex(channelId);
			if (targetIndex < 0) {
				category = new HallChannelList(activity, activity.listView,
						item.getTitle(), channelId);
				if (activity.channelPages.add(category)) {
					activity.bindPage(category);
					targetIndex = activity.channelPages.size() - 1;
				}
			}

			// If add returned false, targetIndex stays negative and no page is selected.
			if (targetIndex >= 0 && targetIndex < activity.channelPages.size()) {
				activity.selectPage(targetIndex);
				activity.listView.onWindowFocusChanged(false);
			}
		}
	}
}
