/*
 * Handles famous-user replies for FamousUserList. It reads from pendingRequests2 the kind of each
 * request: 0 replaces the users and 1 appends to them. On success it fills the list and moves
 * pageNumber and the footer. On failure it shows the error or rolls pageNumber back, and it
 * removes each handled id at the end.
 */
package com.tencent.microblog.timeline;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.R;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogFamousUser;

class FamousUserListener extends FollowCallback {
    private Handler handler;
    final FamousUserList owner2;
    FamousUserListener(FamousUserList owner) {
        super(owner);
        handler = new FamousUserScrollHandler(this);
        owner2 = owner;
    }
    @Override
    public void onCancel(ProtocolResult result) {
        // Ids not in pendingRequests2 are ignored, and this check keeps the get calls below from
        // returning null.
        if (!owner2.pendingRequests2.containsKey(result.requestId))
            return;
        if (result.isOk()) {
            owner2.markRefreshTime(true);
            switch ((Integer) owner2.pendingRequests2.get(result.requestId)) {
                case 0:
                    owner2.users.clear();
                    // 0 is View.VISIBLE, so only a visible indicator or progress bar is updated.
                    if (owner2.loadingIndicator.getVisibility() == 0)
                        owner2.loadingIndicator.hide();
                    if (owner2.loadingProgressBar.getVisibility() == 0)
                        owner2.loadingProgressBar.showLoadSuccess(owner2.context.getString(R.string.toast_refresh_end));
                    break;

                case 1:
                    owner2.adapter.setSelectedPosition(0);
                    break;
            }
            MicroblogFamousUser model = (MicroblogFamousUser)result.model;
            owner2.users.addAll(model.users);
            // With more pages, pageNumber advances (for example 2 becomes 3 for the next request);
            // without more pages the footer is set to 7.
            if (!model.hasMore) {
                owner2.adapter.setSelectedPosition(7);
            } else {
                owner2.pageNumber++;
                owner2.adapter.setSelectedPosition(0);
            }
            owner2.adapter.notifyDataSetChanged();
            // after a first-page load, scroll back to the top once the list has been laid out
            if ((int)((Integer)owner2.pendingRequests2.get(result.requestId)) == 0)
                handler.sendMessageDelayed(Message.obtain(), 16L);
        } else {
            // The failure path keeps the current users and only changes the message, the footer or
            // pageNumber.
            switch ((Integer) owner2.pendingRequests2.get(result.requestId)) {
                case 0:
                    if (owner2.loadingIndicator.getVisibility() == 0)
                        owner2.loadingIndicator.showLoadFail(owner2.context.getString(R.string.toast_refresh_timeout));
                    else
                    if (owner2.loadingProgressBar.getVisibility() == 0)
                        owner2.loadingProgressBar.showLoadFail(owner2.context.getString(R.string.toast_refresh_timeout));
                    break;

                case 1:
                    // loadPage advanced pageNumber; a retry asks for the same page again.
                    owner2.pageNumber--;
                    owner2.adapter.setSelectedPosition(0);
                    break;
            }
            owner2.adapter.notifyDataSetChanged();
        }
        // The id is removed last, so a repeated reply with the same id is ignored.
        owner2.pendingRequests2.remove(result.requestId);
    }
}
