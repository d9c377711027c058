/*
 * Inserts the text of the tapped topic into the compose input.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.microblog.adapter.TopicSelectAdapter;

/**
 * 话题 选择点击事件监听器。
 * 
 */
class TopicSelectItemClickListener implements AdapterView.OnItemClickListener {

	final MicroblogInput input;
	final TopicSelectAdapter adapter;

	TopicSelectItemClickListener(MicroblogInput input, TopicSelectAdapter adapter) {
		this.input = input;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes 1 with the topic text, where the @-user picker passes 0 with a user id. The tap
		// position indexes the adapter directly.
		input.insertInput(1, adapter.getItem(position).getText());
	}

}
