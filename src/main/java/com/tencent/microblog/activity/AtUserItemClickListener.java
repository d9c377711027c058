/*
 * Handles a tap in the @-user picker list. The search row starts a panel search with the field's
 * current text. Any other row inserts that user's id into the compose input and adds the user to
 * the recent users.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tencent.microblog.adapter.SimpleUserListAdapter;
import com.tencent.microblog.component.SelectItemPanel;
import com.tencent.microblog.model.UserItem;

class AtUserItemClickListener implements
        AdapterView.OnItemClickListener {

    AtUserItemClickListener(MicroblogInput input,
            SimpleUserListAdapter adapter, SelectItemPanel panel,
            EditText textInput) {
        this.input = input;
        this.adapter = adapter;
        this.panel = panel;
        this.textInput = textInput;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        UserItem item = adapter.getItem(position);
        // For the search row only the text typed in textInput is used, not the item's own data.
        if (item instanceof SimpleUserListAdapter.UserSearchItem) {
            String token = textInput.getText().toString();
            panel.search(token, input);
        } else {
            // Passes 0 with a user id, where the topic picker passes 1 with topic text.
            input.insertInput(0, item.getUserId());
            input.app.getAccountManager().addRecentUser(item);
        }
    }

    final MicroblogInput input;
    final SimpleUserListAdapter adapter;
    final SelectItemPanel panel;
    final EditText textInput;
}
