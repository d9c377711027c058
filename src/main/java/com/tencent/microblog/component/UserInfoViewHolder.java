/*
 * Holds the nick, name, head and verified views of a user row. The views are looked up by id from
 * the Activity or View given to the constructor, which binds them at once.
 */
package com.tencent.microblog.component;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;

public class UserInfoViewHolder {
	Object host;
	TextView nickView;
	TextView nameView;
	ImageView headView;
	ImageView verifiedIcon;
	
	public UserInfoViewHolder(Object viewhost) 
	{
		// Any other host type is rejected with IllegalArgumentException, since findView can look
		// up ids only on those two types.
		if (!(viewhost instanceof Activity) && !(viewhost instanceof View)) {
			throw new IllegalArgumentException("viewhost must be an instance of either Activity or View");
		}
		host = viewhost;
		bindViews();
	}
	
	public View findView(final int ID) {
		if (host instanceof Activity) {
			return ((Activity) host).findViewById(ID);
		} 
		return ((View) host).findViewById(ID);
	}
	
	public void bindViews() {
		nickView = (TextView) findView(R.id.tv_nick);
		nameView = (TextView) findView(R.id.tv_name);
		headView = (ImageView) findView(R.id.iv_head);
		// The head starts with the default small image until the caller sets another.
		headView.setImageResource(R.drawable.wb_head_default_small);
		verifiedIcon = (ImageView) findView(R.id.iv_verityicon);
	}
	
	public void setNick(final CharSequence NICK) {
		nickView.setText(NICK);
	}
	
	public void setVerified(boolean enable) {
		if (enable) {
			verifiedIcon.setVisibility(View.VISIBLE);
		} else {
			verifiedIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	public ImageView getHeadView() {
		return headView;
	}
	
	public void setName(final CharSequence NAME) {
		nameView.setText(NAME);
	}
}
