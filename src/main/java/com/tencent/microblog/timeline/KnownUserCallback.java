/*
 * Handles known-user list responses for an AccountList. Only results whose request id is in the
 * owner's pendingRequests2 are processed, and the entry is removed afterwards. Unlike the hot-user
 * handler, it ignores the stored load kind: every success replaces the whole user list and scrolls
 * to the top. Every outcome leaves the footer in state 8.
 */
package com.tencent.microblog.timeline;

import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogKnownUser;

class KnownUserCallback extends FollowCallback {

    KnownUserCallback(AccountList obj) {
        super(obj);
        owner4 = obj;
    }

    final AccountList owner4;

    @Override
    public void onDone(ProtocolResult pr) {

        if (owner4.pendingRequests2.containsKey(pr.requestId)) {
            if (pr.isOk()) {
                owner4.markRefreshTime(true);
                if (owner4.loadingIndicator.getVisibility() == View.VISIBLE) {
                    owner4.loadingIndicator.hide();
                }
                if (owner4.loadingProgressBar.getVisibility() == View.VISIBLE) {
                    owner4.loadingProgressBar.showLoadSuccess(owner4.context.getString(R.string.toast_refresh_end));
                }
                // Cleared first, so each response fully replaces the list.
                owner4.users.clear();

                MicroblogKnownUser hotListModel = (MicroblogKnownUser) pr.model;
                owner4.users.addAll(hotListModel.users);

                owner4.adapter.setSelectedPosition(8);
                owner4.adapter.notifyDataSetChanged();
                owner4.listView.setSelection(0);
            } else {
                // On failure the existing users stay. The timeout text goes to the indicator if it
                // is showing, otherwise to the progress bar.
                if (owner4.loadingIndicator.getVisibility() == View.VISIBLE) {
                    owner4.loadingIndicator.showLoadFail(owner4.context.getString(R.string.toast_refresh_timeout));
                } else if (owner4.loadingProgressBar.getVisibility() == View.VISIBLE) {
                    owner4.loadingProgressBar.showLoadFail(owner4.context.getString(R.string.toast_refresh_timeout));
                }
                owner4.adapter.setSelectedPosition(8);
                owner4.adapter.notifyDataSetChanged();
            }
            owner4.pendingRequests2.remove(pr.requestId);
        }
    }
}
