/*
 * Filters the adapter's sourceUsers, skipping invalid ones, by a case-insensitive substring of
 * user id or nickname. It then installs the result as the adapter's users list, and the adapter
 * refreshes when the result is non-empty and is invalidated when it is empty.
 */
package com.tencent.microblog.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.tencent.microblog.model.UserItem;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserFilter extends Filter {

	final SimpleUserListAdapter owner;

	public SimpleUserFilter(SimpleUserListAdapter owner) {
		this.owner = owner;
	}

	@Override
	protected FilterResults performFiltering(CharSequence keyword) {
		FilterResults result = new FilterResults();

		List matchedUsers = new ArrayList();
		String newText = keyword.toString().toLowerCase();

		// An empty keyword matches every valid user, because indexOf of an empty string returns 0.
		for (UserItem user : (List<UserItem>) owner.sourceUsers) {
			if (!user.isValid()) {
				continue;
			}
			if (user.getUserId().toLowerCase().indexOf(newText.toLowerCase()) >= 0
					|| user.getNickname().toLowerCase().indexOf(newText.toLowerCase()) >= 0) {
				matchedUsers.add(user);
			}
		}

		// A non-empty keyword adds one UserSearchItem after the matches, so the count is then at
		// least 1. The count is 0, and the adapter invalidated, only for an empty keyword with no
		// valid users.
		if (!TextUtils.isEmpty(newText)) {
			matchedUsers.add(owner.new UserSearchItem());
		}

		result.values = matchedUsers;
		result.count = matchedUsers.size();

		return result;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		owner.users = (List) results.values;
		if (results.count > 0) {
			owner.notifyDataSetChanged();
		} else {
			owner.notifyDataSetInvalidated();
		}
	}
}
