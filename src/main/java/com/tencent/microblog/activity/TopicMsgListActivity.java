/*
 * Shows the messages tagged with one topic, named by the intent URI's fragment or else its last
 * path segment. First and next pages are requested through the resource manager, and each positive
 * request id is recorded in pageStates so onDestroy can flag those loads as cancelled. A header
 * shows the topic with copy, home, refresh and follow or unfollow actions, and isFollowing decides
 * which follow panel is visible. The list is keyed elsewhere as topicName_listId, both when it is
 * removed on destroy and when a message detail is opened.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.OtherMessageListAdapter;
import com.tencent.microblog.component.LoadingProgressBar;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.manager.MicroblogMsgManager;
import com.tencent.microblog.manager.TopicMsgInfo;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.DraftUtils;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class TopicMsgListActivity extends OtherMessageListActivity {

	/**
	 * Maps each request id returned by the resource manager to the page it asked for: 0 for the
	 * first page, 1 for a next page.
	 */
	protected ConcurrentHashMap pageStates = new ConcurrentHashMap();

	private StatusCallback topicListener = new SubscribeStateCallback(this);

	String topicName = "";
	long listId;
	/**
	 * Paging context sent along with next-page requests; it starts as null.
	 */
	byte[] pageContext = null;
	boolean isFollowing = false;

	LinearLayout followLayout;
	LinearLayout unfollowLayout;
	ViewGroup headerContainer;

	public TopicMsgListActivity() {}

	public TopicMsgListActivity(Object target, Context host) {
		super(target, host);
	}
	
	/**
	 * Shows exactly one of the follow and unfollow panels according to isFollowing and attaches
	 * the matching click listener. It does nothing until setupHeader has found both layouts.
	 */
	final void updateFollowButton() {
		if(followLayout == null || unfollowLayout == null) {
			return;
		}
		if (isFollowing) {
			followLayout.setVisibility(View.GONE);
			unfollowLayout.setVisibility(View.VISIBLE);
			unfollowLayout.setClickable(true);
			unfollowLayout.setOnClickListener(new UnsubscribeClickListener(this));
		} else {
			unfollowLayout.setVisibility(View.GONE);
			followLayout.setVisibility(View.VISIBLE);
			followLayout.setClickable(true);
			followLayout.setOnClickListener(new TopicSubscribeClickListener(this));
		}
	}

	@Override
	protected void onItemsUpdated(DraftMessage draft) {
		String topic = draft.getText();
		// Only a draft whose text holds the topic wrapped in hashes, e.g. #news# for the topic
		// news, is built into a message and inserted at the top of the list.
		int index = topic.indexOf("#" + topicName + "#");
		if (index != -1) {
			MsgItem msgItem = DraftUtils.buildMsgItem(draft);
			messages.add(0, msgItem);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initView(Object target) {
		setContentView(R.layout.list_page);
		setupHeader();
	}

	@Override
	protected void initData() {
		refreshIndicator = (LoadingProgressBar) findViewById(R.id.refresh_loading_indicator);
		refreshIndicator.initViews();
		app.getTopicManager().getCallbackDispatcher().register(topicListener);
		Intent intent = getIntent();
		Uri data = intent.getData();
		topicName = data.getFragment();

		// 没有 fragment 时使用路径最后一段作为话题名
		if (TextUtils.isEmpty(topicName)) {
			topicName = data.getLastPathSegment();
		}
		app.setPendingUrl(topicName);
		messages = new ArrayList();
		// A fresh sequence number per screen; joined with the topic as topicName_listId, it keys
		// this list in the topic list store and in the detail intent.
		listId = app.nextSeqNo();
	}

	@Override
	protected void onInitData() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected String isLargeScreen() {
		return hostContext.getString(R.string.topiclist_nomsg);
	}

	@Override
	protected int getListType() {
		ForegroundRefreshStrategy.getInstance().start();
		// Asks for the first 30 messages. A positive id is tracked as page 0, while a zero or
		// negative id is returned without being tracked.
		int requestId = app.getResourceManager().requestTopicMsgList(listId, 0L, topicName, 30, ParameterEnums.PageTypeCanLast.FIRST_PAGE, null);
		if (requestId > 0) {
			pageStates.put(requestId, 0);
		}
		return requestId;
	}

	private int loadNextPage() {
		adapter.setSelectedPosition(1);
		// Same request as the first page but with NEXT_PAGE and the stored paging context; a
		// positive id is tracked as page 1.
		int requestId = app.getResourceManager().requestTopicMsgList(listId, 0L, topicName, 30, ParameterEnums.PageTypeCanLast.NEXT_PAGE, pageContext);
		if (requestId > 0) {
			pageStates.put(requestId, 1);
		}
		return requestId;
	}

	protected void setupHeader() {
		listView = findListView();
		View topicHeader = addTopicHeader();
		TextView headerTextView = (TextView) topicHeader.findViewById(R.id.topicname);
		headerTextView.setText("#" + topicName + "#");
		LinearLayout copyLayout = (LinearLayout) topicHeader.findViewById(R.id.ll_topic_broadcast);
		copyLayout.setOnClickListener(new TopicMsgTopicCopyClickListener(this));
		Button homeButton = (Button) topicHeader.findViewById(R.id.quickbar_btn_close);
		homeButton.setOnClickListener(new TopicMsgListHomeClickListener(this));
		LinearLayout refreshButton = (LinearLayout) topicHeader.findViewById(R.id.ll_topic_refresh);
		refreshButton.setOnClickListener(new ReplyBarClickListener(this));
		followLayout = (LinearLayout) topicHeader.findViewById(R.id.ll_topic_feed);
		unfollowLayout = (LinearLayout) topicHeader.findViewById(R.id.ll_topic_cancel_feed);
		
		updateFollowButton();
	}

	private View addTopicHeader() {
		headerContainer = (ViewGroup) findViewById(R.id.child_page_list_header);
		headerContainer.setVisibility(View.VISIBLE);
		// Inflating with a root attaches the layout to the container and returns the container
		// itself, so the lookups in setupHeader search the whole header area.
		View headerView = LinearLayout.inflate(hostContext, R.layout.topic_header, headerContainer);
		return headerView;
	}

	@Override
	protected MicroblogCallback createListener() {
		return new TopicMsgCallback(this);
	}

	@Override
	protected void initAdapter() {
		adapter = new OtherMessageListAdapter(hostContext, messages, this);
		setupHeader();
	}

	@Override
	public void onDestroy() {
		app.getTopicManager().getCallbackDispatcher().unregister(topicListener);
		MicroblogMsgManager msgManager = app.getResourceManager();
		// Each tracked request still known to the manager is flagged cancelled while holding that
		// topic object's monitor, matching any code that synchronizes on the same object.
		Iterator iterator = pageStates.keySet().iterator();
		while (iterator.hasNext()) {
			Integer key = (Integer) iterator.next();
			TopicMsgInfo topic = msgManager.getTopicMsg(key);
			if (topic != null) {
				synchronized (topic) {
					topic.cancelled = true;
				}
			}
		}
		// Drops this list's entry, using the same topicName_listId key that is passed as hostId to
		// the detail screen.
		app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_TOPIC).removeAccount(topicName + "_" + listId);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView v, View view, int position, long id) {
		// The pagination row never opens a detail view; it starts a next-page load only when
		// createItemView returns 0.
		if ((view instanceof PaginationListItem)) {
			if (adapter.createItemView() == 0) {
				loadNextPage();
			}
			return;
		}
		MsgItem mg = (MsgItem) messages.get(position);
		Intent intent = new Intent("android.intent.action.VIEW");
		// Any other row opens the detail URI for its message id, with the list key, the topic list
		// type and userId as extras.
		Uri tem = Uri.parse("microblog://t.qq.com/messagedetail/" + mg.msgId);
		intent.setData(tem);
		intent.putExtra("hostId", topicName + "_" + listId);
		intent.putExtra("msg_from", ParameterEnums.MsgListType.MSG_TOPIC.getValue());
		intent.putExtra("list_read_seq", userId);
		MicroblogTab tab = MicroblogTab.getInstance();
		// The last argument is true only when this screen's host context is not the tab itself.
		tab.openIntent(intent, false, hostContext != tab);
	}

}
