/*
 * Holds the views of one message row: the author's name and avatar, a content block, a forwarded
 * block, a reply block, a time label and a footer. The class and its fields are public. The
 * constructor ties it to a SimpleMessageListAdapter, stored as both the base owner and owner9.
 */
package com.tencent.microblog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.component.HeadImageView;

public class MessageViewHolder extends BaseViewHolder {

    public TextView nameView;

    public HeadImageView avatarView;

    public LinearLayout contentContainer;
    public TextView contentView;
    public ImageView contentImage;

    /**
     * The image-ready listeners give this container the picture-border background once its image
     * loads.
     */
    public RelativeLayout forwardContainer;
    public TextView forwardNameView;
    public TextView forwardContentView;
    public View forwardDivider;
    public ImageView forwardAvatar;
    public ImageView forwardImage;

    /**
     * The background-load listeners set the picture-border background here once their image is
     * ready.
     */
    public RelativeLayout replyContainer;
    public TextView replyView;
    public TextView replyTimeView;
    public ImageView replyIcon;
    public View replyDivider;

    public TextView timeView;

    public View footerDivider;
    public TextView footerView;
    public ImageView footerIcon;
    public ImageView footerImage;

    final SimpleMessageListAdapter owner9;

    protected MessageViewHolder(SimpleMessageListAdapter owner) {
        super(owner);
        owner9 = owner;
    }
}
