/*
 * Location button handler. With a POI list already loaded, it opens AdjustLBSMapActivity with that
 * list and the draft's current location. Otherwise it starts locating and swaps the message view
 * for the locating indicator.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 位置按钮点击事件监听器。
 * 
 */
class LbsMapClickListener implements View.OnClickListener {

	final MicroblogInput input;

	LbsMapClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		if (input.poiList != null) {
			Intent intent = new Intent(input, AdjustLBSMapActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable("microblog_poiList", input.poiList);
			extras.putSerializable("current_poi", input.draft.getLocation());
			intent.putExtras(extras);
			// The map screen's result comes back to MicroblogInput under request code 1.
			input.startActivityForResult(intent, 1);
		} else {
			input.startLocating();
			input.locationMsgView.setVisibility(View.GONE);
			input.locatingView.setVisibility(View.VISIBLE);
		}
	}

}
