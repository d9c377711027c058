/*
 * Per-row holder for the guide gallery, keeping the row's button and the adapter that made it.
 */
package com.tencent.microblog.activity;

import android.widget.Button;

class GalleryItemHolder {

	final UserGuideActivity.GalleryAdapter adapter;

	Button button;

	GalleryItemHolder(UserGuideActivity.GalleryAdapter adpater) {
		this.adapter = adpater;
	}
}
