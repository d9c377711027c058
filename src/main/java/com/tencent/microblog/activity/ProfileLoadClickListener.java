package com.tencent.microblog.activity;

import android.view.View;

class ProfileLoadClickListener implements View.OnClickListener {
	ProfileLoadClickListener(UserInfoActivity host) {
		owner = host;
	}

	public void onClick(View view) {
		String accountNick = null;
		if (owner.account != null) {
			accountNick = owner.account.name;
			owner.registGetDataProcess(owner.account);
		} else if (owner.accountLite != null) {
			owner.registGetDataProcess(owner.accountLite);
			accountNick = owner.accountLite.name;
		}
		if (accountNick == null) {
			accountNick = owner.userAccount;
		}
	}

	final UserInfoActivity owner;
}
