/*
 * Builds a VIEW intent for a microblog profile URI, Base64-encoding the nick and passing the photo
 * URL as an extra.
 */
package com.tencent.microblog.utils;

import android.content.Intent;
import android.net.Uri;

public class UserProfileIntent {

	public static Intent createIntent(String nick, String accountId, String photoUrl) {
		String path = "microblog://t.qq.com/user?acc=" + accountId + "&nick=" + Base64.encodeString(nick);
		Uri uri = Uri.parse(path);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("head_url", photoUrl);
		return intent;
	}
}
