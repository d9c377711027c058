/*
 * Shows the messages that mention the user in three tabs, all, vip and following, each backed by
 * its own resource-manager list and MessageListAdapter. initData and onDataLoaded build the lists
 * and adapters. When the selected list is empty, they request the first cached page and record its
 * sequence number in pendingRequests. selectTab swaps messageAdapter, msgListType and messageList
 * and rebinds the list view. onPageLoaded shows or hides the empty view, clears the ATME tab flag
 * when key.from is 1, and stamps the refresh time.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.MessageListAdapter;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.AppLog;

import java.util.List;

public class AtMsgListActivity extends MessageListActivity
{
  private List vipMsgList;
  private List followingMsgList;
  private List allMsgList;
  private MessageListAdapter allAdapter;
  private MessageListAdapter vipAdapter;
  private MessageListAdapter followingAdapter;
  private View allTab;
  private View vipTab;
  private View followingTab;

  @Override
  protected String getTitleText()
  {
    return this.hostContext.getString(R.string.atmelist_nomsg);
  }

  @Override
  protected void onPageLoaded(int newItemNum, int deletedItemNum, MessageListKey key)
  {
    // The empty view is shown only when key.from is non-zero and the list holds only its footer
    // row, so newItemNum, the adapter's count, is 1. Otherwise it is hidden.
    if ((key.from != 0) && (newItemNum == 1))
    {
      this.blankView.setVisibility(0);
      this.blankText.setText(getString(R.string.at_nomsg));
    }
    else {
      this.blankView.setVisibility(8);
    }
    if (key.from == 1) {
      MicroblogTab.getInstance().setTabVisible(MicroblogTab.TabType.ATME, false);
    }

    // This is the time in epoch seconds; for example, 5,500 ms gives 5. The same value goes to the
    // current adapter through setFeedType and to the refresh list as its time. selectTab reads it
    // back with getFeedType, so each tab shows the time of its own last load.
    int now = (int)(System.currentTimeMillis() / 1000L);

    this.messageAdapter.setFeedType(now);
    if ((this.listView instanceof DragRefreshListView)) {
      ((DragRefreshListView)this.listView).setRefreshTime(now);
    }
  }

  @Override
  protected void onListViewReady(ListView listview)
  {
    // Defaults to the all tab, which initData marks as selected.
    this.messageAdapter = this.allAdapter;
  }

  @Override
  public void onDataLoaded(String hostId)
  {
    // Rebuilds all three lists and adapters from the field this.hostId; the parameter is only
    // passed on to super. It then picks the pair that matches msgListType, so the current tab is
    // kept across a reload. If msgListType is none of the three, the earlier messageList and
    // messageAdapter stay.
    this.allMsgList = app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_ATME).getItems(this.hostId);
    this.vipMsgList = app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_VIP_ATME).getItems(this.hostId);
    this.followingMsgList = app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_FOLLOWING_ATME).getItems(this.hostId);

    this.allAdapter = new MessageListAdapter(this, this.allMsgList, this);
    this.vipAdapter = new MessageListAdapter(this, this.vipMsgList, this);
    this.followingAdapter = new MessageListAdapter(this, this.followingMsgList, this);

    if (ParameterEnums.MsgListType.MSG_ATME == this.msgListType) {
      this.messageList = this.allMsgList;
      this.messageAdapter = this.allAdapter;
    } else if (ParameterEnums.MsgListType.MSG_VIP_ATME == this.msgListType) {
      this.messageList = this.vipMsgList;
      this.messageAdapter = this.vipAdapter;
    } else if (ParameterEnums.MsgListType.MSG_FOLLOWING_ATME == this.msgListType) {
      this.messageList = this.followingMsgList;
      this.messageAdapter = this.followingAdapter;
    }

    // pendingRequests is cleared first, so afterwards it holds only the 30-item first-page request
    // queued here, if one was needed, keyed by its sequence number.
    this.pendingRequests.clear();
    if (this.messageList.size() == 0) {
      this.fullscreenLoading.show();
      int seq = app.getResourceManager().loadCachedMsgList(this.hostId, this.msgListType, ParameterEnums.PageType.FIRST_PAGE, 30);
      this.pendingRequests.put(seq, new MessageListKey(this, this.msgListType, 0, 0));
    }

    // super runs last, once messageList and messageAdapter point at the selected tab.
    super.onDataLoaded(hostId);
  }

  @Override
  public void initData() {
    ((LinearLayout)findViewById(R.id.atme_msg_layout)).setVisibility(0);
    setBackBehavior((byte)0);

    this.allTab = findViewById(R.id.atme_msg_tab_all);
    this.allTab.setSelected(true);
    this.allTab.setOnClickListener(this);
    this.vipTab = findViewById(R.id.atme_msg_tab_vip);
    this.vipTab.setOnClickListener(this);
    this.followingTab = findViewById(R.id.atme_msg_tab_following);
    this.followingTab.setOnClickListener(this);

    this.allMsgList = app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_ATME).getItems(this.hostId);
    this.vipMsgList = app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_VIP_ATME).getItems(this.hostId);
    this.followingMsgList = app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_FOLLOWING_ATME).getItems(this.hostId);

    this.allAdapter = new MessageListAdapter(this, this.allMsgList, this);
    this.vipAdapter = new MessageListAdapter(this, this.vipMsgList, this);
    this.followingAdapter = new MessageListAdapter(this, this.followingMsgList, this);

    // initData always starts on MSG_ATME, which matches allTab being selected above. Here
    // pendingRequests is added to without being cleared first.
    this.msgListType = ParameterEnums.MsgListType.MSG_ATME;
    this.messageList = app.getResourceManager().getListByType(this.msgListType).getItems(this.hostId);
    if (this.messageList.size() == 0) {
      this.fullscreenLoading.show();
      int seq = app.getResourceManager().loadCachedMsgList(this.hostId, this.msgListType, ParameterEnums.PageType.FIRST_PAGE, 30);
      this.pendingRequests.put(seq, new MessageListKey(this, this.msgListType, 0, 0));
    }
  }

  @Override
  protected boolean useQuickBar() {
    return false;
  }

  @Override
  protected void onInitData()
  {
    AppLog.logDebugTagged("dev_tag", "txt size = " + SettingManager.textSize);
    // All three adapters are refreshed, not only the one on screen.
    this.vipAdapter.notifyDataSetChanged();
    this.followingAdapter.notifyDataSetChanged();
    this.allAdapter.notifyDataSetChanged();
  }

  @Override
  protected ListView findListView()
  {
    DragRefreshListView refreshList = findRefreshList();
    // The pull-to-refresh list gets its listener here, and AtMsgRefreshListener receives this
    // activity.
    refreshList.setRefreshListener(new AtMsgRefreshListener(this));

    return refreshList;
  }

  @Override
  public void onClick(View v)
  {
    // selectTab is called on every click. For an id that is not one of the tabs, the switch
    // changes nothing, but the rebinding after it still runs for the current tab.
    super.onClick(v);
    selectTab(v.getId());
  }

  private void selectTab(int tabId) {
    switch (tabId) {
    case R.id.atme_msg_tab_all:
      this.allTab.setSelected(true);
      this.vipTab.setSelected(false);
      this.followingTab.setSelected(false);
      this.messageAdapter = this.allAdapter;
      this.msgListType = ParameterEnums.MsgListType.MSG_ATME;
      break;
    case R.id.atme_msg_tab_vip:
      this.allTab.setSelected(false);
      this.vipTab.setSelected(true);
      this.followingTab.setSelected(false);
      this.messageAdapter = this.vipAdapter;
      this.msgListType = ParameterEnums.MsgListType.MSG_VIP_ATME;
      break;
    case R.id.atme_msg_tab_following:
      this.allTab.setSelected(false);
      this.vipTab.setSelected(false);
      this.followingTab.setSelected(true);
      this.messageAdapter = this.followingAdapter;
      this.msgListType = ParameterEnums.MsgListType.MSG_FOLLOWING_ATME;
    }

    // Restores the refresh time that onPageLoaded stored in this tab's adapter through
    // setFeedType.
    if ((this.listView instanceof DragRefreshListView)) {
      ((DragRefreshListView)this.listView).setRefreshTime(this.messageAdapter.getFeedType());
    }
    this.fullscreenLoading.hide();
    if (this.refreshLoading != null) {
      this.refreshLoading.hideView();
    }
    // readSeq takes a new value from app.nextMsgId on each call.
    this.readSeq = app.nextMsgId();

    // This reads getCurrentItems, while initData and onDataLoaded read getItems(hostId).
    this.messageList = app.getResourceManager().getListByType(this.msgListType).getCurrentItems();
    this.listView.setAdapter(this.messageAdapter);
    this.listView.onWindowFocusChanged(false);
    // contentHolder gets the new adapter only while backBehavior is 0, the value initData sets.
    if (this.backBehavior == 0) {
      this.contentHolder.setAdapter((BaseAdapter) this.messageAdapter);
    }
    this.messageAdapter.notifyDataSetChanged();
    // When the newly selected list reports isAllRead(null), the full-screen loader is shown and
    // loadFirstPage requests that tab's first page.
    if (app.getResourceManager().getListByType(this.msgListType).isAllRead(null)) {
      this.fullscreenLoading.show();
      loadFirstPage(this.msgListType);
    }
  }

}
