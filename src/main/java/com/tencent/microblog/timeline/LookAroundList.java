/*
 * Look-around message list of list type -1005. It asks the resource manager for hot messages 30 at
 * a time, shows the items of the MSG_LOOK_AROUND list, and opens a message detail screen when a
 * row is tapped. The ids of requests that were sent are appended to requestIds.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;

import java.util.ArrayList;
import java.util.List;

public class LookAroundList extends MessageListBase {

	List requestIds;
	/**
	 * Starts at 0, and nothing in this class changes it, so every request made here asks for page
	 * 0.
	 */
	int page;
	Handler handler;

	public LookAroundList(Context context, ListView listView) {
		super(context, listView, -1005);
		requestIds = new ArrayList();
		page = 0;
		handler = new ScrollToTopHandler(this);
		footerState = 8;
	}

	/**
	 * Sets the footer to 1 before requesting. An id of 0 or less is not stored.
	 */
	@Override
	protected void loadMore() {
		adapter.setSelectedPosition(1);
		int requestId = app.getResourceManager().requestHotMsg(page, 30);
		if (requestId > 0)
			requestIds.add(Integer.valueOf(requestId));
	}

	@Override
	protected void openItem(int position) {
		MsgItem item = (MsgItem) items.get(position);
		// The detail URL carries msgId, and list_read_seq passes lastRequestTime from
		// MessageListBase.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse((new StringBuilder()).append(
				"microblog://t.qq.com/messagedetail/").append(item.msgId)
				.toString()));
		intent.putExtra("hostId", "");
		intent.putExtra("msg_from",
				ParameterEnums.MsgListType.MSG_LOOK_AROUND.getValue());
		intent.putExtra("list_read_seq", lastRequestTime);
		MicroblogTab.getInstance().openIntent(intent, false,
				context != MicroblogTab.getInstance());
	}

	@Override
	protected List createItems() {
		return app.getResourceManager()
				.getListByType(ParameterEnums.MsgListType.MSG_LOOK_AROUND).getCurrentItems();
	}

	@Override
	protected void createCallback() {
		if (requestCallback == null)
			requestCallback = new MessageLoadCallback(this);
	}

	@Override
	protected int requestData() {
		// super starts the foreground refresh strategy before the request goes out.
		super.requestData();
		int requestId = app.getResourceManager().requestHotMsg(page, 30);
		if (requestId > 0)
			requestIds.add(Integer.valueOf(requestId));
		return requestId;
	}

	/**
	 * Here a footer tap loads more only when createItemView() returns 8, not 0 as in
	 * MessageListBase.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (view instanceof PaginationListItem) {
			if (adapter.createItemView() == 8)
				loadMore();
			return;
		}
		if (!isClickBlocked(position))
			openItem(position);
	}

}
