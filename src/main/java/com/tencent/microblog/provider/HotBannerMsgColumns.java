/*
 * Content URI for hotbannermsg; its package-private constructor lets HotBannerMsgContract extend
 * it.
 */
package com.tencent.microblog.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class HotBannerMsgColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.tencent.microblog.provider.microblogprovider/hotbannermsg");
	
	HotBannerMsgColumns() {
	}
}
