/*
 * Content URI for the users table; Uri.parse runs once, in the static initializer.
 */
package com.tencent.microblog.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UsersColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.tencent.microblog.provider.microblogprovider/users");

	private UsersColumns() {
	}
}
