/*
 * Lists accounts and appends one pagination footer row after them, building on the base adapter's
 * row recycling. getCount reports the number of accounts plus one. The last position is view type
 * 1, and getFooterView answers it with the single shared PaginationListItem set to
 * paginationState, so bindView never sees it. Every other position goes through createHolder and
 * bindView, which fill the name, account, listener count, follow buttons, avatar and verified
 * icon. Follow clicks go to the listener given to setFollowClickListener, and setPaginationState
 * redraws the list.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.HeadImageView;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends ItemFocusableAdapter {
	private ScreenLayout settings = ScreenLayout.getInstance();
	protected List accounts = new ArrayList();
	private int paginationState = 0;
	/**
	 * This field initializer runs after the superclass constructor has set inflater. The single
	 * instance is returned as the footer on every call.
	 */
	private PaginationListItem paginationItem = (PaginationListItem) inflater.inflate(R.layout.pagination_list_item, null);
	View.OnClickListener followClickListener = null;

	/**
	 * The given list replaces the initial empty one. It must not be null, because getCount calls
	 * size on it.
	 */
	public UserListAdapter(Context context, List accounts, Object loginChecker) {
		super(context, loginChecker);
		this.accounts = accounts;
	}

	public int getPaginationState() {
		return paginationState;
	}

	@Override
	protected View getFooterView(int pos, View view, ViewGroup parent) {
		// Only the last position gets the footer; returning null elsewhere lets getView build or
		// reuse a normal row. With 3 accounts, position 3 is the footer.
		if (getItemViewType(pos) == 1) {
			paginationItem.setState(paginationState);
			return paginationItem;
		} else {
			return null;
		}
	}

	@Override
	protected BaseViewHolder createHolder(View view) {
		UserViewHolder holder = new UserViewHolder(this);
		holder.nameView = (TextView) view.findViewById(R.id.txNick);
		holder.accountView = (TextView) view.findViewById(R.id.tx_account_id);
		holder.followerView = (TextView) view.findViewById(R.id.txFollower);
		holder.headView = (HeadImageView) view.findViewById(R.id.ivHead);
		// 认证图标
		holder.verifiedIcon = (ImageView) view.findViewById(R.id.Verityicon);
		holder.followButton = (TextView) view.findViewById(R.id.btn_follow);
		holder.cancelFollowButton = (TextView) view.findViewById(R.id.btn_cancel_follow);
		return holder;
	}

	@Override
	protected View inflateItemLayout() {
		int resId = R.layout.s_user_list_item;
		if (settings.isTablet()) {
			resId = R.layout.user_list_item;
		}

		return inflater.inflate(resId, null);
	}

	@Override
	public boolean useHandler() {
		return true;
	}

	@Override
	public List requestLoadDelayed() {
		return accounts;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int pos) {
		if (pos == getCount() - 1) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int getCount() {
		// One more than the number of accounts, so an empty list still shows one row: the footer.
		return accounts.size() + 1;
	}

	@Override
	public Object getItem(int pos) {
		// The footer position has no account behind it.
		if (pos == getCount() - 1) {
			return null;
		} else {
			return accounts.get(pos);
		}
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	protected View bindView(View view, BaseViewHolder vh, int pos, ViewGroup parent) {
		UserViewHolder holder = (UserViewHolder) vh;

		MicroblogAccountLite account = (MicroblogAccountLite) accounts.get(pos);

		holder.followerView.setText("听众" + account.fansCount + "人");
		if (account.name == null) {
			holder.nameView.setText("");
		} else {
			holder.nameView.setText(account.name);
		}
		holder.accountView.setText("@" + account.nickname);

		// no follow buttons for the signed-in account itself
		boolean canFollow = !app.isSameUin(account.nickname);

		if (canFollow) {
			if (account.isFollowing) {
				holder.cancelFollowButton.setVisibility(View.VISIBLE);
				holder.followButton.setVisibility(View.GONE);
				// The row position goes into the tag so the shared listener can find the clicked
				// account. The listener stays null until setFollowClickListener is called.
				holder.cancelFollowButton.setTag(pos);
				holder.cancelFollowButton.setOnClickListener(followClickListener);
			} else {
				holder.cancelFollowButton.setVisibility(View.GONE);
				holder.followButton.setVisibility(View.VISIBLE);
				holder.followButton.setTag(pos);
				holder.followButton.setOnClickListener(followClickListener);
			}
		} else {
			holder.cancelFollowButton.setVisibility(View.GONE);
			holder.followButton.setVisibility(View.GONE);
		}

		// The avatar address is built from account.location at size 160. If it fails
		// isNonCommonUri, or loadImage returns false, the default small head image is shown.
		String userIcon = Utils.appendImageSize(160, account.location);

		holder.headView.setUserInfo(account.name, account.nickname, account.location);
		if (Utils.isNonCommonUri(userIcon)) {
			if (!loadImage(holder.headView, userIcon)) {
				holder.headView.setImageResource(R.drawable.wb_head_default_small);
			}
		} else {
			holder.headView.setImageResource(R.drawable.wb_head_default_small);
		}

		// 认证图标
		if (holder.verifiedIcon != null) {
			if (account.isVip) {
				holder.verifiedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.verifiedIcon.setVisibility(View.GONE);
			}
		}

		super.applyItemBackground(view, pos);

		return view;
	}

	public void setPaginationState(int state) {
		paginationState = state;
		// Invalidating makes the list ask for its views again, so getFooterView applies the new
		// state.
		notifyDataSetInvalidated();
	}

	public void setFollowClickListener(View.OnClickListener listener) {
		followClickListener = listener;
	}
}
