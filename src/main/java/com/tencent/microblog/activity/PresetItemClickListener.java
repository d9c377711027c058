/*
 * Inserts the clicked preset text into the post input, with 2 as the first argument.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.microblog.AppConst;

/**
 * 预设文字 点击事件监听器。
 * 
 */
class PresetItemClickListener implements AdapterView.OnItemClickListener {

	final MicroblogInput input;

	PresetItemClickListener(MicroblogInput input) {
		this.input = input;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes AppConst.PRESET_TEXTS directly, so the list's rows must follow that
		// array's order.
		input.insertInput(2, AppConst.PRESET_TEXTS[position]);
	}

}
