/*
 * Row click handler for the user list: a tap on the last row while the pagination state is 0
 * reloads the list, and otherwise a tap on an account row opens that user's profile.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.microblog.utils.Base64;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

class UserItemClickListener implements AdapterView.OnItemClickListener {

        UserItemClickListener(UserListActivity host) {
            owner = host;
        }

        public void onItemClick(AdapterView parent, View view, int position,
                long id) {
            // The last position with pagination state 0 starts a reload instead of opening a
            // profile.
            if (position == owner.listAdapter.getCount() - 1
                    && owner.listAdapter.getPaginationState() == 0) {
                owner.reload();
                return;
            }
            Object obj = owner.listAdapter.getItem(position);
            // A true result from togglePanel stops the profile from opening, so a panel toggle and
            // a profile open never happen on the same tap.
            if (obj != null && obj instanceof MicroblogAccountLite
                    && !owner.contentHolder.togglePanel(position)) {
                MicroblogAccountLite microblogAccountLite = (MicroblogAccountLite) obj;
                // The name is Base64 encoded before going into the query, the nickname goes as
                // acc, and the location field is passed as the head_url extra.
                String name = Base64.encodeString(microblogAccountLite.name);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("microblog://t.qq.com/user?acc="
                                + microblogAccountLite.nickname + "&nick="
                                + name));
                intent.putExtra("head_url",
                        microblogAccountLite.location);
                MicroblogTab.getInstance().openIntent(
                        intent,
                        true,
                        owner.hostContext != MicroblogTab
                                .getInstance());
            }
        }

        final UserListActivity owner;
    }
