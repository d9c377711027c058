/*
 * Shows a dialog offering to install an APK whose path, name and force-update flag come from the
 * launching intent. The install button's listener can call openApk, which hands the file to the
 * system installer. A forced update gives a dialog with no cancel button that can't be cancelled.
 */
package com.tencent.microblog.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.microblog.R;

import java.io.File;

/**
 * 安装apk的界面
 */
public class InstallActivity extends BaseActivity
{

	String apkPath;
	String apkName;
	private AlertDialog.Builder alertBuilder;
    private boolean forceUpdate = false;

	/**
	 * The ACTION_VIEW intent with the package-archive MIME type lets the system installer open the
	 * file, and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
	 */
	void openApk(String apkPath)
	{
		File apkfile = new File(apkPath);
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(android.content.Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		startActivity(i);
		try
		{
			getPackageManager().getPackageInfo("com.ha.minifetion", 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Any extra missing from the intent leaves its field null, or leaves forceUpdate false.
		apkPath = intent.getStringExtra("update_apk_path");
		apkName = intent.getStringExtra("apk_name");
		forceUpdate = intent.getBooleanExtra("force_update", false);
		alertBuilder = new AlertDialog.Builder(this);
		showUpdateDialog(forceUpdate);
	}

	private void showUpdateDialog(boolean forceUpdate)
	{
	    alertBuilder.setOnKeyListener(new InstallActivityKeyListener(this));
        alertBuilder.setTitle(getString(R.string.update_tip));
		alertBuilder.setMessage(getString(R.string.downed_install));
		alertBuilder.setPositiveButton(getString(R.string.install),
				new InstallActivityConfirmListener(this));
		// A forced update removes the cancel button and makes the dialog non-cancelable, so the
		// install button is the only choice the dialog offers.
		if (forceUpdate)
		{
			alertBuilder.setCancelable(false);
		}
		else
		{
			alertBuilder.setNegativeButton(getString(R.string.cancel),
					new InstallActivityFinishListener(this));
		}
		alertBuilder.create();
		alertBuilder.show();
	}
}
