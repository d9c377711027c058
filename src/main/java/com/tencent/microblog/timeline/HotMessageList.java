/*
 * Shows the hot message list from the shared MSG_HOT store and pages it by page number, 30 items
 * per request. requestData asks for page 1 and loadMore asks for the current pageIndex. Each
 * accepted request id goes into pendingRequests4 with 0 for a first-page load or 1 for a later
 * page, for the ListPageCallback to read. openItem opens a tapped message in the detail view with
 * an empty hostId.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HotMessageList extends MessageListBase {

    /**
     * Maps request id to load kind (0 first page, 1 next page); only ids above 0 are stored.
     */
    ConcurrentHashMap pendingRequests4 = new ConcurrentHashMap();

    public HotMessageList(Context parent, ListView view) {
        super(parent, view, -1001);
        this.footerState = 0;
    }

    @Override
    protected void loadMore() {
        adapter.setSelectedPosition(1);
        int ret = app.getResourceManager().requestHotDirectMsg(pageIndex, 30);
        // A non-positive id means no request was issued, so nothing is recorded.
        if (ret > 0) {
            pendingRequests4.put(ret, 1);
        }
    }

    @Override
    protected void openItem(int index) {
        MsgItem item = (MsgItem) items.get(index);
        if (item != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/" + item.msgId));
            intent.putExtra("hostId", "");
            intent.putExtra("msg_from", MsgListType.MSG_HOT.getValue());
            intent.putExtra("list_read_seq", lastRequestTime);
            MicroblogTab.getInstance().openIntent(intent, false, context != MicroblogTab.getInstance());
        }
    }

    @Override
    protected List createItems() {
        List items = app.getResourceManager().getListByType(MsgListType.MSG_HOT).getCurrentItems();
        // When page 1 is current and cached items already exist, pageIndex jumps to 2. The first
        // loadMore then asks for the page after the cache rather than page 1 again. Example: 30
        // cached items at start give pageIndex 2.
        if (this.pageIndex == 1) {
            if (items != null) {
                if (items != null && items.size() > 0) {
                    this.pageIndex = 2;
                }
            }
        }
        return items;
    }

    @Override
    protected void createCallback() {
        if (requestCallback == null) {
            requestCallback = new ListPageCallback(this);
        }
    }

    @Override
    protected int requestData() {
        super.requestData();
        int ret = app.getResourceManager().requestHotDirectMsg(1, 30);
        if (ret > 0) {
            pendingRequests4.put(ret, 0);
        }
        return ret;
    }
}
