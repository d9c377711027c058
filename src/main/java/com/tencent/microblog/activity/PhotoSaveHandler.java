/*
 * Shows the toast for a photo save result: 1 means the bitmap was saved to the gallery and 2 that
 * saving failed, as posted by PhotoSaveTask; any other code is ignored.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.R;

class PhotoSaveHandler extends Handler {

	final MicroblogPhotoPreviewActivity activity;

	PhotoSaveHandler(MicroblogPhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.showToast(activity.getString(R.string.toast_savepic_ok));
			break;

		case 2:
			activity.showToast(activity.getString(R.string.toast_savepic_fail));
			break;
		}
	}
}
