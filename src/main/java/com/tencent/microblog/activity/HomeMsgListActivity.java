/*
 * Shows the home message list and lets the user switch it to one group's messages and back, by
 * swapping messageList and messageAdapter between a home list and a group list. When the chosen
 * list is empty, it requests the first cached page of 30 and stores the request id in
 * pendingRequests with a MessageListKey. The group button's text comes from updateTitle, which
 * tries the title field, then the account's homeGroupName, then a default string. showGroupDialog
 * places a GroupDialog under that button, and groupId is 0 while the home list is shown.
 */
package com.tencent.microblog.activity;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogTab.TabType;
import com.tencent.microblog.adapter.MessageListAdapter;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.component.GroupDialog;
import com.tencent.microblog.component.OnGroupInfoListener;
import com.tencent.microblog.manager.SettingManager.Field;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MicroblogMsgType;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogGroupInfLite;

import java.util.List;

/**
 * 首页
 */
public class HomeMsgListActivity extends MessageListActivity
{

	/**
	 * Shows the empty view only when mkey.from is non-zero and requestedCount, the adapter's count
	 * with its footer row, is 1; a from of 0 always hides it.
	 */
	@Override
	protected void onPageLoaded(int requestedCount, int resultCount,
			MessageListKey mkey)
	{
		if (mkey.from != 0 && requestedCount == 1)
		{
			blankView.setVisibility(View.VISIBLE);
			blankText.setText(getString(R.string.home_nomsg));
		}
		else
		{
			blankView.setVisibility(View.GONE);
		}
		if (mkey.from == 1 && msgListType == MsgListType.MSG_HOME)
        {
            MicroblogTab.getInstance().setTabVisible(TabType.HOME, false);
        }
		
		if (mkey.from == 1 && listView instanceof DragRefreshListView)
        {
        	((DragRefreshListView) listView).setRefreshTime((int)(System.currentTimeMillis()/1000));
        }
	}
	
    /**
     * Redraws only for original, reply or rebroadcast messages, and only while the home list is
     * shown; any other type, or the group list, leaves the list as it is.
     */
    @Override
    protected void onMessageSelected(DraftMessage msg)
    {
        if ((msg.getCurrentType() == MicroblogMsgType.ORIGINAL
                || msg.getCurrentType() == MicroblogMsgType.REPLY
                || msg.getCurrentType() == MicroblogMsgType.REBROADCAST)
                && msgListType == MsgListType.MSG_HOME)
        {
            if (messageAdapter != null)
            {
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets the screen to the home list with a new, disabled adapter, clears the user groups and
     * the group selection, and calls super only after this state is rebuilt.
     */
    @Override
    public void onDataLoaded(String openId)
    {
        
        msgListType = MsgListType.MSG_HOME;
        homeMessages = app.getResourceManager().getListByType(msgListType).getItems(hostId);
        homeAdapter = new MessageListAdapter(this, homeMessages, this);
        this.messageList = homeMessages;
        messageAdapter = homeAdapter;
        messageAdapter.setEnabled(false);
        // Clearing first means only the request added below, if any, stays keyed in the map.
        pendingRequests.clear();
        if (this.messageList.size() == 0)
        {

            int requestId = app.getResourceManager().loadCachedMsgList(hostId, msgListType,
                    PageType.FIRST_PAGE, 30);
            // The returned id is the map key that ties the later load result to this list type.
            pendingRequests.put(requestId, new MessageListKey(this, msgListType, 0, 0));
        }
        // The user groups are cleared and the message count refreshed on each data load.
        app.getAccountManager().setUserGroups((List) null);
        app.getAccountManager().refreshMessageCount();
        // An empty title and a groupId of 0 send updateTitle to the account's group name or the
        // default title.
        title = "";
        groupId = 0;
        dialogPending = false;
        updateTitle();
        super.onDataLoaded(openId);
    }

    /**
     * messageList and messageAdapter always point at either this pair of group fields or the home
     * pair below.
     */
    private List groupMessages;
    private List homeMessages;
    private MessageListAdapter groupAdapter;
    private MessageListAdapter homeAdapter;
    private Button groupButton;
    /**
     * 0 while the home list is shown; loadGroupMessages sets it to the chosen group's id.
     */
    long groupId = 0;
    /**
     * An empty value makes updateTitle fall back to the account's group name or the default title.
     */
    private String title = "";

    @Override
    public void initData()
    {
        // 设置返回按钮行为
        setBackBehavior((byte) 0);
        
        ((LinearLayout)findViewById(R.id.home_msg_group_layout)).setVisibility(View.VISIBLE);
        // 选择分组按钮
        groupButton = (Button) findViewById(R.id.btn_msg_group);
        // groupButton must be assigned before updateTitle runs, because updateTitle writes its
        // text.
        groupButton.setOnClickListener(new HomeMsgClickListener(this));
        updateTitle();

        homeMessages = app.getResourceManager().getListByType(MsgListType.MSG_HOME).getItems(hostId);
        homeAdapter = new MessageListAdapter(this, homeMessages, this);

        msgListType = MsgListType.MSG_HOME;
        this.messageList = app.getResourceManager().getListByType(msgListType).getItems(hostId);

        // Unlike onDataLoaded, this requests the first cached page of 30 whether or not the list
        // already has items.
        int requestId = app.getResourceManager().loadCachedMsgList(hostId, msgListType,
                PageType.FIRST_PAGE, 30);
        pendingRequests.put(requestId, new MessageListKey(this, msgListType, 0, 0));
    }

    @Override
    protected boolean useQuickBar()
    {
        return false;
    }

    @Override
    protected String getTitleText()
    {
        
        return hostContext.getString(R.string.my_broadcast_nomsg);
    }

    @Override
    protected void onInitData()
    {
        // messageAdapter may still be null here, so the redraw is skipped until an adapter exists.
        if (messageAdapter != null)
        {
            
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ListView findListView()
    {
        
        DragRefreshListView list = findRefreshList();
        // The refresh listener is attached before the list is returned, so every list this method
        // hands out has one.
        list.setRefreshListener(new HomeMsgRefreshListener(this));
        return list;
    }

    /**
     * Returns true when a name was set, false when the default title was used. For example, an
     * empty title and a homeGroupName of "Friends" show "Friends" and return true. Needs
     * groupButton to be set first.
     */
    final boolean updateTitle()
    {
        if (!TextUtils.isEmpty(title))
        {
            groupButton.setText(title);
            return true;
        }
        if (!TextUtils.isEmpty(app.getAccountManager().getAccount().homeGroupName))
        {
            groupButton.setText(app.getAccountManager().getAccount().homeGroupName);
            return true;
        }
        
        groupButton.setText(getString(R.string.title_home));
        if (hintShown == 0)
        {
            // Message 0 reaches handler7 after 2000 ms, only on the default-title path and while
            // hintShown is 0.
            handler7.sendEmptyMessageDelayed(0, 2000);
        }
        return false;
    }

    GroupDialog groupDialog;
    boolean dialogPending;
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The dialog is dismissed on a configuration change only while dialogPending is true; both
        // fields are then cleared.
        if (dialogPending && groupDialog != null)
        {
            groupDialog.dismiss();
            groupDialog = null;
            dialogPending = false;
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if (toast != null)
        {
            toast.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        if (toast == null)
        {
            int showCount = app.getSettingManager().getIntSetting(Field.PRESSWRITE_COUNT, 0);
            // Counts 0 to 3 are increased, so the stored count stops at 4: a value of 3 becomes 4,
            // and 4 stays 4.
            if (showCount <= 3)
            {
                app.getSettingManager().setIntSetting(Field.PRESSWRITE_COUNT, showCount + 1);
            }
        }
        super.onResume();
    }
    private Toast toast;
    
    int hintShown = 0;
    
    /**
     * Centres the dialog on the button horizontally. For example, an anchor x of 100, a button
     * width of 80 and a dialog width of 200 give x = 100 + 40 - 100 = 40.
     */
    final void showGroupDialog()
    {
        int width = groupButton.getWidth();
        
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen.home_group_dialog_width);
        Point anchorPoint = Utils.getAnchorPoint(groupButton, 0);
        
        groupDialog = new GroupDialog(HomeMsgListActivity.this, R.style.groupdialog);
        Window window = groupDialog.getWindow();
        android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams();
        layoutparams.x = anchorPoint.x + width / 2 - dialogWidth / 2;
        // The dialog sits below the anchor by a fixed offset taken from the dimension resources.
        layoutparams.y = anchorPoint.y + getResources().getDimensionPixelSize(R.dimen.home_group_dialog_y);
        window.setAttributes(layoutparams);
        window.setGravity(0x33);
        groupDialog.setCanceledOnTouchOutside(true);
        groupDialog.setGroupListener(groupListener);
        groupDialog.setOnDismissListener(new HomeMsgDismissListener(this));
        groupDialog.show();
    }
    
    private OnGroupInfoListener groupListener = new HomeMsgGroupChangeListener(this);
    
    /**
     * Switches back to the home list and reuses homeAdapter instead of building a new one;
     * homeMessages and homeAdapter must already be set by initData or onDataLoaded.
     */
    final void refreshHomeMessages()
    {
        msgListType = MsgListType.MSG_HOME;
        
        // An empty list shows the full-screen loader and requests the first page; otherwise a
        // loader left visible by an earlier switch is hidden.
        if (homeMessages.size() == 0)
        {
            fullscreenLoading.show();
            int requestId = app.getResourceManager().loadCachedMsgList(hostId, msgListType,
                    PageType.FIRST_PAGE, 30);
            pendingRequests.put(requestId, new MessageListKey(this, msgListType, 0, 0));
        }
        else
        {
            if (fullscreenLoading.getVisibility() == View.VISIBLE)
            {
                fullscreenLoading.hide();
            }
        }
        
        this.messageList = homeMessages;
        messageAdapter = homeAdapter;
        listView.setAdapter(messageAdapter);
        // The focus controller is always cleared, but it is re-bound only in backBehavior 0.
        contentHolder.reset();
        if (backBehavior == 0)
        {
            contentHolder.setAdapter((BaseAdapter) messageAdapter);
        }
        messageAdapter.notifyDataSetChanged();
        // hostUin returns to 0 here; loadGroupMessages sets it to the group id it passes to
        // loadCachedMsgListAt.
        hostUin = 0;
        groupId = 0;
        String origName = app.getAccountManager().getAccount().homeGroupName;
        if (!TextUtils.isEmpty(origName))
        {
            // Setting title makes updateTitle take its first branch, which keeps the default-title
            // hint from being posted.
            title = origName;
        }
        else
        {
            title = getString(R.string.title_home);
        }
        updateTitle();
    }
    
    /**
     * Switches to the group list. Its list key is the group id as a string, so a group id of 42 is
     * read under "42". A new adapter is built on each call.
     */
    void loadGroupMessages(MicroblogGroupInfLite group)
    {
        msgListType = MsgListType.MSG_HOME_GROUP;
        hostUin = group.groupId;
        groupMessages = app.getResourceManager().getListByType(msgListType).getItems(String.valueOf(group.groupId));
        int requestId;
        
        if (groupMessages.size() == 0)
        {

            fullscreenLoading.show();
            // The group id in hostUin picks which group's first 30 cached messages are loaded.
            requestId = app.getResourceManager().loadCachedMsgListAt(hostId, msgListType, PageType.FIRST_PAGE, 30, hostUin);
            pendingRequests.put(requestId, new MessageListKey(this, msgListType, 0, 0));
        }
        else
        {
            if (fullscreenLoading.getVisibility() == View.VISIBLE)
            {
                fullscreenLoading.hide();
            }
        }
        
        groupAdapter = new MessageListAdapter(this, groupMessages, this);
        this.messageList = groupMessages;
        messageAdapter = groupAdapter;
        listView.setAdapter(messageAdapter);
        contentHolder.reset();
        if (backBehavior == 0)
        {
            contentHolder.setAdapter((BaseAdapter) messageAdapter);
        }
        messageAdapter.notifyDataSetChanged();
        groupId = group.groupId;
        // An empty group name makes updateTitle fall back to the account's group name or the
        // default title.
        title = group.groupName;
        updateTitle();
    }
    
/**
 * Receives the delayed message that updateTitle posts when it uses the default title.
 */
private Handler handler7 = new HomeMsgRetryHandler(this);

}
