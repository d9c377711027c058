package com.tencent.microblog.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.microblog.adapter.SimpleMessageListAdapter;
import com.tencent.microblog.model.MsgItem;

import java.util.List;

/**
 * Adds the detail view as row 0 ahead of the base adapter's rows.
 */
class MergedMessageListAdapter extends SimpleMessageListAdapter {

    public MergedMessageListAdapter(MessageDetailActivity address, Context ctx, List aList,
                                    Object listener) {
        super(ctx, aList, listener);
        this.activity = address;
    }

    /**
     * Type 2 rows always return the single shared detailView instead of a recycled convertView.
     */
    @Override
    protected View getFooterView(int position, View convertView,
                                 ViewGroup parent) {
        View v = null;
        int type = getItemViewType(position);
        switch (type) {
            case 2:
                v = activity.detailView;
                break;
        }
        if (v != null) {
            return v;
        }
        return super.getFooterView(position, convertView, parent);
    }

    // the first row is the detail view, so list items are shifted by one
    @Override
    public MsgItem getItem(int position) {
        // Rows between the first and the last map to items[position - 1]. The first row is the
        // detail view and the last is the footer, so both return null.
        if (position == 0 || position == getCount() - 1)
            return null;
        return (MsgItem) this.items.get(position - 1);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 2;
        if (position == getCount() - 1)
            return 1;
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebinds the detail view first so row 0 shows the current msgItem when the list redraws.
        activity.detailView.bind(activity.msgItem, activity.msgFrom, activity.position);
        super.notifyDataSetChanged();
    }

    final MessageDetailActivity activity;
}
