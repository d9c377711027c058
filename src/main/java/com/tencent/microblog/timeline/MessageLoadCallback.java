/*
 * Receives item-load and delete results for a LookAroundList. onItemsLoaded acts only on task ids
 * present in the owner's requestIds. A null item list counts as a failure and shows the timeout
 * text; any other list counts as success. In both cases it updates the owner's page, sets the
 * footer to 8, removes the id and posts a message to the owner's handler 16 ms later. onTimestamp
 * shows a delete success or failure toast and scrolls to the top.
 */
package com.tencent.microblog.timeline;

import android.os.Message;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;

import java.util.List;

class MessageLoadCallback extends MicroblogCallbackStub {

    final LookAroundList owner;

    MessageLoadCallback(LookAroundList obj) {
        owner = obj;
    }

    @Override
    public void onItemsLoaded(int taskID, int pageIndex, List items) {
        if (owner.requestIds.contains(taskID)) {
            owner.markRefreshTime(true);
            if (items == null) {
                if (owner.loadingIndicator.getVisibility() == View.VISIBLE) {
                    owner.loadingIndicator.showLoadFail(owner.context.getString(R.string.toast_refresh_timeout));
                } else if (owner.loadingProgressBar.getVisibility() == View.VISIBLE) {
                    owner.loadingProgressBar.showLoadFail(owner.context.getString(R.string.toast_refresh_timeout));
                }
            } else {
                if (owner.loadingIndicator.getVisibility() == View.VISIBLE) {
                    owner.loadingIndicator.hide();
                }
                if (owner.loadingProgressBar.getVisibility() == View.VISIBLE) {
                    owner.loadingProgressBar.showLoadSuccess(owner.context.getString(R.string.toast_refresh_end));
                }
            }

            // The page comes from the callback even when items is null.
            owner.page = pageIndex;
            owner.adapter.setSelectedPosition(8);
            owner.adapter.notifyDataSetChanged();

            // Boxing selects remove(Object), so if requestIds is a List the matching id is removed
            // rather than the element at position taskID.
            owner.requestIds.remove(Integer.valueOf(taskID));
            // Posted after notifyDataSetChanged, so the handler's work follows the adapter update.
            owner.handler.sendMessageDelayed(Message.obtain(), 16L);
        }
    }

    @Override
    public void onTimestamp(boolean isSucceed, long timestamp) {
        if (isSucceed) {
            owner.showMessage(R.string.toast_delete_msg_succ);
        } else {
            owner.showMessage(R.string.toast_delete_msg_fail);
        }
        owner.adapter.notifyDataSetChanged();
        owner.listView.setSelection(0);
    }
}
