/*
 * Handles MyPublishList results and local sends. onFlagChanged acts only on task ids found in the
 * owner's pendingRequests5. It updates the loading widgets (flag 0 counts as failure), takes out
 * the stored load kind, sets the footer from isSucceed and advances pageIndex. onSendResult builds
 * a MsgItem from a message just sent, marks it as local and puts it at the head of the owner's
 * list.
 */
package com.tencent.microblog.timeline;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.utils.Utils;

class PublishCallback extends MicroblogCallbackStub {

    final MyPublishList owner;

    PublishCallback(MyPublishList obj) {
        owner = obj;
    }

    /**
     * Used only after first-page results, to act 16 ms after the adapter refresh.
     */
    private Handler delayHandler = new ScrollTopHandler(this);

    @Override
    public void onFlagChanged(int taskID, int flag, boolean isSucceed) {
        if (owner.pendingRequests5.containsKey(taskID)) {
            owner.markRefreshTime(true);
            if (flag == 0) {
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

            // remove both reads the load kind and clears the entry; the containsKey check above
            // ensures a value is present to unbox.
            int type = (Integer) owner.pendingRequests5.remove(taskID);
            switch (type) {
            case 0:
                // Reset to 1 and then incremented below, so pageIndex is 2 after every first page.
                // A next page just adds one: pageIndex 4 becomes 5.
                owner.pageIndex = 1;
                // For both load kinds, the footer goes to 0 after success and to 5 after failure.
                if (isSucceed) {
                    owner.adapter.setSelectedPosition(0);
                } else {
                    owner.adapter.setSelectedPosition(5);
                }
                owner.adapter.notifyDataSetChanged();
                delayHandler.sendMessageDelayed(Message.obtain(), 16L);
                break;
            default:
                if (isSucceed) {
                    owner.adapter.setSelectedPosition(0);
                } else {
                    owner.adapter.setSelectedPosition(5);
                }
                owner.adapter.notifyDataSetChanged();
            }
            owner.pageIndex++;
        }
    }

    @Override
    public void onSendResult(String requestID, String remoteAddr, String timestamp, boolean isPrivate, CharSequence sendingMessage, String picUrl, boolean isMyself) {
        if (timestamp != null) {
            // Removes every "/100" and "/50" from the string before it is passed to
            // appendImageSize with size 160.
            timestamp = timestamp.replaceAll("/100", "").replaceAll("/50", "");
        }

        MsgItem item = new MsgItem();
        item.ownerId = requestID;
        item.nick = remoteAddr;
        item.sourceName = owner.senderName;
        // sendingMessage must be non-null, since toString is called on it directly.
        item.text = sendingMessage.toString();
        item.displayText = Utils.toRichText(sendingMessage, null);
        // Seconds since the epoch; for example, 5,000,999 ms gives 5000.
        item.timestamp = (int) (System.currentTimeMillis() / 1000);
        // isLiked marks a locally created item. MyPublishList.requestData skips these items, and
        // loadMore uses timestamp - 10 for them.
        item.isLiked = true;
        item.setAvatar(Utils.appendImageSize(160, timestamp), 160);

        // Index 0 puts the new message at the top of the shared list the adapter shows.
        owner.items.add(0, item);
        owner.adapter.notifyDataSetChanged();

    }
}
