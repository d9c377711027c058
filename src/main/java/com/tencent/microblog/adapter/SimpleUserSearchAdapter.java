/*
 * Shows users found from the search box as compact rows, followed by one pagination footer row.
 * The user list plus one slot gives the row count, and the last slot is view type 1. That slot has
 * a null item and is answered by a single reused footer whose state is pageCount. bindView fills
 * the nickname, account, avatar and VIP icon, and hides the header letter and action text that the
 * shared simple_user_item layout also contains. requestLoad empties the list in place.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示在搜索框里出现的用户列表
 *
 */
public class SimpleUserSearchAdapter extends ItemFocusableAdapter {

	protected List users = new ArrayList();
	private int pageCount = 0;

	/**
	 * Inflated once in the constructor and handed out for every footer request.
	 */
	private PaginationListItem footerItem;

	public SimpleUserSearchAdapter(Context context, List users, Object token) {
		super(context, token);
		footerItem = (PaginationListItem)inflater.inflate(
					R.layout.pagination_list_item, null);
			
		// Keeps the caller's list itself, so requestLoad clears that same list.
		this.users = users;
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
		// Type 1 is only the last position. With 2 users the count is 3, so position 2 is the
		// footer.
		if (getItemViewType(position) == 1) {
				footerItem.setState(pageCount);
				convertView = footerItem;
		}else
			// 非分页项不返回footer view
			convertView = null;
			
	    return convertView;
	}

	/**
	 * 绑定搜索到的用户到相应的view上
	 */
	@Override
	protected View bindView(View v, BaseViewHolder baseHolder, int position,
			ViewGroup parent) {
		SimpleUserSearchHolder holder = (SimpleUserSearchHolder) baseHolder;
		MicroblogAccountLite u = (MicroblogAccountLite) users.get(position);

		// The letter header and action text belong to the layout's other uses and stay hidden in
		// search results.
		holder.nameView.setVisibility(View.GONE);
		holder.actionView.setVisibility(View.GONE);
		if (u.name == null)
			holder.followerView.setText("");
		else
			holder.followerView.setText(u.name);
		//设置账号
		holder.accountView.setText("@" + u.nickname);
		// The avatar address is the location with size 160 appended. The default head is used when
		// it is not a non-common URI or when loadImage fails.
		String location = Utils.appendImageSize(160,
				u.location);
		if (Utils.isNonCommonUri(location)) {
			if (!loadImage(holder.headView, location)) {
				holder.headView
						.setImageResource(R.drawable.wb_head_default_small);
			}
		} else
			holder.headView.setImageResource(R.drawable.wb_head_default_small);
		// findViewById gives null if the layout lacks the VIP id, so the icon is only changed when
		// present.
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
	 * 创建存放用户item的holder
	 */
	@Override
	protected BaseViewHolder createHolder(View view) {
		SimpleUserSearchHolder holder = new SimpleUserSearchHolder(this);
		holder.nameView = (TextView) view.findViewById(R.id.alpha);
		holder.accountView = (TextView) view.findViewById(R.id.txt_id);
		holder.followerView = (TextView) view.findViewById(R.id.txt_nick);
		holder.headView = (ImageView) view.findViewById(R.id.img_head);
		holder.verifiedIcon = (ImageView) view.findViewById(R.id.img_vip);
		holder.actionView = (TextView) view.findViewById(R.id.search_textview);
		return holder;
	}

	public void setPageCount(int count) {
		this.pageCount = count;
		// The list redraws, so the footer shows the new page state; the rows and scroll stay.
		this.notifyDataSetChanged();
	}

	/*
	 * 为ListView条目指定对应的资源文件
	 */
	@Override
	protected View inflateItemLayout() {
		return inflater.inflate(R.layout.simple_user_item, null);
	}

	@Override
	public boolean useHandler() {
		return true;
	}

	public void requestLoad() {
		// Clears the list without notifying the view, so the change shows on the next redraw.
		users.clear();
	}

	@Override
	public List requestLoadDelayed() {
		// Returns the live list, not a copy.
		return users;
	}
	@Override
	public int getCount() {
		// The extra slot is the footer, so an empty list still yields one row.
		return users.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The footer slot has no user behind it.
		if (position == getCount() - 1)
			return null;
		return users.get(position);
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
