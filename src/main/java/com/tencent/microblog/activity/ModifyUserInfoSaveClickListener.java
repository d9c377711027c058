/*
 * Save button handler: it hides the keyboard and refuses an intro longer than 140 characters with
 * a toast. Otherwise it uploads the new photo first when avatarChanged is set, or saves the info
 * directly.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.Utils;

class ModifyUserInfoSaveClickListener implements OnClickListener {
	final ModifyUserInfoActivity activity;

	ModifyUserInfoSaveClickListener(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Utils.hideSoftInput(activity, activity.introEdit);
		if (activity.introEdit.getText().toString().length() > 140) {
			activity.showToastResource(R.string.microblog_input_max);
		} else {
			if (activity.avatarChanged) {
				activity.uploadPhoto();
			} else {
				activity.saveInfo();
			}
		}
	}
}
