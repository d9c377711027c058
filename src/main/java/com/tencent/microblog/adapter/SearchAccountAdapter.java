/*
 * Shows searched microblog accounts as list rows, followed by one extra pagination footer row.
 * getCount reserves a slot after the accounts, getItemViewType marks that last slot as type 1, and
 * getItem returns null for it. getFooterView answers that slot with a single reused footer view
 * whose state is pageCount. setPageCount changes that state and redraws. Account rows come from
 * inflateItemLayout and createHolder and are filled by bindView.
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

/**
 * 用于显示搜索到的微博账户列表
 */
public class SearchAccountAdapter extends ItemFocusableAdapter {

	private ScreenLayout settings = ScreenLayout.getInstance();
	protected List accounts = new ArrayList();
	/**
	 * Footer state, passed unchanged to the footer's setState. It starts at 0 until setPageCount
	 * is called.
	 */
	private int pageCount = 0;

	/**
	 * Inflated once in the constructor and returned for every footer request, so only one footer
	 * view ever exists.
	 */
	private PaginationListItem footerItem;

	public SearchAccountAdapter(Context context, List accounts, Object token) {
		super(context, token);
		footerItem = (PaginationListItem)inflater.inflate(
					R.layout.pagination_list_item, null);
			
		// Keeps the caller's list itself, replacing the empty initial list. Later changes to that
		// list show up after a redraw.
		this.accounts = accounts;
	}

	/**
	 * 获取当前分页状态
	 */
	public int createItemView() {
		return pageCount;
	}

	@Override
	protected View getFooterView(int position, View convertView,
			ViewGroup parent) {
		// Only the last position is type 1. For example, with 5 accounts getCount is 6, so
		// position 5 gets the footer and positions 0 to 4 get null here.
		if (getItemViewType(position) == 1) {
				footerItem.setState(pageCount);
				convertView = footerItem;
		}else
			// 非分页项不返回footer view
			convertView = null;
			
	    return convertView;
	}

	/**
	 * 绑定账户数据到相应view上
	 */
	@Override
	protected View bindView(View v, BaseViewHolder baseHolder, int position,
			ViewGroup parent) {
		SearchAccountViewHolder holder = (SearchAccountViewHolder) baseHolder;
		MicroblogAccountLite u = (MicroblogAccountLite) accounts.get(position);

		holder.avatarView.setUserInfo(u.name, u.nickname, u.location);
		if (u.name == null)
			holder.nameView.setText("");
		else
			holder.nameView.setText(u.name);

		holder.accountView.setText("@" + u.nickname);
		// The avatar address is the account's location with size 160 appended by Utils. The
		// default head is shown when that address is not a non-common URI or when loadImage
		// reports failure.
		String location = Utils.appendImageSize(160,
				u.location);
		if (Utils.isNonCommonUri(location)) {
			if (!loadImage(holder.avatarView, location)) {
				holder.avatarView
						.setImageResource(R.drawable.wb_head_default_small);
			}
		} else
			holder.avatarView.setImageResource(R.drawable.wb_head_default_small);
		// findViewById yields null when the inflated layout has no such id, so the icon is only
		// touched when it exists.
		if (holder.verifiedIcon != null) {
			if (u.isVip)
				holder.verifiedIcon.setVisibility(View.VISIBLE);
			else
				holder.verifiedIcon.setVisibility(View.GONE);
		}
		applyItemBackground(v, position);
		return v;
	}

	/**
	 * 创建存放微博账户数据的view holder
	 */
	@Override
	protected BaseViewHolder createHolder(View view) {
		SearchAccountViewHolder holder = new SearchAccountViewHolder(this);
	    holder.nameView = (TextView) view.findViewById(R.id.txNick); 
		holder.accountView = (TextView) view.findViewById(R.id.tx_account_id);
		holder.avatarView = (HeadImageView) view.findViewById(R.id.ivHead);
		holder.verifiedIcon = (ImageView) view.findViewById(R.id.Verityicon);
	
		return holder;
	}

	public void setPageCount(int count) {
		this.pageCount = count;
		// The list redraws, so the footer shows the new page state; the rows and scroll stay.
		this.notifyDataSetChanged();
	}

	/*获取单个账户条目的布局*/
	@Override
	protected View inflateItemLayout() {
		// Tablet screens use the larger row layout, and other screens use the small one.
		return inflater
				.inflate(settings.isTablet() ? R.layout.user_list_item
						: R.layout.s_user_list_item, null);
	}

	@Override
	public boolean useHandler() {
		return true;
	}

	@Override
	public List requestLoadDelayed() {
		// Hands out the live account list rather than a copy.
		return accounts;
	}
	
	@Override
	public int getCount() {
		// The extra slot is the footer, so an empty result still has a count of 1.
		return accounts.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The footer slot has no account behind it, so callers get null there.
		if (position == getCount() - 1)
			return null;
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position == getCount() - 1 ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
