/*
 * Handles hot-user list responses for a RecommendList. A result is processed only if its request
 * id is in the owner's pendingRequests2, whose value says whether it was a first-page load (0) or
 * a next-page load (1). The entry is removed once handled. A successful first page replaces the
 * user list and scrolls to the top, while a later page appends. A failure updates the loading
 * widgets and resets the footer.
 */
package com.tencent.microblog.timeline;

import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotUser;

class HotUserCallback extends FollowCallback {

    HotUserCallback(RecommendList obj) {
        super(obj);
        owner3 = obj;
    }

    final RecommendList owner3;

    @Override
    public void onRetry(ProtocolResult pr) {
        if (owner3.pendingRequests2.containsKey(pr.requestId)) {
            if (pr.isOk()) {
                owner3.markRefreshTime(true);

                // Only case 0 is handled in this switch, so a next-page result (1) goes straight
                // to appending.
                Integer type = (Integer) owner3.pendingRequests2.get(pr.requestId);

                switch (type) {
                case 0:
                    if (owner3.loadingIndicator.getVisibility() == View.VISIBLE) {
                        owner3.loadingIndicator.hide();
                    }
                    if (owner3.loadingProgressBar.getVisibility() == View.VISIBLE) {
                        owner3.loadingProgressBar.showLoadSuccess(owner3.context.getString(R.string.toast_refresh_end));
                    }
                    // Cleared before addAll so that a refresh replaces the old users instead of
                    // adding to them.
                    owner3.users.clear();
                    owner3.adapter.setSelectedPosition(8);
                    break;
                }

                MicroblogHotUser hotListModel = (MicroblogHotUser) pr.model;
                owner3.users.addAll(hotListModel.users);

                // Footer state 7 is set when no users are present after the merge.
                if (owner3.users == null || owner3.users.size() == 0) {
                    owner3.adapter.setSelectedPosition(7);
                }
                owner3.adapter.notifyDataSetChanged();
                if (type == 0) {
                    owner3.listView.setSelection(0);
                }
            } else {
                Integer type = (Integer) owner3.pendingRequests2.get(pr.requestId);
                switch (type) {
                case 0: // loading
                    if (owner3.loadingIndicator.getVisibility() == View.VISIBLE) {
                        owner3.loadingIndicator.showLoadFail(owner3.context.getString(R.string.toast_refresh_timeout));
                    } else if (owner3.loadingProgressBar.getVisibility() == View.VISIBLE) {
                        owner3.loadingProgressBar.showLoadFail(owner3.context.getString(R.string.toast_refresh_timeout));
                    }
                    owner3.adapter.setSelectedPosition(8);
                    break;
                case 1: // loading more
                    // A failed refresh leaves footer 8 and a failed next page leaves footer 0.
                    // UserListPage.onItemClick accepts footer taps in both states, so the user can
                    // retry.
                    owner3.adapter.setSelectedPosition(0);
                    break;
                }

                owner3.adapter.notifyDataSetChanged();
            }
            // Removed in both outcomes, so a later result carrying the same request id is ignored.
            owner3.pendingRequests2.remove(pr.requestId);
        }
    }
}
