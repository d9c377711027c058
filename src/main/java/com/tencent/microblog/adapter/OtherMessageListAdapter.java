/*
 * Fills a message row for another user's feed from a MsgItem. It binds the avatar, the nickname,
 * the text, the relative time and source, a VIP mark, the two thumbnails, the root text, the
 * repost count and the location. Like MessageListAdapter, it sets or clears each view on every
 * bind for recycled rows. Unlike it, this adapter skips the null-holder check, the reply or
 * comment label and footerImage. It also uses its own Other* click and load listeners.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.utils.Utils;

import java.util.List;

/**
 * 他人消息列表适配器
 * 
 */
public class OtherMessageListAdapter extends SimpleMessageListAdapter implements OnClickListener {

	public OtherMessageListAdapter(Context context, List members, Object listener) {
		super(context, members, listener);
	}

	@Override
	protected View bindView(View convertView, BaseViewHolder holder, int position, ViewGroup parent) {
		// The holder is used without a null check, so a null holder throws at its first field
		// access.
		final MessageViewHolder h = (MessageViewHolder) holder;
		final MsgItem msg = (MsgItem) getItem(position);
		final String url = msg.getAvatarUrl();

		h.avatarView.setUserInfo(msg.nick, msg.ownerId, msg.getAvatarDir());

		// The default head covers an empty URL, a URL rejected by Utils.isNonCommonUri, and a load
		// with no bitmap. This stops a recycled row from showing the previous avatar.
		if (!TextUtils.isEmpty(url)) {
			if (!Utils.isNonCommonUri(url)) {
				h.avatarView.setImageResource(R.drawable.wb_head_default_small);
			} else if (!loadImage(h.avatarView, url)) {
				h.avatarView.setImageResource(R.drawable.wb_head_default_small);
			}
		} else {
			h.avatarView.setImageResource(R.drawable.wb_head_default_small);
		}

		h.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingManager.textSize);
		h.replyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingManager.textSize);
		h.contentView.getPaint().setFakeBoldText(false);
		h.contentView.setText(msg.nick);
		// The texts are cleared before the conditional fills below, so no stale text survives
		// recycling.
		h.timeView.setText("");
		h.replyView.setText("");

		if (TextUtils.isEmpty(msg.displayText)) {
			h.timeView.setVisibility(View.GONE);
		} else {
			h.timeView.setVisibility(View.VISIBLE);
			h.timeView.setText(msg.displayText);
		}
		// Builds the relative time, then a fixed literal, then the source name.
		h.forwardNameView.setText(Utils.formatRelativeTime(context, msg.timestamp) + " \u6765\u81ea"
				+ msg.sourceName);

		if (msg.vip) {
			h.contentImage.setVisibility(View.VISIBLE);
		} else {
			h.contentImage.setVisibility(View.GONE);
		}

		// Both thumbnail containers collapse when the message and its root have no thumbnail URL.
		if (TextUtils.isEmpty(msg.thumbImageUrl) && TextUtils.isEmpty(msg.rootThumbImageUrl)) {
			h.forwardContainer.setVisibility(View.GONE);
			h.replyContainer.setVisibility(View.GONE);
		} else {

			if (!TextUtils.isEmpty(msg.thumbImageUrl)) {
				h.forwardContainer.setVisibility(View.VISIBLE);
				h.forwardContainer
						.setOnClickListener(new OtherMessageClickListener(this, msg));
				if (loadImage(h.forwardImage, msg.thumbImageUrl, new OtherAvatarLoadListener(this, h))) {
					h.forwardContainer.setBackgroundResource(R.drawable.weibo_menu1_picborder);
				} else {
					// On a miss the old bitmap is cleared and a placeholder border is shown.
					// OtherAvatarLoadListener gets the holder for the later result.
					h.forwardImage.setImageBitmap(null);
					h.forwardContainer.setBackgroundResource(R.drawable.wb_feed_pic_default);
				}
			} else {
				h.forwardContainer.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(msg.rootThumbImageUrl)) {
				h.replyContainer.setVisibility(View.VISIBLE);
				h.replyContainer.setOnClickListener(new OtherForwardClickListener(this, msg));
				if (loadImage(h.replyIcon, msg.rootThumbImageUrl, new OtherBackgroundLoadListener(this, h))) {
					h.replyContainer.setBackgroundResource(R.drawable.weibo_menu1_picborder);
				} else {
					h.replyIcon.setImageBitmap(null);
					h.replyContainer.setBackgroundResource(R.drawable.wb_feed_pic_default);
				}
			} else {
				h.replyContainer.setVisibility(View.GONE);
			}
		}

		// 回复的微博
		if (msg.rootId == 0) {
			// The divider is hidden without a root, or when both the root's text and picture are
			// empty.
			h.replyDivider.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(msg.rootText) && TextUtils.isEmpty(msg.rootThumbImageUrl)) {
			h.replyDivider.setVisibility(View.GONE);
		} else {
			// The "/DELETED/" marker in rootText is replaced by the localized deleted-message
			// string in the invalid color; any other text shows rootRichText.
			if ("/DELETED/".equals(msg.rootText)) {
				h.replyView.setTextColor(context.getResources().getColor(R.color.listitem_text_invalid));
				h.replyView.setText(context.getString(R.string.deleted_msg));
			} else {
				final int colorResId = context.getResources().getColor(R.color.listitem_text_selector);
				h.replyView.setTextColor(colorResId);
				h.replyView.setText(msg.rootRichText);
			}
			h.replyDivider.setVisibility(View.VISIBLE);
		}
		
		// 转播数
		if (msg.retweetCount != 0) {
			h.contentContainer.setVisibility(View.VISIBLE);
			h.nameView.setText(formatRepostCount(msg));
		} else {
			// INVISIBLE keeps the count area's space when retweetCount is 0.
			h.contentContainer.setVisibility(View.INVISIBLE);
		}
		
		//位置信息
		h.footerDivider.setVisibility(View.GONE);
		h.forwardDivider.setVisibility(View.GONE);
		// A longitude or latitude of exactly 0 counts as no location. A message without a root
		// uses footerDivider, one with a root uses forwardDivider, and the name is preferred over
		// the address.
		if (msg.location != null&&msg.location.longitude!=0 &&msg.location.latitude!=0){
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

		return convertView;
	}
}
