/*
 * Reacts to picture load state changes unless the activity is destroyed. The first flag hides the
 * progress bar, the second switches to the image view and loads the image, and neither shows the
 * failure drawable.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.R;
import com.tencent.microblog.component.OnStateChangeListener;

class PictureLoadCallback implements OnStateChangeListener {

	final PictureActivity activity;

	PictureLoadCallback(PictureActivity pictureactivity) {
		activity = pictureactivity;
	}

	@Override
	public void onStateChange(boolean flag, boolean flag1) {
		if (!activity.destroyed) {
			if (flag) {
				activity.progressBar.setVisibility(8);
			} else if (flag1) {
				activity.saveMode = 0;
				activity.showImageView();
				activity.loadImage();
			} else {
				activity.progressBar.setVisibility(8);
				activity.gifView.setImageResourceId(R.drawable.wb_show_pic_fail);
			}
			// The button row is made visible (0) in all three cases.
			activity.buttonLayout.setVisibility(0);
		}
	}
}
