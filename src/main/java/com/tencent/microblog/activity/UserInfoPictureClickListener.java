/*
 * Opens the full picture for a profile head when it is clicked.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.microblog.utils.Utils;

/** 当点击头像时 */
class UserInfoPictureClickListener implements OnClickListener {

	final UserInfoActivity activity;

	UserInfoPictureClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.headUrl!=null){
			// Everything after the last slash is dropped and "/0" is appended, e.g. a headUrl
			// ending in /240 becomes the same URL ending in /0.
			String url = activity.headUrl.substring(0, activity.headUrl.lastIndexOf("/"));
			// Only URIs that pass isNonCommonUri open the picture screen; otherwise the click does
			// nothing.
			if (Utils.isNonCommonUri(url)) {
				Intent intent = new Intent(activity.hostContext, PictureActivity.class);
				intent.putExtra("img_url", url+"/0");
				activity.hostContext.startActivity(intent);
			}
		}
	}
}
