/*
 * Holds the views of one conversation row: avatar, name, time, forward and picture views, divider
 * views and a reply block. It keeps a typed ConversationListAdapter reference alongside the base
 * owner.
 */
package com.tencent.microblog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ConversationViewHolder extends BaseViewHolder {

	final ConversationListAdapter owner7;

	ImageView avatarView;
	View contentContainer;
	TextView nameView;
	TextView timeView;
	ImageView forwardIcon;
	ImageView imageView;

	View leftDivider;
	View rightDivider;

	ImageView replyIcon;
	View replyContainer;
	ImageView replyImageView;
	TextView replyView;
	TextView replyTimeView;

	ConversationViewHolder(ConversationListAdapter owner) {
		super(owner);
		owner7 = owner;

	}
}
