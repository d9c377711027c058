/*
 * Handles the server reply to the user-info update whose request id is stored in basicResult. A
 * successful reply with an account during an OnlyPhotoInfo update copies the new faceUrl and calls
 * saveInfo. Any other successful reply closes dialog 1, shows a success toast and finishes with
 * RESULT_OK and MODIFYUSERINFO set to true. A failure or a missing account closes the dialog and
 * shows a failure toast.
 */
package com.tencent.microblog.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.microblog.AppConst;
import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.AccountCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;

class ModifyUserInfoSaveCallback extends AccountCallbackStub {
	final ModifyUserInfoActivity activity;

	ModifyUserInfoSaveCallback(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAck(ProtocolResult result) {
		if (activity.basicResult != result.requestId) {
			return;
		}
		// Cleared before any work, so a second reply with this id stops at the check above.
		activity.basicResult = 0;

		if (result.isOk()) {
			MicroblogAccount account = (MicroblogAccount) result.model;
			if (account != null) {
				if (activity.updateState == (byte) AppConst.State.OnlyPhotoInfo.ordinal()) {
					activity.account.faceUrl = account.faceUrl;
					activity.saveInfo();
				} else {
					activity.dialogShowing = false;
					activity.dismissDialog(1);
					activity.showToastResource(R.string.userinfo_save_success);
					Intent resultIntent = new Intent();
					resultIntent.putExtra("MODIFYUSERINFO", true);
					activity.setResult(Activity.RESULT_OK, resultIntent);
					activity.finish();
				}
			} else {
				activity.dialogShowing = false;
				activity.dismissDialog(1);
				activity.showToastResource(R.string.userinfo_save_fail);
			}
		} else {
			activity.dialogShowing = false;
			activity.dismissDialog(1);
			activity.showToastResource(R.string.userinfo_save_fail);
		}
	}
}
