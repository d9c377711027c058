package com.tencent.microblog.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.tencent.microblog.R;

/**
 * Exit confirmation started from screens that cannot show the dialog themselves: exit leaves the
 * app, cancel and Back only close this screen.
 */
public class QuitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.dialog_exitmessage)
				.setPositiveButton(R.string.dialog_exit, new QuitConfirmListener(this))
				.setNegativeButton(R.string.dialog_cancel, new QuitCancelListener(this))
				.setOnKeyListener(new QuitBackKeyListener(this))
				.create();
		dialog.show();
	}
}
