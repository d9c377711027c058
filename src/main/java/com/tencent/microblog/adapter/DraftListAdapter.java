/*
 * Lists saved drafts, one row each, showing the draft's kind, author, relative modification time,
 * text and optional location. bindView reads the DraftMessage at the row's position straight from
 * the list passed in. It picks a title and picture indicator from the message's created type, then
 * fills the remaining fields. clearDrafts empties that same list and notifies the view.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MicroblogMsgType;
import com.tencent.microblog.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DraftListAdapter extends WeiboBaseAdapter {

    private List drafts;

    public DraftListAdapter(Context context) {
        super(context);
    }

    public DraftListAdapter(Context context, List draftMessages) {
        super(context);

        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if (draftMessages != null) {
            drafts = draftMessages;
        } else {
            drafts = new ArrayList();
        }
    }

    @Override
    protected View bindView(View convertView, BaseViewHolder holder, int position, ViewGroup parent) {
        DraftViewHolder draftViewHolder = (DraftViewHolder) holder;

        DraftMessage msg = (DraftMessage) drafts.get(position);
        MicroblogMsgType msgType = msg.getCreatedType();

        // Rows are recycled, so both views are reset to their defaults before the type-specific
        // branches change them.
        draftViewHolder.imageView.setVisibility(View.GONE);
        draftViewHolder.contentView.setVisibility(View.VISIBLE);

        // ORIGINAL and FEEDBACK drafts hide the author line; the other kinds keep it. The picture
        // indicator shows when the draft has a photo or content, but only for the first three
        // kinds; WHISPERS and REPLY leave it hidden.
        if ((msgType == MicroblogMsgType.ORIGINAL) || (msgType == MicroblogMsgType.FEEDBACK)) {
            draftViewHolder.titleView.setText(context.getString(R.string.title_broadcast_draft));
            draftViewHolder.imageView.setVisibility((msg.isPhoto() || msg.hasContent()) ? View.VISIBLE : View.GONE);
            draftViewHolder.contentView.setVisibility(View.GONE);
        } else if (msgType == MicroblogMsgType.REBROADCAST) {
            draftViewHolder.titleView.setText(context.getString(R.string.title_rebroadcast_draft));
            draftViewHolder.imageView.setVisibility((msg.isPhoto() || msg.hasContent()) ? View.VISIBLE : View.GONE);
        } else if (msgType == MicroblogMsgType.COMMENT) {
            draftViewHolder.titleView.setText(context.getString(R.string.title_comment_draft));
            draftViewHolder.imageView.setVisibility((msg.isPhoto() || msg.hasContent()) ? View.VISIBLE : View.GONE);
        } else if (msgType == MicroblogMsgType.WHISPERS) {
            draftViewHolder.titleView.setText(context.getString(R.string.title_whispers_draft));
        } else if (msgType == MicroblogMsgType.REPLY) {
            draftViewHolder.titleView.setText(context.getString(R.string.title_talk_draft));
        }

        // Set for every row, even when the branch above has hidden this view.
        draftViewHolder.contentView.setText(msg.getAuthorName());

        Date modifyDate = msg.getModifiedDate();
        // Milliseconds are converted to whole seconds for formatRelativeTime; for example, 5,999
        // ms becomes 5.
        long time = modifyDate.getTime() / 1000L;

        draftViewHolder.timeView.setText(Utils.formatRelativeTime(context, time));

        String draftContent = msg.getText();

        if (TextUtils.isEmpty(draftContent)) {
            // An empty or null draft text shows the placeholder string instead of a blank line.
            draftContent = context.getString(R.string.microblog_draft_nocontent);
        }

        draftViewHolder.countView.setText(draftContent);

        // LBS
        draftViewHolder.divider.setVisibility(View.GONE);

        // The location's name is preferred; its address is shown only when the name is empty.
        if (msg.isLocationSet()) {
            draftViewHolder.divider.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(msg.getLocation().name)) {
                draftViewHolder.statusView.setText(msg.getLocation().address);
            } else {
                draftViewHolder.statusView.setText(msg.getLocation().name);
            }
        }

        return convertView;
    }

    @Override
    protected BaseViewHolder createHolder(View convertView) {
        DraftViewHolder holder = new DraftViewHolder(this);
        holder.titleView = (TextView) convertView.findViewById(R.id.txtDraftType);
        holder.contentView = (TextView) convertView.findViewById(R.id.txtUserName);
        holder.imageView = (ImageView) convertView.findViewById(R.id.imgHasPhoto);
        holder.timeView = (TextView) convertView.findViewById(R.id.txtTime);
        holder.countView = (TextView) convertView.findViewById(R.id.txtDraftContent);
        holder.divider = convertView.findViewById(R.id.lbs_layout);
        holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_lbs_icon);
        holder.statusView = (TextView) convertView.findViewById(R.id.txt_lbs_text);

        return holder;
    }

    public void clearDrafts() {
        // The list is kept by reference, so this also empties the list the caller passed to the
        // constructor.
        drafts.clear();
        notifyDataSetChanged();
    }

    @Override
    protected View inflateItemLayout() {
        return inflater.inflate(R.layout.microblog_draft_item, null);
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    @Override
    public Object getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when drafts are removed.
        return position;
    }
}
