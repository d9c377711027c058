/*
 * Fills a recycled message row from a MsgItem. The row shows the avatar, the nickname, the message
 * text, the relative time and source, a VIP mark, up to two thumbnails (the message's own and its
 * root's), the root text, the repost count, a reply or comment label, and the location. Every
 * branch sets both text and visibility, or clears them, because row views are reused for other
 * messages. Thumbnails are loaded through loadImage with per-row load listeners. Taps on them go
 * to click listeners built with this adapter and the message.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.model.MsgItem.FeedType;
import com.tencent.microblog.utils.Utils;

import java.util.List;

/**
 * 消息列表适配器
 * 
 */
public class MessageListAdapter extends SimpleMessageListAdapter implements
		OnClickListener {
	private boolean enabled = true;
	protected int feedType = 0;

	/**
	 * 构造
	 */
	public MessageListAdapter(Context context, List members,
			Object listener) {
		super(context, members, listener);
	}

	/*
	 * View builder
	 */

	/**
	 * Bind view with data
	 */
	@Override
	protected View bindView(View convertView, BaseViewHolder holder,
			int position, ViewGroup parent) {

		// Prepare data
		final MessageViewHolder h = (MessageViewHolder) holder;
		// The item at this position must be a MsgItem, or the cast throws.
		final MsgItem msg = (MsgItem) getItem(position);
		String url = msg.getAvatarUrl();

		// With a null holder nothing is bound and the row view is returned unchanged.
		if (h != null) {
			h.avatarView.setUserInfo(msg.nick, msg.ownerId,
					msg.getAvatarDir());

			// The default head is shown for an empty URL, for one Utils.isNonCommonUri rejects, or
			// when loadImage yields no bitmap (for example, a cache miss during a fling). This
			// keeps a recycled row from showing the previous user's avatar.
			if (!TextUtils.isEmpty(url)) {
				if (!Utils.isNonCommonUri(url)) {
					h.avatarView
							.setImageResource(R.drawable.wb_head_default_small);
				} else if (!loadImage(h.avatarView, url)) {
					h.avatarView
							.setImageResource(R.drawable.wb_head_default_small);
				}
			} else {
				h.avatarView.setImageResource(R.drawable.wb_head_default_small);
			}

			// The pixel sizes are applied again on every bind, so a changed
			// SettingManager.textSize also reaches recycled rows.
			h.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SettingManager.textSize);
			h.replyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SettingManager.textSize);
			h.contentView.getPaint().setFakeBoldText(false);
			h.contentView.setText(msg.nick);
			// The texts are cleared first so that the conditional branches below never leave a
			// previous message's text behind.
			h.timeView.setText("");
			h.replyView.setText("");

			// timeView here holds the message's displayText and is hidden when that text is empty.
			if (TextUtils.isEmpty(msg.displayText)) {
				h.timeView.setVisibility(View.GONE);
			} else {
				h.timeView.setVisibility(View.VISIBLE);
				h.timeView.setText(msg.displayText);
			}
			h.forwardNameView.setText(Utils.formatRelativeTime(context,
					msg.timestamp)
					+ " \u6765\u81ea"
					+ msg.sourceName);

			if (msg.vip) {
				h.contentImage.setVisibility(View.VISIBLE);
			} else {
				h.contentImage.setVisibility(View.GONE);
			}

			// With neither thumbnail present, both picture containers collapse. footerImage is
			// hidden on both paths.
			if (TextUtils.isEmpty(msg.thumbImageUrl)
					&& TextUtils.isEmpty(msg.rootThumbImageUrl)) {
				h.forwardContainer.setVisibility(View.GONE);
				h.replyContainer.setVisibility(View.GONE);
				h.footerImage.setVisibility(View.GONE);
			} else {
				h.footerImage.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(msg.thumbImageUrl)) {
					h.forwardContainer.setVisibility(View.VISIBLE);
					h.forwardContainer
							.setOnClickListener(new MessageForwardClickListener(
									this, msg));
					if (loadImage(h.forwardImage, msg.thumbImageUrl,
							new MessageImageLoadListener(this, h))) {
						h.forwardContainer
								.setBackgroundResource(R.drawable.weibo_menu1_picborder);
					} else {
						// On a miss the old bitmap is cleared and a placeholder background is
						// shown. The MessageImageLoadListener given to loadImage receives the
						// holder for the later result.
						h.forwardImage.setImageBitmap(null);
						h.forwardContainer
								.setBackgroundResource(R.drawable.wb_feed_pic_default);
					}
				} else {
					h.forwardContainer.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(msg.rootThumbImageUrl)) {
					h.replyContainer.setVisibility(View.VISIBLE);
					h.replyContainer
							.setOnClickListener(new MessageRetweetClickListener(
									this, msg));
					if (loadImage(h.replyIcon, msg.rootThumbImageUrl,
							new MessageBackgroundLoadListener(this, h))) {
						h.replyContainer
								.setBackgroundResource(R.drawable.weibo_menu1_picborder);
					} else {
						h.replyIcon.setImageBitmap(null);
						h.replyContainer
								.setBackgroundResource(R.drawable.wb_feed_pic_default);
					}
				} else {
					h.replyContainer.setVisibility(View.GONE);
				}
			}

			// The divider is shown only when there is a root and its text or picture is
			// non-empty.
			if (msg.rootId == 0) {
				h.replyDivider.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(msg.rootText)
					&& TextUtils.isEmpty(msg.rootThumbImageUrl)) {
				h.replyDivider.setVisibility(View.GONE);
			} else {
				// "/DELETED/" in rootText is treated as a marker and replaced by the localized
				// deleted-message string in the invalid color. colorResId holds a resolved color
				// value from getColor, not a resource id.
				if ("/DELETED/".equals(msg.rootText)) {
					h.replyView.setTextColor(context.getResources().getColor(
							R.color.listitem_text_invalid));
					h.replyView.setText(context.getString(R.string.deleted_msg));
				} else {
					final int colorResId = context.getResources().getColor(
							R.color.listitem_text_selector);
					h.replyView.setTextColor(colorResId);
					h.replyView.setText(msg.rootRichText);
				}
				h.replyDivider.setVisibility(View.VISIBLE);
			}

			// INVISIBLE, rather than GONE, keeps the space of the count area when there are no
			// reposts.
			if (msg.retweetCount != 0) {
				h.contentContainer.setVisibility(View.VISIBLE);
				h.nameView.setText(formatRepostCount(msg));
			} else {
				h.contentContainer.setVisibility(View.INVISIBLE);
			}
			
			h.replyTimeView.setVisibility(View.VISIBLE);
			
			// The label comes from the message's own feedType, not from the adapter's feedType
			// field. Values other than REPLY and COMMENT hide it.
			if(msg.feedType==FeedType.REPLY.getValue()){
				h.replyTimeView.setText(app.getString(R.string.reply));
			}else if(msg.feedType==FeedType.COMMENT.getValue()){
				h.replyTimeView.setText(app.getString(R.string.comment));
			}else{
				h.replyTimeView.setVisibility(View.GONE);
			}
			// Both dividers are reset before the location check so that a recycled row does not
			// keep a divider from a located message.
			h.footerDivider.setVisibility(View.GONE);
			h.forwardDivider.setVisibility(View.GONE);
			// A location whose longitude or latitude is exactly 0 is treated as absent. Without
			// a root the footer divider shows, otherwise the forward divider. The name is
			// preferred over the address, and both text views get the same value.
			if (msg.location != null&&msg.location.longitude!=0 
					 &&msg.location.latitude!=0){
				if (msg.rootId == 0) {
					h.footerDivider.setVisibility(View.VISIBLE);
				}else{
					h.forwardDivider.setVisibility(View.VISIBLE);
				} 
				if (TextUtils.isEmpty(msg.location.name)) {
					h.footerView.setText(msg.location.address);
					h.forwardContentView.setText(msg.location.address);
				} else {
					h.footerView.setText(msg.location.name);
					h.forwardContentView.setText(msg.location.name);
				}

			}
			applyItemBackground(convertView, position);
		}

		return convertView;
	}


	/**
	 * 设置类型
	 * 
	 * @param feedType
	 */
	public void setFeedType(int feedType) {
		// Only stored here, for getFeedType to return; bindView does not read it.
		this.feedType = feedType;
	}

	/**
	 * 设置是否可用
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 类型
	 */
	public int getFeedType() {
		return this.feedType;
	}

	/**
	 * True while the list is being dragged or flung.
	 */
	public boolean isScrolling() {
		// Reads the scroll state kept by ListWithPictureAdapter. Unlike its private isFlinging,
		// this is also true during a touch drag.
		return scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}

	@Override
	public void onClick(View v) {
		v.getId();
		super.onClick(v);
	}
}
