/*
 * Content URI for the topics table, parsed once when the class is first loaded.
 */
package com.tencent.microblog.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TopicsColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.tencent.microblog.provider.microblogprovider/topics");

	private TopicsColumns() {
	}
}
