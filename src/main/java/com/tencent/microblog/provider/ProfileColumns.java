/*
 * Content URI for profile; with no constructor declared, the implicit public one allows instances.
 */
package com.tencent.microblog.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ProfileColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.tencent.microblog.provider.microblogprovider/profile");
}
