/*
 * Content URI for unsendprivatemsg, the table DatabaseHelper defines with recipient nick, name and
 * face URL.
 */
package com.tencent.microblog.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UnsendPrivateMsgColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.tencent.microblog.provider.microblogprovider/unsendprivatemsg");

	private UnsendPrivateMsgColumns() {
	}
}
