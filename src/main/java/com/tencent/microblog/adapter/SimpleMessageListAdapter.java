/*
 * Binds MsgItem entries into message rows that show only the author's avatar, nickname, VIP badge,
 * display text and a relative time with source. Reply, picture and location parts of the layout
 * are hidden. createHolder maps layout ids to holder fields whose names do not match what they
 * show: contentView holds the nickname, timeView the display text, and forwardNameView the time
 * line. The constructor installs a PictureOpenListener as messageListener. The row layout depends
 * on whether ScreenLayout reports a tablet.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.HeadImageView;
import com.tencent.microblog.component.MessageItemView;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;

import java.util.List;

/**
 * 用于填充微博列表数据
 *
 */
public class SimpleMessageListAdapter extends BaseListAdapter implements
		View.OnClickListener {
	private ScreenLayout settings = ScreenLayout.getInstance();
	protected PictureClickCallback messageListener;

	public SimpleMessageListAdapter(Context context, List messages, Object token) {
		super(context, messages, token);
		// The listener gets this adapter and the context. setMessageListener can replace it later.
		setMessageListener(new PictureOpenListener(this, context));

	}

	/**
	 * 将微博数据绑定到相应的view holder上
	 */
	@Override
	protected View bindView(View v, BaseViewHolder baseHolder, int position,
			ViewGroup parent) {
		
		// Only rows that are MessageItemView instances get link clicks switched on; other views
		// skip this step.
		if (v instanceof MessageItemView) {
			((MessageItemView)v).setLinkClickEnabled(true);
		}
		MessageViewHolder hd = (MessageViewHolder) baseHolder;
		MsgItem msg = (MsgItem) getItem(position);
		
		String profileimage = msg.getAvatarUrl();
		// The avatar view receives the nick, owner id and avatar directory before any image is
		// chosen for it.
		hd.avatarView.setUserInfo(msg.nick, msg.ownerId, msg.getAvatarDir());
		// The default head is shown when the avatar URL is empty, is not a non-common URI, or
		// fails in loadImage.
		if (!TextUtils.isEmpty(profileimage)) {
			boolean flag = Utils.isNonCommonUri(profileimage);
			if (!flag) {
				hd.avatarView.setImageResource(R.drawable.wb_head_default_small);
			} else {
				if (!loadImage(hd.avatarView, profileimage)) {
					hd.avatarView
							.setImageResource(R.drawable.wb_head_default_small);
				} 
			}
		} else {
			hd.avatarView.setImageResource(R.drawable.wb_head_default_small);
		}
		// Both sizes come from SettingManager.textSize, read as pixels rather than scaled points.
		hd.timeView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				SettingManager.textSize);
		hd.replyView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
				SettingManager.textSize);
		TextPaint tp = hd.contentView.getPaint();
		// Rows are recycled, so bold is reset here to keep it from carrying over from an earlier
		// binding.
		tp.setFakeBoldText(false);
		hd.contentView.setText(msg.nick);
		// Both fields are cleared before being filled, so a recycled row never keeps text from a
		// previous message.
		hd.timeView.setText("");
		hd.replyView.setText("");
		// With no display text the field is removed from the layout, not just left blank.
		if (TextUtils.isEmpty(msg.displayText)) {
			hd.timeView.setVisibility(View.GONE);
		}
		else {
			hd.timeView.setVisibility(View.VISIBLE);
			hd.timeView.setText(msg.displayText);
		}
		// This shows the relative time computed from msg.timestamp, then " 来自" and the source name.
		hd.forwardNameView.setText(Utils.formatRelativeTime(context,
				(long) msg.timestamp) + " 来自" + msg.sourceName);

		// The vip flag alone decides the badge.
		if(msg.vip){
			hd.contentImage.setVisibility(View.VISIBLE);
		}else{
			hd.contentImage.setVisibility(View.GONE);
		}

		// The reply block, picture container and location footer are always hidden in this
		// adapter.
		hd.replyDivider.setVisibility(View.GONE);
		hd.forwardContainer.setVisibility(View.GONE);

		hd.footerDivider.setVisibility(View.GONE);
		
		applyItemBackground(v, position);
		return v;
	}

	/*
	 * 创建 view holder
	 */
	@Override
	protected BaseViewHolder createHolder(View view) {
		MessageViewHolder holder = new MessageViewHolder(this);
		holder.avatarView = (HeadImageView) view.findViewById(R.id.img_head);
		// The holder field names follow a different layout; for example, nameView is bound to the
		// repost-count text.
		holder.nameView = (TextView) view.findViewById(R.id.txt_rebroadcast_count);
		holder.contentContainer = (LinearLayout) view.findViewById(R.id.rebroadcast_count_layout);
		holder.contentView = (TextView) view.findViewById(R.id.txt_name);
		holder.contentImage=(ImageView)view.findViewById(R.id.img_vip);
		holder.forwardNameView = (TextView) view.findViewById(R.id.txt_time);
		
		//转播内容lbs icon
		holder.forwardDivider = (View)view.findViewById(R.id.root_lbs_icon);
		holder.forwardAvatar = (ImageView) view.findViewById(R.id.img_root_lbs_icon);
		holder.forwardContentView = (TextView) view.findViewById(R.id.txt_root_lbs_text);
		
		//下面是lbs_icon
		holder.footerDivider = (View)view.findViewById(R.id.lbs_icon);	
		holder.footerIcon = (ImageView) view.findViewById(R.id.img_lbs_icon);
		holder.footerView = (TextView)view.findViewById(R.id.txt_lbs_text);
		holder.footerImage=(ImageView)view.findViewById(R.id.img_pic_icon);
			
		holder.timeView = (TextView) view.findViewById(R.id.txt_content);

		holder.forwardImage = (ImageView) view.findViewById(R.id.img_pic);
		holder.forwardContainer = (RelativeLayout) view.findViewById(R.id.ll_img_pic);
	
		holder.replyDivider = (View) view.findViewById(R.id.ll_root_msg);
		holder.replyView = (TextView) view.findViewById(R.id.txt_root_msg);
		holder.replyIcon=(ImageView)view.findViewById(R.id.img_root_pic);
		holder.replyContainer=(RelativeLayout)view.findViewById(R.id.ll_img_root_pic);
		holder.replyTimeView=(TextView)view.findViewById(R.id.txt_msg_type);

		return holder;
	}

	public void setMessageListener(PictureClickCallback l) {
		this.messageListener = l;
	}

	@Override
	public boolean useHandler() {
		return true;
	}


	@Override
	protected View inflateItemLayout() {
		return inflater.inflate(getItemLayoutId(), null);
	}

	/*
	 * 根据用户是在平板电脑还是移动设备上进行访问来决定采用 哪种不同的布局
	 */
	protected int getItemLayoutId() {
		// Tablets use message_item, and other screens use s_message_item.
		return settings.isTablet() ? R.layout.message_item
				: R.layout.s_message_item;
	}

	protected String formatRepostCount(MsgItem msg) {
		String text;
		// Counts from 0 to 999 are shown as digits. Anything larger, and any negative count, reads
		// "999+"; for example, 1200 gives "999+" and 42 gives "42".
		if (msg.retweetCount <= 999 && msg.retweetCount >= 0) {
			text = msg.retweetCount + "";
		} else {
			text = "999+";
		}
		return text;
	}

	@Override
	public void onClick(View v) {
	}

}
