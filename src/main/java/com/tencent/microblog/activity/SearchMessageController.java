/*
 * Message search page for SearchActivity, built like the account search page. search binds a
 * disabled MessageListAdapter to the cached MSG_SEARCH list for the keyword, and reload requests
 * the current page and keeps its id in requestId. The SearchResultCallback registered on the async
 * queue receives the replies until release unregisters it.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.adapter.MessageListAdapter;
import com.tencent.microblog.manager.MicroblogMsgManager;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;

import java.util.List;

class SearchMessageController extends SearchPage {
	final SearchActivity activity;
	
	private MicroblogMsgManager messageManager;
	private List messageList;
	MessageListAdapter messageAdapter;
	private MicroblogCallback messageListener;

	public SearchMessageController(SearchActivity instance) {
		super(instance);
		this.messageListener = new SearchResultCallback(this);
		this.activity = instance;
		messageManager = MicroblogApp.getInstance().getResourceManager();
		messageManager.getAsyncQueue().register(messageListener);
	}

	@Override
	public void reload() {
		messageAdapter.setSelectedPosition(1);
		requestId = messageManager.searchMessage(keyword, page);
	}

	@Override
	public void search(String type) {
		// TextUtils.isEmpty treats null like an empty string; in either case the current list is
		// only cleared.
		if (TextUtils.isEmpty(type)) {
			keyword = type;
			refreshMessageAdapter();
		} else {
			if (messageList != null) {
				messageList.clear();
			}
			messageList = messageManager.getListByType(
					MsgListType.MSG_SEARCH).getItems(type);
			messageAdapter = new MessageListAdapter(activity, messageList, activity);
			messageAdapter.setEnabled(false);
			page = 1;
			keyword = type;
		}
	}

	@Override
	public boolean onItemClick(int position) {
		if (!super.onItemClick(position)) {
			// The last row is the footer; tapping it reloads only when createItemView() returns 0.
			if (position == messageAdapter.getCount() - 1) {
				if (messageAdapter.createItemView() == 0) {
					reload();
				}
			} else {
				Intent intent;
				MsgItem item;
				item = (MsgItem) messageList.get(position);
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/"
						+ item.msgId));
				// The detail screen gets the keyword as hostId and activity.lastLoadedId as
				// list_read_seq, along with the MSG_SEARCH list type.
				intent.putExtra("hostId", keyword);
				intent.putExtra("msg_from", MsgListType.MSG_SEARCH.getValue());
				intent.putExtra("list_read_seq", activity.lastLoadedId);
				MicroblogTab.getInstance().openIntent(intent, false, activity.hostContext != MicroblogTab.getInstance());
			}
		}
		return true;
	}

	@Override
	public BaseAdapter getAdapter() {
		return messageAdapter;
	}

	@Override
	public void release() {
		// Unlike the account page, the list is cleared but the field keeps its reference.
		messageManager.getAsyncQueue().unregister(messageListener);
		if (messageList != null) {
			messageList.clear();
		}
	}

	public void refreshMessageAdapter() {
		if (messageList != null) {
			messageList.clear();
		}
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Redraws without clearing, unlike refreshMessageAdapter.
	 */
	public void notifyMessageAdapter() {
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
	}
}
