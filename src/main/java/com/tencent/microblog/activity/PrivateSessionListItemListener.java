/*
 * Click handler for the session list rows. A row whose item is a UserSearchItem hides the keyboard
 * and runs a panel search on the current search text. Any other row opens that user's profile and
 * hides the operation panel.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.microblog.adapter.SimpleUserListAdapter;
import com.tencent.microblog.adapter.SimpleUserListAdapter.UserSearchItem;
import com.tencent.microblog.component.SelectItemPanel;
import com.tencent.microblog.model.UserItem;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;

class PrivateSessionListItemListener implements AdapterView.OnItemClickListener {

    final PrivateSessionListActivity activity;
    final SimpleUserListAdapter adapter;
    final SelectItemPanel panel;

    PrivateSessionListItemListener(PrivateSessionListActivity activity,
            SimpleUserListAdapter adapter, SelectItemPanel panel) {
        this.activity = activity;
        this.adapter = adapter;
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        UserItem item = adapter.getItem(position);
        // The search row is recognised by its item type, not its position, so this works wherever
        // the adapter places it.
        if (item instanceof UserSearchItem) {
            Utils.hideSoftInput(activity,
                    activity.searchEdit);
            // The text is read at click time, so the search uses whatever the field holds now.
            panel.search(
                    activity.searchEdit
                            .getText().toString(),
                            activity);
        } else {

            // Any other row goes to openUserProfile and the panel is hidden, the same as for a panel
            // row.
            AppLog.logDebugTagged("tester", "name = " + item);
            activity.openUserProfile(item);
            activity.hideOperationPanel();

        }
    }

}
