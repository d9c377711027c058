/*
 * Updates the picture screen when an image finishes loading, unless the activity is destroyed. A
 * ready image hides the progress bar and shows the buttons. Otherwise the progress bar is hidden
 * and the failure drawable is shown, with the buttons left as they were.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.R;
import com.tencent.microblog.cache.ImageHolder;
import com.tencent.microblog.cache.ImageLoadListener;

class PictureLoadListener implements ImageLoadListener {

	final PictureActivity activity;

	PictureLoadListener(PictureActivity pictureActivity) {
		activity = pictureActivity;
	}

	@Override
	public void onImageReady(ImageHolder imageholder) {
		if (!activity.destroyed)
			if (imageholder.isReady()) {
				activity.progressBar.setVisibility(8);
				activity.buttonLayout.setVisibility(0);
			} else {
				activity.progressBar.setVisibility(8);
				activity.touchImage
						.setImageResource(R.drawable.wb_show_pic_fail);
			}
	}
}
