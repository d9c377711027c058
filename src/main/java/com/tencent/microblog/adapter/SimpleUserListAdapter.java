/*
 * Lists contacts as avatar rows with grouping headers, plus an optional search row. Rows whose
 * user is followed form a block that gets the history-contact header at position 0. Other rows get
 * a header showing the nickname's pinyin initial whenever it differs from the previous row's. A
 * UserSearchItem row hides every user field and shows only the action text. createItemView lazily
 * builds one SimpleUserFilter bound to this adapter. users and sourceUsers start as the same
 * caller list.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.model.UserItem;
import com.tencent.microblog.utils.PinyinUtil;
import com.tencent.microblog.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserListAdapter extends ListWithPictureAdapter {
	List users = new ArrayList();
	/**
	 * Created on the first createItemView call and reused afterwards.
	 */
	private SimpleUserFilter userFilter = null;
	protected List sourceUsers;

	public SimpleUserListAdapter(Context context, List users) {
		super(context, null);
		this.sourceUsers = users;
		this.users = users;
	}

	private String firstLetter(String nickname) {
		if (nickname == null)
			return "";
		// A null or blank nickname yields an empty initial, which never differs from an empty
		// previous initial.
		if (nickname.trim().length() == 0)
			return "";
		char letter = nickname.charAt(0);
		// The initial comes from the first character as is, without trimming it.
		return "" + PinyinUtil.getPinyinInitial(letter);
	}

	@Override
	protected View bindView(View view, BaseViewHolder _holder, int position,
			ViewGroup parent) {
		SimpleUserViewHolder holder = (SimpleUserViewHolder) _holder;
		UserItem user = getItem(position);
		if (user instanceof UserSearchItem) {
			holder.nameView.setVisibility(View.GONE);
			holder.accountView.setVisibility(View.GONE);
			holder.followerView.setVisibility(View.GONE);
			holder.headView.setVisibility(View.GONE);
			holder.verifiedIcon.setVisibility(View.GONE);
			holder.actionView.setVisibility(View.VISIBLE);
		} else {
			holder.actionView.setVisibility(View.GONE);
			// Within the followed block, only position 0 carries the history-contact header.
			if (user.isFollowed()) {
				if (position == 0) {
					holder.nameView.setText(R.string.history_contact_user);
					holder.nameView.setVisibility(View.VISIBLE);
				} else
					holder.nameView.setVisibility(View.GONE);
			} else {
				String name = firstLetter(user.getNickname());
				String last = "";
				// The previous row's initial counts as "" when that row is followed, so the first
				// unfollowed row shows its header. The exception is a blank nickname, whose
				// initial "" matches and keeps the header hidden. Two neighbours with the same
				// initial share a single header.
				if (position - 1 >= 0) {
					if (getItem(position - 1).isFollowed())
						last = "";
					else
						last = firstLetter(getItem(position - 1).getNickname());
				}
				if (!name.equals(last)) {
					holder.nameView.setVisibility(View.VISIBLE);
					holder.nameView.setText(name);
				} else
					holder.nameView.setVisibility(View.GONE);
			}

			holder.followerView.setText(user.getNickname());
			holder.followerView.setVisibility(View.VISIBLE);

			holder.accountView.setText("@" + user.getUserId());
			holder.accountView.setVisibility(View.VISIBLE);

			holder.headView.setVisibility(View.VISIBLE);
			// The remark is used as the avatar address. A blank remark, a common URI or a null
			// bitmap from ImageLoader each give the default head.
			if (!TextUtils.isEmpty(user.getRemark())) {
				boolean flag = Utils.isNonCommonUri(user.getRemark());
				if (!flag) {
					holder.headView
							.setImageResource(R.drawable.wb_head_default_small);
				} else {
					Bitmap bitmap = ImageLoader.loadBitmap(holder.headView,
							user.getRemark(), 5f, 0xFF84ACCB);
					if (bitmap == null)
						holder.headView
								.setImageResource(R.drawable.wb_head_default_small);
					else
						holder.headView.setImageBitmap(bitmap);
				}
			} else {
				holder.headView.setImageResource(R.drawable.wb_head_default_small);
			}
			if (user.isChecked()) {
				holder.verifiedIcon.setVisibility(View.VISIBLE);
			} else
				holder.verifiedIcon.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 获取过滤器，首次调用时创建
	 */
	public SimpleUserFilter createItemView() {
		if (userFilter == null)
			this.userFilter = new SimpleUserFilter(this);
		return userFilter;
	}

	@Override
	protected BaseViewHolder createHolder(View view) {
		SimpleUserViewHolder holder = new SimpleUserViewHolder(this);
		holder.nameView = (TextView) view.findViewById(R.id.alpha);
		holder.accountView = (TextView) view.findViewById(R.id.txt_id);
		holder.followerView = (TextView) view.findViewById(R.id.txt_nick);
		holder.headView = (ImageView) view.findViewById(R.id.img_head);
		holder.verifiedIcon = (ImageView) view.findViewById(R.id.img_vip);
		holder.actionView = (TextView) view.findViewById(R.id.search_textview);
		return holder;
	}

	/**
	 * True for a position that holds no user: the search row, or none at all.
	 */
	public boolean isEmptyItemId(long id) {
		// The range checks run first, so an out-of-range id returns true without calling getItem.
		// With 3 users, id 3 is empty and id 1 is not, unless it is the search row.
		return id < 0 || id >= users.size() || getItem((int) id) instanceof UserSearchItem;
	}

	/**
	 * The "@account" shown in a row of this adapter.
	 */
	public String getUserName(View row) {
		// The row's tag must be a SimpleUserViewHolder, or the cast throws.
		return ((SimpleUserViewHolder) row.getTag()).accountView.getText().toString();
	}

	@Override
	public UserItem getItem(int position) {
		return (UserItem) users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected View inflateItemLayout() {
		return inflater.inflate(R.layout.simple_user_item, null);
	}

	@Override
	public boolean useHandler() {
		return true;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	/**
	 * A marker row for search, recognised by instanceof in bindView and isEmptyItemId. Its two
	 * strings are empty.
	 */
	public class UserSearchItem extends UserItem {
	
		private boolean searching = true;

		public UserSearchItem() {
			super("", "");
		}

	}
}
