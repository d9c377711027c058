/*
 * Tapping a guide image moves the gallery and the page indicator to the next image, or ends the
 * guide when the tapped image is the last.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;

class GuideItemClickListener implements AdapterView.OnItemClickListener {

	final UserGuideActivity activity;

	GuideItemClickListener(UserGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With 3 guide images, a tap at position 2 gives 3 >= 3 and finishes the guide; a tap at
		// position 1 moves both views to 2.
		if (position + 1 >= activity.guideImages.length) {
			activity.finishGuide();
		} else {
			activity.gallery.setSelection(position + 1);
			activity.pagerControl.setCurrentPage(position + 1);
		}
	}

}
