/*
 * Holds the name, account, avatar and verified-icon views of one account search row. It keeps a
 * typed SearchAccountAdapter reference alongside the base owner.
 */
package com.tencent.microblog.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.component.HeadImageView;

class SearchAccountViewHolder extends BaseViewHolder {
    TextView nameView;
    TextView accountView;
    HeadImageView avatarView;
    ImageView verifiedIcon;

    final SearchAccountAdapter owner10;

    SearchAccountViewHolder(SearchAccountAdapter searchaccountadapter) {
        super(searchaccountadapter);
        owner10 = searchaccountadapter;
    }
}
