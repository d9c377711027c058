/*
 * Drives the private-message screens through view clicks on the signed-in account and waits on the
 * asynchronous server replies before each check. sessions opens the message tab and waits for its
 * conversations, and open taps one of them and waits for its messages, so each test calls sessions
 * before open. The conversation keeps its messages newest first, while its adapter shows them
 * oldest at the top, and mine converts between the two orders. listens edits the follow map held
 * by the server handler, which decides whether a private message is accepted.
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tencent.microblog.AppConst;
import com.tencent.microblog.R;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.model.MsgUserEntry;
import com.tencent.qphone.base.util.Host;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Private messages, signed in as alice: bob has written to her. */
public class ConversationTest extends ScreenTest {
	/** The private-message tab with its conversations loaded. */
	PrivateSessionListActivity sessions(MicroblogTab tab) {
		// The tab button switches the current activity, so it must be read after the click.
		tab.findViewById(R.id.tab_msg_btn).performClick();
		PrivateSessionListActivity list = (PrivateSessionListActivity) tab.getCurrentActivity();
		// Conversations load asynchronously, so callers get the list only once it has at least one
		// entry.
		await(() -> !list.messages.isEmpty());
		return list;
	}

	/** Taps the conversation at position of the list and waits for its messages. */
	ConversationActivity open(MicroblogTab tab, PrivateSessionListActivity list, int position) {
		// A fresh row view is built from the adapter because rows may not be laid out yet, and
		// position doubles as the item id.
		list.listView.performItemClick(list.listView.getAdapter().getView(position, null, list.listView), position, position);
		ConversationActivity talk = (ConversationActivity) topPanel(tab);
		// Both conditions are needed, so that assertions run only once no request is outstanding
		// and at least one message is present.
		await(() -> talk.pendingRequests.isEmpty() && !talk.messages.isEmpty());
		return talk;
	}

	/**
	 * Formats row i as the other party's nickname and the last message text, whoever wrote that
	 * message.
	 */
	static String session(PrivateSessionListActivity list, int i) {
		MsgUserEntry entry = (MsgUserEntry) list.messages.get(i);
		return entry.user.nickname + ": " + entry.msg.text;
	}

	/**
	 * Index 0 is the newest because the conversation's list is kept newest first.
	 */
	static MsgItem newest(ConversationActivity talk) {
		return (MsgItem) talk.messages.get(0);
	}

	/** Whether the list row of the message shows it as sent by alice. */
	static boolean mine(ConversationActivity talk, MsgItem message) {
		// The adapter runs oldest first, so the index is reversed: with 2 messages, the newest
		// (index 0) sits at row 2 - 1 - 0 = 1, the last row.
		int row = talk.adapter.getCount() - 1 - talk.messages.indexOf(message);
		// Checks the reversal before the row's view is read.
		assertEquals(message, talk.adapter.getItem(row));
		return talk.adapter.getView(row, null, talk.listView).findViewById(R.id.my_msg).getVisibility() == View.VISIBLE;
	}

	/** Sets in the stand-in server's store whether follower listens to followed. */
	static void listens(String follower, String followed, boolean on) {
		// Reaches the handler registered under "MicroBlogSvc.cannon", then the follower's profile
		// and its follows map.
		Object server = ((Map<?, ?>) ReflectionHelpers.getField(Host.server, "handlers")).get("MicroBlogSvc.cannon");
		Map<String, Integer> follows = ReflectionHelpers.getField(((Map<?, ?>) ReflectionHelpers.getField(server, "profiles")).get(follower), "follows");
		// The map is changed under the server object's monitor, the same lock MapTest takes when
		// it reads the server's store.
		synchronized (server) {
			if (on) {
				// Only the key's presence is relied on here, so the value put is 0.
				follows.put(followed, 0);
			} else {
				follows.remove(followed);
			}
		}
	}

	/**
	 * After sign-in the first conversation is with bob, and his message is the only one in it.
	 */
	@Test
	public void replyWithAnEmoticonThenDeleteAMessageAndTheConversation() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		PrivateSessionListActivity list = sessions(tab);
		assertEquals("bob: Lunch tomorrow?", session(list, 0));
		ConversationActivity talk = open(tab, list, 0);
		assertEquals("Lunch tomorrow?", newest(talk).text);
		assertFalse(mine(talk, newest(talk)));

		// nothing typed: refused, nothing sent
		talk.findViewById(R.id.btn_send).performClick();
		// An empty send shows the text_empty toast and leaves the conversation with its single
		// message.
		assertEquals(talk.hostContext.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(1, talk.messages.size());

		talk.inputEdit.setText("Sure ");
		// The cursor goes after the 5 characters of "Sure ", so the emoticon is inserted at the
		// end of the text.
		talk.inputEdit.setSelection(5);
		talk.findViewById(R.id.btn_emo).performClick();
		((GridView) talk.findViewById(R.id.emo_gv)).performItemClick(null, 3, 3);
		// Grid position 3 inserts EMOTICON_TEXTS[3].
		assertEquals("Sure " + AppConst.EMOTICON_TEXTS[3], talk.inputEdit.getText().toString());
		talk.findViewById(R.id.btn_send).performClick();
		// The sent message shows at once, and its msgId turns positive only after the server
		// confirms it.
		MsgItem sent = newest(talk);
		assertEquals("Sure " + AppConst.EMOTICON_TEXTS[3], sent.text);
		assertTrue(mine(talk, sent));
		assertEquals("", talk.inputEdit.getText().toString());
		await(() -> sent.msgId > 0);
		// The session row still shows bob's nickname, now followed by alice's reply.
		assertEquals("bob: Sure " + AppConst.EMOTICON_TEXTS[3], session(list, 0));

		// a long press offers to delete the message
		frame(tab);
		// The newest message is the last child, because the list shows the oldest message at the
		// top.
		ListView rows = talk.listView;
		rows.getChildAt(rows.getChildCount() - 1).performLongClick();
		// The delete entry of the popup is found by its tag, and the next line confirms the dialog
		// that follows.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewWithTag(talk.menuDeleteId).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only bob's message is left once the deletion comes back.
		await(() -> talk.messages.size() == 1);
		assertEquals("Lunch tomorrow?", newest(talk).text);

		// the whole conversation: gone from the list, its panel closed
		talk.findViewById(R.id.img_deleteall).performClick();
		// Confirming removes the conversation from the session list and closes its panel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> list.messages.isEmpty());
		assertEquals(tab.getString(R.string.delete_private_session_succ), ShadowToast.getTextOfLatestToast());
		assertFalse(tab.getPanelSwitcher().hasOpenedPanel());
	}

	/**
	 * Covers a send that fails and a resend started by tapping the failed row.
	 */
	@Test
	public void aMessageThatFailedIsSentAgainByTappingIt() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		ConversationActivity talk = open(tab, sessions(tab), 0);
		// private messages go only to those who listen to the sender
		listens("bob", "alice", false);
		// Bob no longer listens to alice, so this send is refused.
		talk.inputEdit.setText("Lunch at noon");
		talk.findViewById(R.id.btn_send).performClick();
		MsgItem failed = newest(talk);
		// The failure arrives asynchronously as the send_fail toast.
		await(() -> tab.getString(R.string.send_fail).equals(ShadowToast.getTextOfLatestToast()));
		// A negative msgId marks the message as unsent.
		assertTrue(failed.msgId < 0);

		listens("bob", "alice", true);
		// The last row holds the newest message, which is the failed one.
		int row = talk.adapter.getCount() - 1;
		talk.listView.performItemClick(talk.adapter.getView(row, null, talk.listView), row, row);
		// The resend puts a message with the same text at the newest position, and its msgId turns
		// positive once the server accepts it.
		MsgItem again = newest(talk);
		assertEquals("Lunch at noon", again.text);
		await(() -> again.msgId > 0);
	}

	@Test
	public void aSecondTapOnTheOpenConversationClosesItAndBackDropsTheFocus() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		PrivateSessionListActivity list = sessions(tab);
		open(tab, list, 0);
		// Tapping the row of the conversation already open closes its panel instead of opening it
		// again.
		list.listView.performItemClick(list.listView.getAdapter().getView(0, null, list.listView), 0, 0);
		assertFalse(tab.getPanelSwitcher().hasOpenedPanel());
		open(tab, list, 0);
		tab.getPanelSwitcher().goBack();
		// After going back no session row keeps the focus, which the adapter reports as -1.
		assertEquals(-1, list.sessionAdapter.getFocusedPosition());
	}

	@Test
	public void aNewConversationWithAPickedRecipient() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		PrivateSessionListActivity list = sessions(tab);
		// Opens the recipient picker.
		list.findViewById(R.id.write_secretmsg).performClick();
		// erin, a listener of alice with no conversation yet, found by her name
		ListView users = (ListView) list.findViewById(R.id.lv_list);
		list.searchEdit.setText("erin");
		// Gives the typed text time to take effect before the list row is tapped.
		pause(200);
		// Taps the last row of the user list, after which the found list fills.
		users.performItemClick(null, users.getCount() - 1, users.getCount() - 1);
		ListView found = (ListView) list.findViewById(R.id.search_result_list);
		// The found list is filled asynchronously, so the test waits for its two rows.
		await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
		found.performItemClick(null, 0, 0);
		// Picking a user hides the picker's operation layout.
		assertEquals(View.GONE, list.findViewById(R.id.operation_layout).getVisibility());

		ConversationActivity talk = (ConversationActivity) topPanel(tab);
		// The new conversation is addressed to erin, and once its requests finish it holds no
		// messages.
		assertEquals("erin", talk.account);
		await(() -> talk.pendingRequests.isEmpty());
		assertTrue(talk.messages.isEmpty());
		talk.inputEdit.setText("Coffee at the lake?");
		talk.findViewById(R.id.btn_send).performClick();
		await(() -> newest(talk).msgId > 0);
		// The conversation written to last moves to the top, so bob's falls to index 1.
		assertEquals("erin: Coffee at the lake?", session(list, 0));
		assertEquals("bob: Lunch tomorrow?", session(list, 1));
	}

	@Test
	public void backFromTheFoundUsersDropsTheSearch() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		PrivateSessionListActivity list = sessions(tab);
		list.findViewById(R.id.write_secretmsg).performClick();
		ListView users = (ListView) list.findViewById(R.id.lv_list);
		list.searchEdit.setText("erin");
		pause(200);
		users.performItemClick(null, users.getCount() - 1, users.getCount() - 1);
		ListView found = (ListView) list.findViewById(R.id.search_result_list);
		await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);

		// The back button inside the operation layout leaves the search results.
		list.findViewById(R.id.operation_layout).findViewById(R.id.btn_back).performClick();
		pause(1000);
		// Going back shrinks the found list to one row and hides it.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals(View.GONE, found.getVisibility());
		// a later search still gets its answer
		list.searchEdit.setText("erin");
		pause(200);
		users.performItemClick(null, users.getCount() - 1, users.getCount() - 1);
		// The same search afterwards fills the list to two rows again and shows it.
		await(() -> found.getAdapter().getCount() == 2 && found.getVisibility() == View.VISIBLE);
	}
}
