/*
 * Click handler that opens the shown user's profile: a lite copy of the full account is used when
 * loaded, else the stored lite account, and with neither nothing opens.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.utils.Utils;

class ProfileLoadClickListener implements View.OnClickListener {
	ProfileLoadClickListener(UserInfoActivity host) {
		owner = host;
	}

	public void onClick(View view) {
		String accountNick = null;
		if (owner.account != null) {
			accountNick = owner.account.nickName;
			owner.openProfileUrl(Utils.copyAccountLite(owner.account));
		} else if (owner.accountLite != null) {
			owner.openProfileUrl(owner.accountLite);
			accountNick = owner.accountLite.name;
		}
		if (accountNick == null) {
			accountNick = owner.userAccount;
		}
	}

	final UserInfoActivity owner;
}
