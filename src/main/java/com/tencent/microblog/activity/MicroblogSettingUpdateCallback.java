/*
 * Callback for the update check that closes the settings screen's modal progress dialog as soon as
 * update info arrives, before the default handling runs.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.UpdateCallbackStub;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;

/** 升级判断回调 */
class MicroblogSettingUpdateCallback extends UpdateCallbackStub {

	final MicroblogSettingActivity activity;

	MicroblogSettingUpdateCallback(MicroblogSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateInfo(int requestType, MicroblogCheckForUpdate update) {
		activity.m_ModalProgressDialog.dismiss();
		super.onUpdateInfo(requestType, update);
	}

}
