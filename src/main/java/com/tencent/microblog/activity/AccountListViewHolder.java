/*
 * Holds the avatar, nickname, account and check-box views of one row in SetAccountMgrActivity's
 * account list, and keeps the adapter the row was built for.
 */
package com.tencent.microblog.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.adapter.BaseViewHolder;

class AccountListViewHolder
	extends BaseViewHolder {
	
	final SetAccountMgrActivity.AccountListAdapter adapter;
	
	public ImageView avatar;
	public TextView nickname;
	public TextView account;
	public ImageView checkBox;

	AccountListViewHolder(SetAccountMgrActivity.AccountListAdapter instance) {
		super(instance);
		this.adapter = instance;
	}

}
