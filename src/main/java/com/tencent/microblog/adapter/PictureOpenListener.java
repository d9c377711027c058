/*
 * Opens PictureActivity for a clicked picture, passing the url as img_url and the third argument
 * as img_type. When the app's tryAcquire returns false, nothing is started. The activity is
 * launched from the context given at construction.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.content.Intent;

import com.tencent.microblog.activity.PictureActivity;

class PictureOpenListener implements PictureClickCallback {

	final SimpleMessageListAdapter owner;
	final Context context;

	PictureOpenListener(SimpleMessageListAdapter owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onPictureClick(String url, String thumb, int orientation) {
		if (!owner.app.tryAcquire()) {
			return;
		}
		Intent intent = new Intent(context, PictureActivity.class);
		intent.putExtra("img_url", url);
		intent.putExtra("img_type", orientation);
		context.startActivity(intent);
	}

}
