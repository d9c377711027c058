/*
 * Gives the draftmsg table's content URI, whose last path segment matches the table name in
 * DatabaseHelper.
 */
package com.tencent.microblog.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DraftMsgColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.tencent.microblog.provider.microblogprovider/draftmsg");

	private DraftMsgColumns() {
	}
}
