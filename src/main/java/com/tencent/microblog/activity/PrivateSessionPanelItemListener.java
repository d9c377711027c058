/*
 * Click handler for the search panel's results. The last position is a special row: tapping it
 * calls createItemView and clears the search only when that returns 0. Any other row is turned
 * from an account into a UserItem, with its nickname, name, a location-based remark and isVip as
 * the checked flag, then opens the profile and hides the panel.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.microblog.adapter.SimpleUserSearchAdapter;
import com.tencent.microblog.component.SelectItemPanel;
import com.tencent.microblog.model.UserItem;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

class PrivateSessionPanelItemListener implements AdapterView.OnItemClickListener {

    final PrivateSessionListActivity activity;
    final SelectItemPanel panel;

    PrivateSessionPanelItemListener(PrivateSessionListActivity activity,
            SelectItemPanel panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        SimpleUserSearchAdapter searchAdapter = panel.getSearchAdapter();
        // With a count of 5, position 4 is the special row and positions 0 to 3 are accounts.
        if (position == searchAdapter.getCount() - 1) {
            if (searchAdapter.createItemView() == 0) {
                panel.clearSearch();
            }
        } else {
            MicroblogAccountLite account = (MicroblogAccountLite) searchAdapter.getItem(position);
            UserItem item = new UserItem(account.nickname,
                    account.name);
            item.setRemark(Utils.appendImageSize(
                    160, account.location));
            item.setChecked(account.isVip);
            activity.openUserProfile(item);
            activity.hideOperationPanel();
        }
    }

}
