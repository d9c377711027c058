/*
 * Holds the views of one private-session row: head image, name, badge, icon, picture, content,
 * time and count. It keeps a typed PrivateSessionListAdapter reference next to the base owner.
 */
package com.tencent.microblog.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.component.HeadImageView;

class PrivateSessionViewHolder extends BaseViewHolder {
    public HeadImageView headView;
    public TextView nameView;
    public ImageView badgeView;
    public ImageView iconView;
    public ImageView imageView;
    public TextView contentView;
    public TextView timeView;
    public TextView countView;

    final PrivateSessionListAdapter owner12;

    PrivateSessionViewHolder(PrivateSessionListAdapter adapter) {
        super(adapter);
        this.owner12 = adapter;
    }
}
