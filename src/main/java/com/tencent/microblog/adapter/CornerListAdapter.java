/*
 * Gives subclass rows rounded-corner backgrounds according to their position. A single row gets
 * the plain selector, the first row a top-rounded background, the last a bottom-rounded one and
 * every other row a square one. Item, id and count all default to empty or zero, so a subclass
 * must override getCount for any rows to appear.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.microblog.R;

public abstract class CornerListAdapter extends WeiboBaseAdapter {

    public CornerListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View bindView(View convertView, BaseViewHolder holder, int position, ViewGroup parent) {
        // getCount is checked first, so a one-row list takes the plain selector rather than the
        // top-rounded one.
        if (getCount() == 1) {
            convertView.setBackgroundResource(R.drawable.layout_selector);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.wb_concern_bar_bg_halfround_up);
        } else if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.wb_concern_bar_bg_halfround_down);
        } else {
            convertView.setBackgroundResource(R.drawable.wb_concern_bar_bg_angle);
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
