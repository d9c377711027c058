/*
 * Callback that delivers group information for a tab, identified by its long tab id.
 */
package com.tencent.microblog.component;

import com.tencent.qqservice.sub.microblog.model.MicroblogGroupInfLite;

public interface OnGroupInfoListener {
	public void onGroupInfo(final long TAB_ID, final MicroblogGroupInfLite GROUP_INFO_RAW);
}
