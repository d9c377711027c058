/*
 * Shows a private-message conversation with the footer row at the top and messages below it,
 * newest message last. getItem reverses the list and maps position 0 to the footer. Because of
 * this, getFooterView, getCount and getItemId all work from that layout rather than the base
 * class's footer-at-end one. bindView sends each message to the current user's half or the other
 * party's half of a two-sided row by comparing its owner with the user key captured at
 * construction. It then styles the row as sent or failed from the message's likeCount and msgId.
 * needsNewView keeps the footer view from being recycled as a message row.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class ConversationListAdapter extends BaseListAdapter {

    /**
     * Set only when the hosting Context implements LoginChecker; otherwise it stays null.
     */
    private LoginChecker callback;
    private String currentUserName;
    private int highlightPosition = 0;

    private List messages;
    protected HashMap extras = new HashMap();

    private HashMap errorStrings = new HashMap();

    private Context context2;

    public ConversationListAdapter(Context context, List datas, Object noScrollFlag) {
        super(context, datas, noScrollFlag);
        this.context2 = context;

        if (context instanceof LoginChecker) {
            callback = (LoginChecker) context;
        }

        this.messages = datas;
        // Read once here; bindView compares it with each MsgItem.ownerId to decide which half of
        // the row a message uses.
        this.currentUserName = MicroblogApp.getInstance().getUserKey();

        // Maps nonzero result codes held in MsgItem.likeCount to the string resource shown under a
        // failed message. Codes without an entry fall back to R.string.send_fail in bindView.
        errorStrings.put(13, R.string.send_duplication_published_err);
        errorStrings.put(4, R.string.send_illegal_sensitive_keyword_err);
        errorStrings.put(5, R.string.private_send_access_denied_err);
        errorStrings.put(10, R.string.send_publish_too_frequity_err);
    }

    @Override
    public int createItemView() {
        return highlightPosition;
    }

    @Override
    protected View getFooterView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // The footer sits at position 0 here, matching getItem, which returns null for that
        // position.
        if (position == 0) {
            footerItem.setState(highlightPosition);
            view = footerItem;
        }

        return view;
    }

    @Override
    protected View bindView(View layoutView, BaseViewHolder holder, int position, ViewGroup parent) {
        ConversationViewHolder conversationViewHolder = (ConversationViewHolder) holder;

        // Colours come from the MicroblogTab instance's Resources, so that instance must exist
        // whenever rows are bound.
        MicroblogTab testActivity = MicroblogTab.getInstance();

        Resources res = testActivity.getResources();

        // This is the reversed lookup, so position 1 is the newest message; null means the footer,
        // and the binding is then skipped.
        MsgItem item = getItem(position);

        if (item != null) {
            String imageUrl = item.getAvatarUrl();

            // Both sizes are reapplied on every bind in pixels from SettingManager.textSize, so
            // recycled rows pick up a changed setting.
            conversationViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    SettingManager.textSize);
            conversationViewHolder.replyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    SettingManager.textSize);

            // message sent by the current user
            if (item.ownerId.equals(this.currentUserName)) {
                // A recycled row may last have shown the other side, so both halves' visibility is
                // set on every bind.
                conversationViewHolder.leftDivider.setVisibility(View.GONE);
                conversationViewHolder.contentContainer.setVisibility(View.VISIBLE);

                // Fallback avatar when the message has none: the account's faceUrl with "/50"
                // appended, for example a URL ending in /face becomes /face/50.
                String iconUrl = MicroblogApp.getInstance().getAccountManager().getAccount().faceUrl;
                boolean loaded = false;

                // The order is the message's own avatar URL first, then the account face URL, then
                // the default drawable. Only URIs passing Utils.isNonCommonUri are loaded; if
                // loadImage returns false, the default is shown instead.
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (Utils.isNonCommonUri(imageUrl)) {
                        loaded = loadImage(conversationViewHolder.replyIcon, imageUrl);

                        if (!loaded) {
                            conversationViewHolder.replyIcon.setImageResource(R.drawable.wb_head_default_small);
                        }
                    } else {
                        conversationViewHolder.replyIcon.setImageResource(R.drawable.wb_head_default_small);
                    }
                } else if (!TextUtils.isEmpty(iconUrl)) {
                    String defaultUrl = iconUrl + "/50";

                    if (Utils.isNonCommonUri(defaultUrl)) {
                        loaded = loadImage(conversationViewHolder.replyIcon, defaultUrl);

                        if (!loaded) {
                            conversationViewHolder.replyIcon.setImageResource(R.drawable.wb_head_default_small);
                        }
                    } else {
                        conversationViewHolder.replyIcon.setImageResource(R.drawable.wb_head_default_small);
                    }
                } else {
                    conversationViewHolder.replyIcon
                            .setImageResource(R.drawable.wb_head_default_small);
                }

                conversationViewHolder.replyView.setText(item.displayText);
                conversationViewHolder.replyTimeView.setText(Utils.formatMessageTime(context2, item.timestamp, true));

                // An empty thumbImageUrl hides the picture. Otherwise it is handed to
                // ImageLoader.loadBitmap, and the placeholder shows until a bitmap comes back.
                if (TextUtils.isEmpty(item.thumbImageUrl)) {
                    conversationViewHolder.replyImageView.setVisibility(View.GONE);
                } else {
                    conversationViewHolder.replyImageView.setVisibility(View.VISIBLE);
                    // The listener is built with this item, so a tap on a recycled view opens the
                    // picture of the message currently bound to it.
                    conversationViewHolder.replyImageView.setOnClickListener(new ConversationPictureClickListener(this, item));
                    Bitmap photoBitmap = ImageLoader.loadBitmap(
                            conversationViewHolder.replyImageView, item.thumbImageUrl);

                    if (photoBitmap != null) {
                        conversationViewHolder.replyImageView.setImageBitmap(photoBitmap);
                    } else {
                        conversationViewHolder.replyImageView
                                .setImageResource(R.drawable.wb_feed_pic_default);
                    }
                }
            } else {
                // Message from the other party: its avatar, text, time and picture go into the
                // left-hand views.
                conversationViewHolder.leftDivider.setVisibility(View.VISIBLE);
                conversationViewHolder.contentContainer.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(imageUrl)) {
                    if (Utils.isNonCommonUri(imageUrl)) {
                        // Same rule as above but with no account fallback, since the current
                        // user's face is not relevant here.
                        boolean loaded = loadImage(conversationViewHolder.imageView, imageUrl);

                        if (!loaded) {
                            conversationViewHolder.imageView
                                    .setImageResource(R.drawable.wb_head_default_small);
                        }
                    } else {
                        conversationViewHolder.imageView
                                .setImageResource(R.drawable.wb_head_default_small);
                    }
                } else {
                    conversationViewHolder.imageView
                            .setImageResource(R.drawable.wb_head_default_small);
                }

                conversationViewHolder.nameView.setText(item.displayText);
                conversationViewHolder.timeView.setText(Utils.formatMessageTime(context2, item.timestamp, true));

                if (TextUtils.isEmpty(item.thumbImageUrl)) {
                    conversationViewHolder.avatarView.setVisibility(View.GONE);
                } else {
                    conversationViewHolder.avatarView.setVisibility(View.VISIBLE);
                    // The listener is rebuilt on every bind so it always refers to the bound item.
                    conversationViewHolder.avatarView.setOnClickListener(new ConversationImageClickListener(this, item));
                    Bitmap photoBitmap = ImageLoader.loadBitmap(
                            conversationViewHolder.avatarView, item.thumbImageUrl);

                    if (photoBitmap != null) {
                        conversationViewHolder.avatarView.setImageBitmap(photoBitmap);
                    } else {
                        conversationViewHolder.avatarView
                                .setImageResource(R.drawable.wb_feed_pic_default);
                    }
                }
            }

            // show the send time, or the error text for a failed message
            if (item.likeCount == 0) {
                // Sets the same formatted time again, so the success path always ends with the
                // time text, even for messages from the other party.
                conversationViewHolder.replyTimeView.setText(Utils.formatMessageTime(context2,item.timestamp,true));
                conversationViewHolder.replyTimeView.setTextColor(res
                        .getColor(R.color.private_conv_time));

            } else {
                conversationViewHolder.replyTimeView.setTextColor(res
                        .getColor(R.color.private_msg_action));

                // For example, likeCount 5 has an entry, so its mapped string is shown; likeCount
                // 7 has none, so send_fail is shown. The value is stored raw, so it is cast back
                // to Integer.
                if (errorStrings.containsKey(item.likeCount)) {
                    conversationViewHolder.replyTimeView.setText(context2
                            .getString(((Integer) errorStrings.get(item.likeCount))));
                } else {
                    conversationViewHolder.replyTimeView.setText(R.string.send_fail);
                }
            }

            // update icon
            if (item.likeCount != 0) {
                // Any nonzero likeCount gets the failed look: the action icon, the failed
                // background and the action text colour.
                conversationViewHolder.forwardIcon.setVisibility(View.VISIBLE);
                conversationViewHolder.replyContainer
                        .setBackgroundResource(R.drawable.wb_bg_prvmsg_send_failed_selector);
                conversationViewHolder.replyView.setTextColor(res
                        .getColor(R.color.private_msg_action));
            } else {
                conversationViewHolder.forwardIcon.setVisibility(View.GONE);
                conversationViewHolder.replyContainer
                        .setBackgroundResource(R.drawable.wb_bg_prvmsg_send_selector);
                conversationViewHolder.replyView.setTextColor(res
                        .getColor(R.color.private_msg_txt));
            }

            // a negative id marks a message that was never sent
            if (item.msgId < 0 && !item.isLiked) {
                // This runs after the likeCount branch, so it overrides the normal look even when
                // likeCount is 0; an item with isLiked set keeps the normal look.
                conversationViewHolder.forwardIcon.setVisibility(View.VISIBLE);
                conversationViewHolder.replyContainer
                        .setBackgroundResource(R.drawable.wb_bg_prvmsg_send_failed_selector);
                conversationViewHolder.replyView.setTextColor(res
                        .getColor(R.color.private_msg_action));
            }
        }

        // The override below always applies one selector, so the focused position does not change
        // a conversation row's background.
        applyItemBackground(layoutView, position);
        return layoutView;
    }

    @Override
    protected BaseViewHolder createHolder(View convertView) {
        // Each row holds both halves of the layout: the first group of views serves messages from
        // others, the second group the current user's messages plus the action icon.
        ConversationViewHolder holder = new ConversationViewHolder(this);
        holder.leftDivider = convertView.findViewById(R.id.his_msg);
        holder.rightDivider = convertView.findViewById(R.id.vs_hismsg);
        holder.nameView = (TextView) convertView.findViewById(R.id.txt_hismsg);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.img_hispic);
        holder.imageView = (ImageView) convertView.findViewById(R.id.img_hisface);
        holder.timeView = (TextView) convertView.findViewById(R.id.txt_histime);

        holder.contentContainer = convertView.findViewById(R.id.my_msg);
        holder.replyContainer = convertView.findViewById(R.id.vs_mymsg);
        holder.replyView = (TextView) convertView.findViewById(R.id.txt_mymsg);
        holder.replyImageView = (ImageView) convertView.findViewById(R.id.img_mypic);
        holder.replyIcon = (ImageView) convertView.findViewById(R.id.img_myface);
        holder.replyTimeView = (TextView) convertView.findViewById(R.id.txt_mytime);
        holder.forwardIcon = (ImageView) convertView.findViewById(R.id.img_actionicon);

        return holder;
    }

    @Override
    public MsgItem getItem(int position) {
        MsgItem msgItem = null;
        int size = messages.size();

        // position 0 is the footer; messages are listed newest last
        if (position <= size && position != 0) {
            // For example, with 3 messages, position 1 reads index 2 (the last one) and position 3
            // reads index 0; position 4 fails the check and returns null.
            msgItem = (MsgItem) messages.get(size - position);
        }

        return msgItem;
    }

    @Override
    protected void applyItemBackground(View convertView, int position) {

        convertView.setBackgroundResource(R.drawable.bg_prvmsgitem_selector);
    }

    @Override
    protected View inflateItemLayout() {
        return inflater.inflate(R.layout.private_msg_conversation_item, null);
    }

    @Override
    protected boolean needsNewView(int position, View convertView, ViewGroup parent) {
        // A convertView that is the footer is never reused for a message, so the shared footer
        // instance stays intact.
        return convertView == null || (convertView == footerItem);
    }

    @Override
    public boolean useHandler() {
        return true;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        this.highlightPosition = selectedPosition;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows with no footer; otherwise the footer adds one, so 3 messages
        // give 4.
        int measurable1 = messages.size();

        if (measurable1 != 0) {
            measurable1++;
        }

        return measurable1;
    }

    @Override
    public long getItemId(int position) {
        MsgItem i = getItem(position);

        if (i != null) {
            // May be negative for a message that was never sent; the footer gets 0.
            return i.msgId;
        }

        return 0;
    }
}
