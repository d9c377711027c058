/*
 * Dialog button handler that removes the location attached to the post being written. It also sets
 * the IS_FIRST_LBS setting to false and logs the action under the devtag tag.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.utils.AppLog;

class ClearGpsDialogListener implements DialogInterface.OnClickListener {

	final MicroblogInput input;

	ClearGpsDialogListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppLog.logDebugTagged("devtag", "delete gps");
		input.clearLocation();
		input.app.getSettingManager().setBooleanSetting(SettingManager.Field.IS_FIRST_LBS, false);
	}

}
