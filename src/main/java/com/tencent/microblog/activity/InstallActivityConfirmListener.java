/*
 * On confirm, zeroes the stored file size and downloaded size settings, launches the package at
 * apkPath + apkName, finishes InstallActivity and exits the whole app.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.SettingManager;

class InstallActivityConfirmListener implements DialogInterface.OnClickListener {

	final InstallActivity activity;

	 InstallActivityConfirmListener(InstallActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both size settings are reset before the install is launched, so both read 0 once the app
		// has exited.
		activity.app.getSettingManager().setLongSetting(SettingManager.Field.KEY_FILE_SIZE, 0L);
		activity.app.getSettingManager().setLongSetting(SettingManager.Field.KEY_DOWNLOADED_SIZE, 0L);
		activity.openApk(activity.apkPath + activity.apkName);
		activity.finish();
		MicroblogApp.getInstance().exitApp();
	}

}
