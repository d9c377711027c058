/*
 * Row button handler in the user list that starts a follow or unfollow for the row's account and
 * records the pending request against its row so repeat clicks are ignored.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.R;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

class FollowButtonClickListener implements View.OnClickListener {

    FollowButtonClickListener(UserListActivity host) {
        owner = host;
    }

    public void onClick(View v) {
        // The view tag holds the row position, which picks the account from the adapter.
        int pos = ((Integer) v.getTag()).intValue();
        MicroblogAccountLite microblogAccountLite = (MicroblogAccountLite) owner.listAdapter
                .getItem(pos);
        switch (v.getId()) {
        case R.id.btn_follow:
            // pageStates maps follow request id to row; a row already waiting on a follow request
            // is skipped.
            if (!owner.pageStates.containsValue(pos)) {
                int totalCount = owner.messageManager.followUser2(
                        microblogAccountLite, true);

                // Only non-zero request ids are recorded.
                if (totalCount != 0) {
                    owner.pageStates.put(totalCount, pos);
                }
            }
            break;
        case R.id.btn_cancel_follow:
            // loadedPages plays the same role for pending unfollow requests.
            if (!owner.loadedPages.containsValue(pos)) {

                int cancelTotal = owner.messageManager.followUser2(
                        microblogAccountLite, false);

                if (cancelTotal != 0) {
                    owner.loadedPages.put(cancelTotal, pos);
                }
            }
            break;
        default:
            break;
        }

    }

    final UserListActivity owner;
}
