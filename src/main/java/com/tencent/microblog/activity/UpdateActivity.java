/*
 * Shows one update dialog chosen from the launching intent's extras: a forced upgrade prompt, an
 * automatic offer listing name, version, time and size with a do-not-update box, or a manual "no
 * update found" notice. The dialog is built once per instance; onNewIntent only resets the
 * downloaded count. Download progress is clamped to appSize, and onResume posts message 2 to
 * UpdateProgressHandler once a known size has been fully downloaded. Static call methods give
 * other classes in the package access to the private progress and setting writers.
 */
package com.tencent.microblog.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.utils.Utils;

public class UpdateActivity extends BaseActivity {

	private TextView nameText;
	private TextView versionText;
	private TextView timeText;
	private TextView sizeText;
	private String appVersion;
	private String updateTime;
	private String updateUrl;
	private boolean manualUpdate;
	private Dialog updateDialog;
	CheckBox noUpdateCheckBox;
	boolean forceUpdate;
	ProgressDialog progressDialog;
	NotificationManager notificationManager;
	/**
	 * Built from Utils.getUpdateDir when the class loads; apkFilePath below joins it with a fixed
	 * file name and does not follow apkName.
	 */
	static final String updateDir = Utils.getUpdateDir() + "/";
	// 更新文件名
	String apkName = "update.apk";
	// Where the downloaded update file is kept.
	static String apkFilePath = updateDir + "update.apk";
	/**
	 * Read from the app_size extra and shown with a kb suffix; onResume compares it with
	 * downloadedSize.
	 */
	long appSize;
	long downloadedSize;
	/**
	 * True between onResume and onPause, false while the screen is paused.
	 */
	boolean resumed2 = true;
	private int progress = 0;
	private final Handler handler = new UpdateProgressHandler(this);

	/**
	 * Clamps the stored progress to appSize: with appSize 500, a report of 620 stores 500 while
	 * 300 stores 300.
	 */
	private void updateProgress(int progress) {
		if (progress > appSize) {
			this.progress = (int) appSize;
		} else {
			this.progress = progress;
		}
	}

	private void showUpdateDialog(Intent data) {
		// Once a dialog exists, later calls change nothing, including the extras, so a second
		// intent cannot change or reshow it.
		if (updateDialog == null) {
			forceUpdate = data.getBooleanExtra("force_update", false);
			updateUrl = data.getStringExtra("update_url");
			manualUpdate = data.getBooleanExtra("manual_update", false);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 如果是强制更新
			if (forceUpdate) {
				builder.setTitle(R.string.dialog_title).setMessage(R.string.dialog_content_update);
				builder.setPositiveButton(R.string.dialog_upgrade, new UpdateRetryDialogListener(this));
			}
			// 非强制更新
			else {
				// 自动更新
				if (!manualUpdate) {
					// Only this automatic branch reads the name, version, time and size extras;
					// the forced and manual branches leave those fields as they were.
					apkName = data.getStringExtra("app_name");
					appVersion = data.getStringExtra("app_version");
					updateTime = data.getStringExtra("update_time");
					// A missing app_size extra gives 0, and with 0 the completion check in
					// onResume never fires.
					appSize = data.getIntExtra("app_size", 0);
					builder.setTitle(getString(R.string.new_version_update));
					LayoutInflater inflater = LayoutInflater.from(this);
					View view = inflater.inflate(R.layout.update_dialog_item, null);
					builder.setView(view);
					nameText = (TextView) view.findViewById(R.id.update_name);
					nameText.setText(getString(R.string.new_version_name) + apkName);
					versionText = (TextView) view.findViewById(R.id.update_version);
					versionText.setText(getString(R.string.new_version_code) + appVersion);
					timeText = (TextView) view.findViewById(R.id.update_time);
					timeText.setText(getString(R.string.new_version_time) + updateTime);

					sizeText = (TextView) view.findViewById(R.id.update_size);
					sizeText.setText(getString(R.string.new_version_size) + appSize + " kb");
					noUpdateCheckBox = (CheckBox) view.findViewById(R.id.no_update);
					// The box shows checked when AUTO_VERSION_UPDATE is false; an unset value
					// counts as true, leaving it unchecked.
					noUpdateCheckBox.setChecked(!MicroblogApp.getInstance().getSettingManager().getBooleanSetting(SettingManager.Field.AUTO_VERSION_UPDATE, true));
					noUpdateCheckBox.setOnCheckedChangeListener(new UpdateCheckChangeListener(this));
					builder.setPositiveButton(R.string.dialog_upgrade, new UpdateConfirmDialogListener(this));
					builder.setNegativeButton(R.string.dialog_cancel, new UpdateSkipDialogListener(this));
				} else {
					builder.setTitle(getString(R.string.nofind_update_title));
					builder.setMessage(R.string.unneed_update);
					builder.setPositiveButton(R.string.ok, new UpdateCancelDialogListener(this));
				}

			}
			updateDialog = builder.create();
			// Not cancelable, so the back key and outside taps cannot close it; only a button
			// listener can.
			updateDialog.setCancelable(false);
			updateDialog.show();
		}
	}

	/**
	 * Static entry point for other classes in the package to reach the private updateProgress.
	 */
	static void callUpdateProgress(UpdateActivity activity, int i) {
		activity.updateProgress(i);
	}

	static void callSaveAutoUpdate(UpdateActivity activity, boolean z) {
		activity.saveAutoUpdate(z);
	}

	private void saveAutoUpdate(boolean noUpdate) {
		// Writes the passed value unchanged under AUTO_VERSION_UPDATE.
		app.getSettingManager().setBooleanSetting(SettingManager.Field.AUTO_VERSION_UPDATE, noUpdate);
	}

	private void sendHandlerMessage(int msgTag) {
		Message msg = handler.obtainMessage(msgTag);
		handler.sendMessage(msg);
	}

	final void dismissUpdateView() {
		// cancelAll removes every notification this app has shown, not only the update ones.
		notificationManager.cancelAll();
	}

	final void openUpdateUrl() {
		// Does nothing when the update_url extra was absent or empty.
		if (updateUrl != null && updateUrl.length() > 0) {
			Intent intent = new Intent("android.intent.action.VIEW");
			Uri uri = Uri.parse(updateUrl);
			intent.setData(uri);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		// Set before super.onCreate so the base class runs with full screen already requested.
		fullScreen = true;
		super.onCreate(b);
		progressDialog = new ProgressDialog(this);
		showUpdateDialog(getIntent());
		// Assigned after the dialog is shown, so dismissUpdateView cannot be used before onCreate
		// finishes.
		notificationManager = (NotificationManager) getSystemService("notification");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showUpdateDialog(intent);
		// Because an existing dialog is kept, resetting the downloaded count is the only visible
		// effect of a repeat intent.
		downloadedSize = 0l;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed2 = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed2 = true;
		// Posts message 2 only when a known size is fully downloaded, e.g. 512 of 512; a size of 0
		// never matches.
		if (appSize > 0 && appSize == downloadedSize) {
			sendHandlerMessage(2);
		}
	}
}
