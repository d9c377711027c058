/*
 * Opens a date picker when the birthday field of ModifyUserInfoActivity gains focus, after hiding
 * the soft keyboard of the intro field. The picker starts at the stored birth date and reports
 * through the activity's dateSetListener.
 */
package com.tencent.microblog.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.Utils;

class ModifyUserInfoBirthdayFocusListener implements OnFocusChangeListener {
	final ModifyUserInfoActivity activity;

	ModifyUserInfoBirthdayFocusListener(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Utils.hideSoftInput(activity, activity.introEdit);
			DatePickerDialog pickerObj = new DatePickerDialog(
					activity, activity.dateSetListener,
					activity.birthYear, activity.birthMonth - 1,
					activity.birthDay);
			pickerObj.setTitle(activity.hostContext
					.getText(R.string.modify_user_birthday));
			// DatePickerDialog implements DialogInterface.OnClickListener, so the dialog itself
			// handles its confirm button.
			if (pickerObj instanceof OnClickListener) {
				pickerObj.setButton(activity.hostContext
						.getText(R.string.modify_confirm),
						pickerObj);
			}
			pickerObj.show();
		}
	}
}
