/*
 * Drives one channel's message timeline. requestData fetches the first page with the newest loaded
 * msgId as a marker, and loadMore fetches the next 30 items after the oldest loaded one. openItem
 * opens a tapped message in the detail view. Items come from the shared MSG_HALL_CHANNEL list,
 * keyed by the list type as a string; the same string is kept in channelKey and passed as the
 * detail view's hostId. Responses are handled by a TypedPageCallback that createCallback creates
 * once.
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

import java.util.List;

public class HallChannelList extends MessageListBase {
    
    /**
     * Decimal text of listType, the same key createItems reads, so the detail view and the list
     * lookup agree.
     */
    String channelKey;
    private String hostAccount;

    public HallChannelList(Context parent, ListView view, String hostAccount, int listType) {
        super(parent, view, listType);
        this.footerState = 0;
        this.hostAccount = hostAccount;
        this.channelKey = String.valueOf(listType);
    }

    @Override
    protected void loadMore() {
        adapter.setSelectedPosition(1);
        // With no items both cursors stay 0. Otherwise the last item's timestamp and msgId (cast to
        // int) are the cursor for the next page.
        int lastTime = 0;
        int pagePos = 0;
        if (items.size() > 0) {
            MsgItem last = (MsgItem) items.get(items.size() - 1);
            lastTime = last.timestamp;
            pagePos = (int) last.msgId;
        }
        adapter.setSelectedPosition(1);
        // Example: a last item with timestamp 500 and msgId 42 requests NEXT_PAGE of 30 with
        // cursors 500 and 42 and 0 in the last slot.
        app.getResourceManager().requestChannelMsgList(listType, PageType.NEXT_PAGE, 30, lastTime, pagePos, 0);
    }

    @Override
    protected void openItem(int index) {
        MsgItem item = (MsgItem) items.get(index);
        if (item != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/" + item.msgId));
            intent.putExtra("hostId", channelKey);
            intent.putExtra("msg_from", MsgListType.MSG_HALL_CHANNEL.getValue());
            intent.putExtra("list_read_seq", lastRequestTime);
            // The last flag is true when this list's context is not the tab activity itself.
            MicroblogTab.getInstance().openIntent(intent, false, context != MicroblogTab.getInstance());
        }
    }

    @Override
    protected List createItems() {
        return app.getResourceManager().getListByType(MsgListType.MSG_HALL_CHANNEL).getItems(String.valueOf(listType));
    }

    @Override
    protected void createCallback() {
        if (requestCallback == null) {
            requestCallback = new TypedPageCallback(this);
        }
    }

    @Override
    protected int requestData() {
        super.requestData();

        // items.get(0) is the newest message. Its msgId, cast to int, is sent in the last slot
        // while both page cursors stay 0; an empty list sends 0 there too.
        int maxID = 0;
        if (items.size() > 0) {
            maxID = (int) ((MsgItem) items.get(0)).msgId;
        }
        // The task id goes back to the caller; it is not recorded in a pending map here.
        return app.getResourceManager().requestChannelMsgList(listType, PageType.FIRST_PAGE, 30, 0, 0, maxID);
    }
}
