/*
 * Lists groups behind a leading "all" row. getItem and getCount shift positions by one to make
 * room for that row, and getView binds either the fixed "all" label or the group's name. Views are
 * inflated once and reused through a SingleTextHolder kept in each view's tag.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.qqservice.sub.microblog.model.MicroblogGroupInfLite;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    List groups;

    public GroupListAdapter(Context context, List groups) {
        this.groups = groups;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private int getItemLayoutId() {
        return R.layout.group_list_item;
    }

    private SingleTextHolder createGroupHolder(View convertView) {
        SingleTextHolder holder = new SingleTextHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.groupName);
        return holder;
    }

    private void bindAllGroups(SingleTextHolder holder) {
        holder.textView.setText(R.string.all);
    }

    private void bindGroup(SingleTextHolder holder, MicroblogGroupInfLite group) {
        holder.textView.setText(group.groupName);
    }

    // position 0 is the "all" entry
    @Override
    public MicroblogGroupInfLite getItem(int position) {
        // Position 0 is the "all" row and has no group behind it, so callers get null.
        if (position == 0) {
            return null;
        }

        // Positions are shifted by one, so position 1 reads groups.get(0).
        return (MicroblogGroupInfLite) groups.get(position - 1);
    }

    @Override
    public int getCount() {
        // A null list gives no rows at all, not even "all"; an empty list gives just the "all"
        // row.
        if (groups == null) {
            return 0;
        }

        return 1 + groups.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SingleTextHolder holder;

        // A fresh view stores its holder as its tag; a recycled view must already carry one.
        if (convertView == null) {
            view = inflater.inflate(getItemLayoutId(), null);
            holder = createGroupHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SingleTextHolder) view.getTag();
        }

        if (position == 0) {
            bindAllGroups(holder);
        } else {
            bindGroup(holder, getItem(position));
        }

        return view;
    }
}
