/*
 * Content URI for the images table, with BaseColumns names; the private constructor prevents
 * instances.
 */
package com.tencent.microblog.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ImagesColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.tencent.microblog.provider.microblogprovider/images");

	private ImagesColumns() {
	}
}
