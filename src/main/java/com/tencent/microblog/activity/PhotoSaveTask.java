/*
 * Saves the preview's current bitmap to the gallery and posts 1 for success or 2 for failure to
 * the save handler, which shows the toast.
 */
package com.tencent.microblog.activity;

import android.graphics.Bitmap;

import com.tencent.microblog.utils.Utils;

class PhotoSaveTask implements Runnable {

	final MicroblogPhotoPreviewActivity activity;

	PhotoSaveTask(MicroblogPhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = activity.bitmap;
		if (Utils.saveImageToGallery(activity, bitmap))
			activity.saveHandler.sendEmptyMessage(1);
		else
			activity.saveHandler.sendEmptyMessage(2);
	}
}
