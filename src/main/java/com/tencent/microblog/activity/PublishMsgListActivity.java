/*
 * Shows the broadcasts published by one account, kept in the resource manager's MSG_MY_PUBLISH
 * store under hostId2, a key built from hostId and the current user's id. initData must run first:
 * it sets that key, binds messageList to the stored items and requests the first page. Every
 * queued request goes into pendingRequests with a MessageListKey. loadNextPage continues after the
 * last cached item, and loadFirstPageForType reloads from the top. onDestroy flags all outstanding
 * requests as loading and drops the account's stored list.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.MicroblogMsgManager;
import com.tencent.microblog.manager.TimelineRequest;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MicroblogMsgType;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;
import com.tencent.microblog.utils.Utils;

import java.util.Iterator;
import java.util.List;

public class PublishMsgListActivity extends MessageListActivity {
    /**
     * Store key for this account's list. Stays "" until initData runs.
     */
    private String hostId2 = "";
    private long selfId;
    /**
     * Broadcast count of the listed account, set by the profile screen that embeds this list.
     */
    int totalCount = 0;

    public PublishMsgListActivity() {
        super();
    }

    public PublishMsgListActivity(Object hostId, Context hostContext) {
        super(hostId, hostContext);
    }

    /**
     * Text for an empty list: the "others" wording when hostId is set, otherwise the "my" wording.
     */
    @Override
    protected String getTitleText() {
        int nowcast_no = hostId != null ? R.string.others_broadcast_nomsg
                : R.string.my_broadcast_nomsg;
        return hostContext.getString(nowcast_no);
    }

    /**
     * Opens the detail screen by msgId and passes the list key, the MSG_MY_PUBLISH source and
     * readSeq along.
     */
    @Override
    protected void openMessage(int position) {
        MsgItem msg = (MsgItem) messageList.get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/" + msg.msgId));
        intent.putExtra("hostId", hostId2);
        intent.putExtra("msg_from",
                ParameterEnums.MsgListType.MSG_MY_PUBLISH.getValue());
        intent.putExtra("list_read_seq", readSeq);
        MicroblogTab.getInstance().openIntent(intent, false,
                hostContext != MicroblogTab.getInstance());
    }

    @Override
    protected void onListViewReady(ListView listView) {
    }

    /**
     * Only original, reply and rebroadcast messages refresh the list; other types are ignored
     * here.
     */
    @Override
    protected void onMessageSelected(DraftMessage message) {
        if (message.getCurrentType() == MicroblogMsgType.ORIGINAL
                || message.getCurrentType() == MicroblogMsgType.REPLY
                || message.getCurrentType() == MicroblogMsgType.REBROADCAST) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only when a request was queued. An empty cache falls back to a first-page load.
     * Otherwise it pages 30 items after the last cached item, passing its timestamp, reduced by 10
     * when isLiked is set, together with its msgId. A transaction id of 0 resets the selection and
     * reports failure.
     */
    @Override
    public boolean loadNextPage(boolean isCurrentView) {
        // A true isCurrentView refuses paging at once.
        if (isCurrentView) {
            return false;
        }
        List msgList = app.getResourceManager().getListByType(
                ParameterEnums.MsgListType.MSG_MY_PUBLISH).getItems(
                hostId2);
        int currentSize = msgList.size();
        if (currentSize == 0) {
            messageAdapter.setSelectedPosition(1);
            return loadFirstPageForType();
        } else {
            messageAdapter.setSelectedPosition(1);
            MsgItem lastItem = (MsgItem) messageList
                    .get(currentSize - 1);
            // transId first carries the last item's timestamp and is then reused for the returned
            // transaction id.
            int transId = lastItem.timestamp;
            long lastMsgId = lastItem.msgId;
            // For a liked item with timestamp 500, the request is anchored at 490.
            if (lastItem.isLiked) {
                transId = app.getResourceManager()
                        .requestMyPublishList(selfId, hostId,
                                ParameterEnums.PageType.NEXT_PAGE,
                                30, transId - 10,
                                lastMsgId, 0L);
            } else {
                transId = app.getResourceManager()
                        .requestMyPublishList(selfId, hostId,
                                ParameterEnums.PageType.NEXT_PAGE,
                                30, transId, lastMsgId, 0L);
            }
            if (transId == 0) {
                messageAdapter.setSelectedPosition(0);
                return false;
            } else {
                // This key differs from the first-page key only in its third argument, 1 here and
                // 0 there.
                pendingRequests
                        .put(transId,
                                new MessageListKey(
                                        this,
                                        ParameterEnums.MsgListType.MSG_MY_PUBLISH,
                                        1, 1));
                return true;
            }
        }
    }

    @Override
    public void initData() {
        // selfId has to be set before buildKey, because hostId2 is derived from it.
        selfId = app.getCurrentUin();
        hostId2 = Utils.buildKey(hostId, selfId);
        msgListType = ParameterEnums.MsgListType.MSG_MY_PUBLISH;
        messageList = app.getResourceManager().getListByType(
                ParameterEnums.MsgListType.MSG_MY_PUBLISH).getItems(
                hostId2);

        loadFirstPageForType();
    }

    @Override
    protected boolean useQuickBar() {
        return true;
    }

    @Override
    protected void onInitData() {
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the foreground refresh strategy even when it then returns early. Returns false while
     * the refresh bar is already showing, or when no request is queued. In that second case the
     * bar hides after a delay and the selection resets.
     */
    @Override
    public boolean loadFirstPageForType() {
        ForegroundRefreshStrategy.getInstance().start();
        if ((refreshLoading != null) && refreshLoading.isShown()) {
            return false;
        }
        AppLog.logWarning("doRefresh", "PublishMsgListActivity");

        List msgList = app.getResourceManager().getListByType(
                ParameterEnums.MsgListType.MSG_MY_PUBLISH).getItems(
                hostId2);

        long timestamp = 0;
        if (msgList.size() > 0) {
            if (refreshLoading != null) {
                refreshLoading.showLoading();
            }
            MsgItem ts = null;
            // Takes the msgId of the first item that is not liked. For items [liked, not liked
            // with id 55], it passes 55, and 0 when every item is liked.
            for (int i = 0; i < msgList.size(); i++) {
                if (!((MsgItem) msgList.get(i)).isLiked) {
                    ts = (MsgItem) msgList.get(i);
                    break;
                }
            }
            timestamp = ts == null ? 0 : ts.msgId;
        } else {
            // An empty cache shows the full-screen indicator instead of the refresh bar.
            if (fullscreenLoading != null) {
                fullscreenLoading.show();
            }
            timestamp = 0;
        }

        int transId = app.getResourceManager().requestMyPublishList(selfId, hostId,
                ParameterEnums.PageType.FIRST_PAGE, 30, 0,
                0L, timestamp);
        if (transId == 0) {
            if (refreshLoading != null) {
                refreshLoading.hideDelayed();
            }
            messageAdapter.setSelectedPosition(0);
            return false;
        } else {
            pendingRequests.put(transId, new MessageListKey(this,
                    ParameterEnums.MsgListType.MSG_MY_PUBLISH, 0, 1));
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // Each outstanding request is looked up by transaction id and marked loading under its own
        // lock. After that, the stored list for this account is removed before the base teardown.
        MicroblogMsgManager msgManager = app.getResourceManager();
        for (Iterator iterator = pendingRequests.keySet().iterator(); iterator.hasNext();) {
            Integer requestId = (Integer) iterator.next();
            TimelineRequest request = msgManager.getMsgList(requestId);
            if (request != null) {
                synchronized (request) {
                    request.loading = true;
                }
            }
        }
        app.getResourceManager().getListByType(
                ParameterEnums.MsgListType.MSG_MY_PUBLISH).removeAccount(hostId2);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press always finishes this screen and reports the key as handled.
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            this.finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the message adapter to contentHolder only when backBehavior is 0 and the holder
        // exists.
        if (backBehavior == 0 && contentHolder != null) {
            contentHolder.setAdapter((BaseAdapter)messageAdapter);
        }
    }
}
