/*
 * Shows a ListView of the account's user groups through GroupListAdapter, with the window width
 * taken from a dimension resource. A tapped row is reported to the listener, if one is set, and
 * the dialog then dismisses itself.
 */
package com.tencent.microblog.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.GroupListAdapter;
import com.tencent.qqservice.sub.microblog.model.MicroblogGroupInfLite;

/**
 * Chooser of the friend group shown on the home list: "all" and then the user's groups. The
 * picked group goes to the group listener (id 0 and a null group for "all"), then the dialog
 * closes.
 */
public class GroupDialog extends Dialog implements AdapterView.OnItemClickListener {
    private OnGroupInfoListener groupListener = null;
    private GroupListAdapter adapter;

    public GroupDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setGroupListener(OnGroupInfoListener listener) {
        this.groupListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(getContext());
        // The groups are read from the account manager when the dialog is created, so the list
        // shows them as they are at that moment.
        adapter = new GroupListAdapter(getContext(),
                MicroblogApp.getInstance().getAccountManager().getUserGroups());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        // The layout is set after setContentView: width from the home_group_dialog_width
        // dimension, height wrapping the list.
        getWindow().setLayout(getContext().getResources().getDimensionPixelSize(
                R.dimen.home_group_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MicroblogGroupInfLite group = adapter.getItem(position);
        if (groupListener != null) {
            // getItem may give null; the listener then gets id 0 along with the null group.
            groupListener.onGroupInfo(group == null ? 0 : group.groupId, group);
        }
        // Dismisses after every tap, whether or not a listener is set.
        dismiss();
    }
}
