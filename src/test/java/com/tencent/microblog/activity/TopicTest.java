/*
 * Opens the Android topic from the first page of the hall's hot topics and checks its three
 * messages, newest first. It then subscribes and unsubscribes. Each step is confirmed by its toast
 * and by the feed and cancel rows swapping visibility.
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.model.MsgItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A topic opened from the hall's hot topics, signed in as alice. */
public class TopicTest extends ScreenTest {
	@Test
	public void aTopicListsItsMessagesAndIsKeptAndUnkept() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		tab.findViewById(R.id.tab_hall_btn).performClick();
		HallNewActivity hall = (HallNewActivity) tab.getCurrentActivity();
		// The topics expected on page 1 are given in order, so row 0 of the hall list is Android.
		HallTest.page(this, hall, 1, "Android", "Beijing", "Hangzhou");
		shadowOf(hall.listView).performItemClick(0);
		TopicMsgListActivity topic = (TopicMsgListActivity) topPanel(tab);
		assertEquals("#Android#", ((android.widget.TextView) topic.findViewById(R.id.topicname)).getText().toString());
		await(() -> topic.messages.size() == 3);
		assertEquals("New phone review is up #Android#", ((MsgItem) topic.messages.get(0)).text);

		View keep = topic.findViewById(R.id.ll_topic_feed);
		View unkeep = topic.findViewById(R.id.ll_topic_cancel_feed);
		keep.performClick();
		// The request answers later, so the test waits for the exact toast text rather than
		// asserting at once.
		await(() -> tab.getString(R.string.subscibe_ok).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, keep.getVisibility());
		unkeep.performClick();
		await(() -> tab.getString(R.string.cancel_subscibe_ok).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, keep.getVisibility());
		assertEquals(View.GONE, unkeep.getVisibility());
	}
}
