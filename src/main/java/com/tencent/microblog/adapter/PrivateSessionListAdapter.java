/*
 * Builds rows for private conversations. Each MsgUserEntry pairs a MicroblogPrivateUser with its
 * latest MsgItem. bindView sets the head image from user.location plus "/50", along with the name,
 * a count badge, the VIP icon, and a sent or received arrow chosen by isSelfMsg. It also sets the
 * last message text and either its time or a send-failure notice. useHandler returns true, which
 * asks the base class for its scroll handler.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.HeadImageView;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.model.MsgUserEntry;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;

import java.text.SimpleDateFormat;
import java.util.List;

public class PrivateSessionListAdapter extends BaseListAdapter {

	final String dayPattern = "yyyy-MM-dd";
	final String timePattern = "HH:mm";
	final String monthDayPattern = "M月d日";

	/**
	 * The three formatters use the default locale. SimpleDateFormat is not thread-safe, so they
	 * should be used only from one thread.
	 */
	final SimpleDateFormat dayFormat;
	final SimpleDateFormat timeFormat;
	final SimpleDateFormat monthDayFormat;

	public PrivateSessionListAdapter(Context context, List list, Object target) {
		super(context, list, target);

		this.dayFormat = new SimpleDateFormat(dayPattern);
		this.timeFormat = new SimpleDateFormat(timePattern);
		this.monthDayFormat = new SimpleDateFormat(monthDayPattern);
		// This is assigned after the super constructor, so a context that implements LoginChecker
		// takes precedence over any guard set there.
		if (context instanceof LoginChecker) {
			this.guard = (LoginChecker) context;
		}
	}

	private void loadHeadImage(ImageView view, String url) {
		// Falls back to the default head for a URL that Utils.isNonCommonUri rejects, or when
		// loadImage produces no bitmap.
		if (!Utils.isNonCommonUri(url)) {
			view.setImageResource(R.drawable.wb_head_default_small);
		} else if (!loadImage(view, url)) {
			view.setImageResource(R.drawable.wb_head_default_small);
		}
	}

	@Override
	protected View inflateItemLayout() {
		return inflater.inflate(R.layout.private_session_item, null);
	}

	@Override
	protected BaseViewHolder createHolder(View layout) {
		final PrivateSessionViewHolder holder = new PrivateSessionViewHolder(this);
		holder.headView = (HeadImageView) layout.findViewById(R.id.img_head);
		holder.nameView = (TextView) layout.findViewById(R.id.txt_name);
		holder.contentView = (TextView) layout.findViewById(R.id.txt_last_msg);
		holder.imageView = (ImageView) layout.findViewById(R.id.img_last_mysend);
		holder.timeView = (TextView) layout.findViewById(R.id.txt_status);
		holder.countView = (TextView) layout.findViewById(R.id.unread_count);
		holder.iconView = (ImageView) layout.findViewById(R.id.img_vip);
		holder.badgeView = (ImageView) layout.findViewById(R.id.img_status);
		return holder;
	}

	/**
	 * 填充
	 * @param convertView 本条Item视图
	 * @param holder 本条Item视图保存的holder
	 * @param position 本条item在列表中的位置
	 * @param parent 父列表视图
	 * @return 返回本条Item视图
	 */
	@Override
	protected View bindView(View convertView, BaseViewHolder holder,
			int position, ViewGroup parent) {
		final PrivateSessionViewHolder h = (PrivateSessionViewHolder) holder;
		final MsgUserEntry privateUser = (MsgUserEntry) getItem(position);
		final MicroblogPrivateUser user = privateUser.user;
		final MsgItem msg = privateUser.msg;
		// Concatenation always yields a non-empty string, even "null/50" for a null location, so
		// the emptiness check below always passes.
		final String url = user.location + "/50";

		if (!TextUtils.isEmpty(url)) {
			loadHeadImage(h.headView, url);
		}

		h.headView.setUserInfo(user.name, user.nickname, user.location);
		h.nameView.setText(user.name);
		// countView shows the number in lastMsgTime only when it is positive, and is hidden
		// otherwise.
		if (privateUser.user.lastMsgTime > 0) {
			h.countView.setText(String.valueOf(privateUser.user.lastMsgTime));
			h.countView.setVisibility(View.VISIBLE);
		} else {
			h.countView.setVisibility(View.GONE);
		}
		if (privateUser.user.isVip) {
			h.iconView.setVisibility(View.VISIBLE);
		} else {
			h.iconView.setVisibility(View.GONE);
		}

		// isSelfMsg picks the send arrow; otherwise the receive arrow is used.
		h.imageView.setImageResource(privateUser.isSelfMsg() ? R.drawable.wb_private_msg_send
				: R.drawable.wb_private_msg_recv);
		h.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingManager.textSize);
		h.contentView.setText(msg.displayText);
		// An entry with marked set shows the send_fail string in the failure color and the status
		// badge. Otherwise it shows the formatted message time and hides the badge.
		if (!privateUser.marked) {
			h.timeView.setTextColor(context.getResources().getColor(R.color.private_conv_time));
			h.timeView
					.setText(Utils.formatMessageTime(context, msg.timestamp, false));
			h.badgeView.setVisibility(View.GONE);
		} else {
			h.timeView.setTextColor(context.getResources().getColor(
					R.color.private_conv_send_fail));
			h.timeView.setText(context.getString(R.string.send_fail));
			h.badgeView.setVisibility(View.VISIBLE);
		}

		applyItemBackground(convertView, position);

		return convertView;
	}

	@Override
	public boolean useHandler() {
		return true;
	}
}
