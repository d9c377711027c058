package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.model.MsgItem;
import com.tencent.qphone.base.util.Host;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The home and @me timelines, signed in as alice. */
public class TimelineTest extends ScreenTest {
	static String text(List<?> list, int i) {
		return ((MsgItem) list.get(i)).text;
	}

	@Test
	public void homeRefreshesPagesOlderAndSwitchesToAFriendGroup() {
		// 30 newer posts of bob than those of the data file: the first page is theirs
		for (int i = 1; i <= 30; i++) {
			Seed.post("bob", "Run " + i);
		}
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		// the footer offers more once the page is in
		await(() -> home.messageList.size() == 30 && home.messageAdapter.createItemView() == 0);
		assertEquals("Run 30", text(home.messageList, 0));
		// the footer pages older
		int footer = home.listView.getCount() - 1;
		home.listView.performItemClick(home.listView.getAdapter().getView(footer, null, home.listView), footer, footer);
		await(() -> home.messageList.size() == 32);
		assertEquals("Reading about #Android# today", text(home.messageList, 30));

		// pulling the list down asks for what is new, once the last notice is gone
		Seed.post("carol", "Fresh news");
		await(() -> !home.refreshLoading.isShown());
		((DragRefreshListView) home.listView).notifyRefresh();
		await(() -> home.messageList.size() == 33);
		assertEquals("Fresh news", text(home.messageList, 0));

		// the title button picks a friend group: 朋友 holds carol
		home.findViewById(R.id.btn_msg_group).performClick();
		ListView groups = (ListView) ((ViewGroup) home.groupDialog.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(groups).populateItems();
		shadowOf(groups).performItemClick(2);
		await(() -> home.messageList.size() == 2);
		assertEquals("Fresh news", text(home.messageList, 0));
		assertEquals("朋友", ((Button) home.findViewById(R.id.btn_msg_group)).getText().toString());
	}

	@Test
	public void atMeFiltersAllVipAndFollowing() {
		// dave is a VIP alice doesn't follow, erin neither; alice follows bob
		Seed.post("erin", "Tea later? @alice");
		Seed.post("dave", "Thanks @alice for the tip");
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		// the home timeline's reply tells of the mentions, and the main window reads those it keeps
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		await(() -> home.messageList.size() == 2);
		tab.findViewById(R.id.tab_at_btn).performClick();
		AtMsgListActivity at = (AtMsgListActivity) tab.getCurrentActivity();
		await(() -> at.messageList.size() == 3);
		assertEquals("Thanks @alice for the tip", text(at.messageList, 0));
		at.findViewById(R.id.atme_msg_tab_vip).performClick();
		await(() -> at.messageList.size() == 1);
		assertEquals("Thanks @alice for the tip", text(at.messageList, 0));
		at.findViewById(R.id.atme_msg_tab_following).performClick();
		await(() -> at.messageList.size() == 1 && text(at.messageList, 0).startsWith("Hello"));
		assertEquals(2, at.listView.getCount());
		at.findViewById(R.id.atme_msg_tab_all).performClick();
		assertEquals(4, at.listView.getCount());
	}

	@Test
	public void anEmptyHomeTimelineSaysSo() {
		LoginActivity login = login();
		// no posts at all on the server
		Object server = ((Map<?, ?>) ReflectionHelpers.getField(Host.server, "handlers")).get("MicroBlogSvc.cannon");
		synchronized (server) {
			((Map<?, ?>) ReflectionHelpers.getField(server, "msgs")).clear();
		}
		MicroblogTab tab = signIn(login, "10001", "secret1");
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		// once the server's first page is in, the empty list tells so
		await(() -> home.pendingRequests.isEmpty() && home.blankView.getVisibility() == View.VISIBLE);
		assertEquals(home.getString(R.string.home_nomsg), home.blankText.getText().toString());
		assertEquals(0, home.messageList.size());
	}

	@Test
	public void aLinkWithADollarSignKeepsItsPost() {
		Seed.post("bob", "Deals at http://shop.example/?p=$5 today");
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		// the post is linked and shown with alice's two others, not dropped
		await(() -> home.messageList.size() == 3);
		assertEquals("Deals at http://shop.example/?p=$5 today", text(home.messageList, 0));
	}
}
