/*
 * Handles the result of the photo upload whose request id is in photoResult. On success it sets
 * updateState to OnlyPhotoInfo and sends the user-info update with the account's current fields
 * and the returned message id. That request id goes into basicResult, where
 * ModifyUserInfoSaveCallback matches it. On failure it closes dialog 1.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.AppConst;
import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;

class ModifyUserInfoUploadCallback extends MicroblogCallbackStub {
	final ModifyUserInfoActivity activity;

	ModifyUserInfoUploadCallback(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(int requestId, String messageId) {
		if (activity.photoResult == requestId) {
			activity.photoResult = 0;
			if (messageId != null) {
				activity.showToastResource(R.string.upload_pic_ok);
				activity.updateState = (byte) AppConst.State.OnlyPhotoInfo.ordinal();
				activity.basicResult = activity.accountManager.updateUserInfo(
						activity.account.birthYear, (byte)activity.account.birthMonth,
						(byte)activity.account.birthDate,
						activity.account.gender,
						activity.account.summary, activity.updateState,
						messageId);
			} else {
				activity.showToastResource(R.string.upload_pic_fail);
				activity.dialogShowing = false;
				activity.dismissDialog(1);
			}
		}
	}
}
