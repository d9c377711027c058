/*
 * Handles acknowledgements for the session manager's first-page favourites request: it stores the
 * cursor as followingCount, notifies observers with it and collects the messages in followingIds.
 * Acks for other task ids, or failed ones, are ignored.
 */
package com.tencent.microblog.manager;

import android.os.Message;

import com.tencent.microblog.manager.callback.ProgressCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;
import com.tencent.qqservice.sub.microblog.model.MicroblogFavoriteMsg;

class FavoriteListCallback extends ProgressCallbackStub {

    final MicroblogSessionManager manager;

    FavoriteListCallback(MicroblogSessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAck(ProtocolResult result) {
        if ((result.requestId.intValue() == this.manager.firstPageTaskId) && (result.isOk())) {
            MicroblogFavoriteMsg favoriteMsg = (MicroblogFavoriteMsg) result.model;
            this.manager.followingCount = favoriteMsg.cursor;
            AppLog.logError("favoriteTotal : " + this.manager.followingCount);
            this.manager.notifyObservers(Integer.valueOf(this.manager.followingCount));
            this.manager.followingIds.addAll(favoriteMsg.msgs);
            // When more exist, fanHandler gets message 0 with the total in arg1 and the last
            // message of this page as obj.
            if (favoriteMsg.hasMore) {
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = favoriteMsg.total;
                message.obj = favoriteMsg.msgs.get(-1 + favoriteMsg.msgs.size());
                this.manager.fanHandler.sendMessage(message);
            }
        }
    }

}
