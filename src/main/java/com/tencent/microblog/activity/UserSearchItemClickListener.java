/*
 * Handles a tap in the panel's user search list. The last row goes to the adapter's
 * createItemView, and the search is cleared when that returns 0. Any other row inserts the user's
 * nickname into the post and records the user for at suggestions.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.microblog.adapter.SimpleUserSearchAdapter;
import com.tencent.microblog.component.SelectItemPanel;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

class UserSearchItemClickListener implements AdapterView.OnItemClickListener {

	final MicroblogInput input;
	final SelectItemPanel panel;

	UserSearchItemClickListener(MicroblogInput input, SelectItemPanel panel) {
		this.input = input;
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SimpleUserSearchAdapter adapter = panel.getSearchAdapter();
		// With 6 rows, position 5 is the last row and is never read as a user.
		if (position == adapter.getCount() - 1) {
			if (adapter.createItemView() == 0) {
				panel.clearSearch();
			}
		} else {
			MicroblogAccountLite item = (MicroblogAccountLite) adapter
					.getItem(position);
			input.insertInput(0, item.nickname);
			// The avatar URL is built from item.location with size 160 before being stored with
			// the nickname, name and VIP flag.
			String avatarUrl = Utils.appendImageSize(
					160, item.location);
			input.app.getAtSuggestionManager().addOrUpdateUser(item.nickname, item.name,
					avatarUrl, item.isVip);
		}
	}

}
