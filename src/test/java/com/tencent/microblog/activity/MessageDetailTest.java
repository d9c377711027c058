/*
 * Opens messages of the signed-in account's home timeline in their detail panel and drives the
 * quick bar, the popup menu and the profile's favourites tab. open signs in, stores the tab and
 * home screen in fields and taps a row, so it must run before send, which fills the compose screen
 * that the previous action opened. choose taps popup entries by their tag, and clip reads the
 * system clipboard to check the copy entry. Results are checked through the thread list, the home
 * timeline size, toasts and the panel switcher.
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.model.MsgItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A message of alice's home timeline opened with its thread, and what its quick bar and menus do. */
public class MessageDetailTest extends ScreenTest {
	/**
	 * Set by open and used by send and the checks that follow.
	 */
	MicroblogTab tab;
	HomeMsgListActivity home;

	/** Signs alice in and opens the row'th message of her home timeline, of rows messages. */
	MessageDetailActivity open(int row, int rows) {
		tab = signIn(login(), "10001", "secret1");
		home = (HomeMsgListActivity) tab.getCurrentActivity();
		// rows must match how many messages the timeline holds once the seeded posts are in.
		await(() -> home.messageList.size() == rows && home.messageAdapter.createItemView() != 1);
		home.listView.performItemClick(home.listView.getAdapter().getView(row, null, home.listView), row, row);
		return (MessageDetailActivity) topPanel(tab);
	}

	/** Writes text in the compose screen the last action opened and sends it. */
	void send(String text) {
		MicroblogInput input = awaitStart(tab, MicroblogInput.class);
		input.inputEdit.setText(text);
		input.findViewById(R.id.btnSend).performClick();
		assertTrue(input.isFinishing());
	}

	/** Picks an entry of the popup menu showing. */
	static void choose(int entry) {
		// Entries of the popup carry integer tags, and the entry with the given tag is clicked.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewWithTag(entry).performClick();
	}

	static String clip() {
		// Returns the clipboard's text as a string, for the copy entry.
		return ((ClipboardManager) MicroblogApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	@Test
	public void aMessageOpensWithItsThread() {
		// Both replies below are seeded against id hello, and row 1 opens the message with that
		// id.
		long hello = 1;
		Seed.post("carol", "Welcome from me too", 7, hello);
		Seed.post("dave", "Agreed!", 4, hello);
		MessageDetailActivity detail = open(1, 2);
		assertEquals("Hello from #Beijing#! @alice welcome aboard", detail.msgItem.text);
		await(() -> detail.messages.size() == 2);
		// The thread is newest first, so dave's later reply comes before carol's.
		assertEquals("Agreed!", ((MsgItem) detail.messages.get(0)).text);
		assertEquals("Welcome from me too", ((MsgItem) detail.messages.get(1)).text);
		// row 0 is the message itself, then its thread and the footer
		assertEquals(4, detail.listView.getCount());
	}

	@Test
	public void forwardCommentAndReplyJoinTheThread() {
		MessageDetailActivity detail = open(1, 2);
		// Forward, comment and reply each open compose, which send fills and sends; popup entry 2
		// is the reply.
		detail.findViewById(R.id.ll_quickbar_btn_forward).performClick();
		send("So true");
		detail.findViewById(R.id.ll_quickbar_btn_comment).performClick();
		send("Nice");
		detail.findViewById(R.id.ll_quickbar_btn_more).performClick();
		choose(2);
		send("Thanks bob");
		// the rebroadcast and the reply come to alice's home timeline, the comment doesn't
		await(() -> home.messageList.size() == 4);
		// The thread reloads only on refresh.
		detail.detailView.findViewById(R.id.btn_refresh_comments).performClick();
		// The three new entries come newest first, ending with the forward.
		await(() -> detail.messages.size() == 3);
		assertEquals("Thanks bob", ((MsgItem) detail.messages.get(0)).text);
		assertEquals("Nice", ((MsgItem) detail.messages.get(1)).text);
		assertEquals("So true", ((MsgItem) detail.messages.get(2)).text);
	}

	@Test
	public void favouriteUnfavouriteCopyAndTheAuthorsProfile() {
		MessageDetailActivity detail = open(1, 2);
		View favourite = detail.findViewById(R.id.ll_quickbar_btn_favorite);
		View unfavourite = detail.findViewById(R.id.ll_quickbar_btn_cancel_favorite);
		favourite.performClick();
		await(() -> tab.getString(R.string.favorite_success).equals(ShadowToast.getTextOfLatestToast()));
		// After favouriting, the favourite button hides, and unfavouriting shows it again.
		assertEquals(View.GONE, favourite.getVisibility());
		unfavourite.performClick();
		await(() -> tab.getString(R.string.cancel_favorite_suc).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, favourite.getVisibility());
		assertEquals(View.GONE, unfavourite.getVisibility());

		detail.findViewById(R.id.ll_quickbar_btn_more).performClick();
		// Entry 4 copies the text, and entry 1 below opens the author's profile.
		choose(4);
		assertEquals("Hello from #Beijing#! @alice welcome aboard", clip());
		detail.findViewById(R.id.ll_quickbar_btn_more).performClick();
		choose(1);
		BaseActivity profile = topPanel(tab);
		assertTrue(profile instanceof UserInfoActivity);
		// The profile panel names the author in the acc query parameter of its intent.
		assertEquals("bob", profile.getIntent().getData().getQueryParameter("acc"));
	}

	@Test
	public void anOwnMessageIsDeletedAfterAsking() {
		// Alice's new post becomes row 0 of a three-message timeline.
		Seed.post("alice", "Oops");
		MessageDetailActivity detail = open(0, 3);
		detail.findViewById(R.id.ll_quickbar_btn_more).performClick();
		// Entry 5 deletes, after the confirmation on the next line.
		choose(5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> home.messageList.size() == 2);
		assertEquals(tab.getString(R.string.toast_delete_msg_succ), ShadowToast.getTextOfLatestToast());
		// Deletion also closes the detail panel.
		assertFalse(tab.getPanelSwitcher().hasOpenedPanel());
	}

	@Test
	public void theFavouritesListOfTheProfileOpensAMessage() {
		// Seeds message 2 as a favourite of alice, the one checked below.
		Seed.keep("alice", 2);
		tab = signIn(login(), "10001", "secret1");
		tab.findViewById(R.id.sb_selfimage).performClick();
		UserInfoActivity profile = (UserInfoActivity) tab.getCurrentActivity();
		// Tag 5 selects the favourites tab, whose activity is read from a private field.
		profile.tabHeader.findViewWithTag(5).performClick();
		FavoriteActivity favourites = ReflectionHelpers.getField(profile, "favoriteActivity");
		await(() -> favourites.messages.size() == 1);
		assertEquals("Reading about #Android# today", ((MsgItem) favourites.messages.get(0)).text);
		favourites.listView.performItemClick(favourites.listView.getAdapter().getView(0, null, favourites.listView), 0, 0);
		MessageDetailActivity detail = (MessageDetailActivity) topPanel(tab);
		assertEquals("Reading about #Android# today", detail.msgItem.text);
	}
}
