/*
 * Shows the messages published by hostAccount and pages them with time and id cursors. The list
 * object comes from the shared MSG_MY_PUBLISH store keyed by hostAccount and is shared with the
 * adapter. PublishCallback receives the page results and also inserts locally sent messages at the
 * top, flagged through isLiked. Each accepted request id is recorded in pendingRequests5 with 0
 * for a first page or 1 for a next page, and PublishCallback removes it when the result arrives.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ParameterEnums.PageType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MyPublishList extends MessageListBase {

    /**
     * Request id to load kind (0 first page, 1 next page); read and removed by
     * PublishCallback.onFlagChanged.
     */
    ConcurrentHashMap pendingRequests5 = new ConcurrentHashMap();
    private String hostAccount;
    /**
     * Nickname copied into sourceName of the messages that PublishCallback creates locally.
     */
    String senderName;

    public MyPublishList(Context parent, ListView view, int listType, String hostAccount, String nickname) {
        super(parent, view, listType);
        this.footerState = 0;
        this.hostAccount = hostAccount;
        this.senderName = nickname;
        // createItems returns only an empty placeholder. This assignment binds both items and the
        // adapter to the stored list for hostAccount.
        items = app.getResourceManager().getListByType(MsgListType.MSG_MY_PUBLISH).getItems(hostAccount);
        adapter.setItems(items);
    }

    @Override
    protected void loadMore() {
        int size = items.size();
        // With nothing loaded there is no cursor, so a first-page request is made instead.
        if (size == 0) {
            adapter.setSelectedPosition(1);
            requestData();
            return;
        }
        adapter.setSelectedPosition(1);
        MsgItem item = (MsgItem) items.get(size - 1);
        int feedType = item.timestamp;
        long msgId = item.msgId;
        int taskID = 0;
        // Locally created items (isLiked) send a time cursor 10 lower. Example: a local item
        // stamped 1000 sends 990, and a server item stamped 1000 sends 1000. msgId is passed
        // unchanged in both cases.
        if (item.isLiked) {
            taskID = this.app.getResourceManager().requestMyPublishList(0, hostAccount, PageType.NEXT_PAGE, 30, feedType - 10, msgId, 0L);
        } else {
            taskID = this.app.getResourceManager().requestMyPublishList(0, hostAccount, PageType.NEXT_PAGE, 30, feedType, msgId, 0L);
        }
        // A task id of 0 means no request went out, so the footer returns to state 0 and can be
        // tapped again.
        if (taskID == 0) {
            adapter.setSelectedPosition(0);
        } else {
            pendingRequests5.put(taskID, 1);
        }
    }

    @Override
    protected void openItem(int index) {
        MsgItem item = (MsgItem) items.get(index);
        if (item != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/" + item.msgId));
            intent.putExtra("hostId", hostAccount);
            intent.putExtra("msg_from", MsgListType.MSG_MY_PUBLISH.getValue());
            intent.putExtra("list_read_seq", lastRequestTime);
            MicroblogTab.getInstance().openIntent(intent, false, context != MicroblogTab.getInstance());
        }
    }

    @Override
    protected List createItems() {
        List items = new ArrayList(1);
        return items;
    }

    @Override
    protected void createCallback() {
        if (requestCallback == null) {
            requestCallback = new PublishCallback(this);
        }
    }

    @Override
    protected int requestData() {
        super.requestData();

        // The first item that is not locally created supplies the newest server id. The value
        // stays 0 when the list is empty or every item is local. Example: [local, local, server id
        // 77, ...] sends 77.
        long originLong = 0;
        if (items.size() > 0) {
            MsgItem originItem = null;
            int i = 0; // jump all local created items
            for (int size = items.size(); i < size; i++) {
                if (!((MsgItem) items.get(i)).isLiked) {
                    originItem = ((MsgItem) items.get(i));
                    break;
                }
            }
            if (originItem != null) {
                originLong = originItem.msgId;
            }
        }
        int taskID = app.getResourceManager().requestMyPublishList(0, hostAccount, PageType.FIRST_PAGE, 30, 0, 0, originLong);
        if (taskID > 0) {
            pendingRequests5.put(taskID, 0);
        }
        return taskID;
    }
}
