package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.tencent.microblog.R;
import com.tencent.microblog.component.ChannelButton;
import com.tencent.microblog.model.MsgItem;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The hall tab of alice: its lists and the channels of the stand-in server. */
public class HallTest extends ScreenTest {
	/** What the page shows, one word per row: a message's text, a topic's name or an account's id. */
	static List<String> rows(HallNewActivity hall) {
		ListAdapter rows = hall.listView.getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getCount() - 1; i++) {
			Object row = rows.getItem(i);
			shown.add(row instanceof MsgItem ? ((MsgItem) row).text
					: row instanceof MicroblogTopic ? ((MicroblogTopic) row).name : ((MicroblogAccountLite) row).nickname);
		}
		return shown;
	}

	/** Taps the page's button on the shelf and waits until it shows as many rows as expected. */
	static void page(ScreenTest test, HallNewActivity hall, int button, String... expected) {
		List<?> buttons = ReflectionHelpers.getField(hall, "channelButtons");
		((ChannelButton) buttons.get(button)).performClick();
		test.await(() -> rows(hall).size() == expected.length);
		assertEquals(Arrays.asList(expected), rows(hall));
	}

	@Test
	public void theHallListsAndAChannelsMessages() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		tab.findViewById(R.id.tab_hall_btn).performClick();
		HallNewActivity hall = (HallNewActivity) tab.getCurrentActivity();
		// hot messages: the newest of VIP accounts
		await(() -> rows(hall).size() == 3);
		assertEquals(Arrays.asList("New phone review is up #Android#", "#Android# tips from @carol: keep it simple",
				"Reading about #Android# today"), rows(hall));
		page(this, hall, 1, "Android", "Beijing", "Hangzhou");
		page(this, hall, 2, "dave", "bob", "carol", "erin");
		page(this, hall, 3, "dave", "carol");
		page(this, hall, 4, "New phone review is up #Android#", "Coffee near the lake in #Hangzhou#",
				"#Android# tips from @carol: keep it simple", "Reading about #Android# today",
				"Hello from #Beijing#! @alice welcome aboard");
		page(this, hall, 5, "dave", "erin");
		// the channels from the server follow the six lists: 生活 holds bob's and erin's messages
		page(this, hall, 7, "Coffee near the lake in #Hangzhou#", "Hello from #Beijing#! @alice welcome aboard");
	}
}
