/*
 * Drives the drafts flow on the signed-in account: a comment whose target vanished is kept as an
 * unpublished draft, and a cancelled post is kept after confirming. drafts reads the app's draft
 * manager directly, while box reaches the drafts tab of the profile screen. keepDraft and box are
 * combined to check that a draft reopens in compose, is removed once sent, and is deleted through
 * the list's context menu.
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MsgItem;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Drafts of alice: a comment that fails, a post kept on cancel, and the drafts box of her profile. */
public class DraftTest extends ScreenTest {
	/**
	 * Reads the draft manager of the app instance, so it sees drafts saved by any screen.
	 */
	static List<?> drafts() {
		return MicroblogApp.getInstance().getDraftManager().getUnpublishedDrafts();
	}

	/** Types text in a new post and cancels it, keeping it as a draft. */
	void keepDraft(MicroblogTab tab, String text) {
		// The left tab button opens the compose screen.
		tab.findViewById(R.id.btn_left).performClick();
		MicroblogInput input = awaitStart(tab, MicroblogInput.class);
		pause(200);
		input.inputEdit.setText(text);
		input.findViewById(R.id.btnCancel).performClick();
		// Confirms the dialog shown on cancel, which keeps the text as a draft.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Returns only once the compose screen is closing.
		await(input::isFinishing);
	}

	/** The drafts box of alice's profile. */
	static DraftActivity box(MicroblogTab tab) {
		tab.findViewById(R.id.sb_selfimage).performClick();
		UserInfoActivity profile = (UserInfoActivity) tab.getCurrentActivity();
		// the platform's part RealTabs leaves out: a tab's activity has the tabs as its parent
		ReflectionHelpers.setField(profile, "mParent", tab);
		// Tag 4 selects the drafts tab of the profile header.
		profile.tabHeader.findViewWithTag(4).performClick();
		// The tab's activity is read from a private field of the profile.
		return ReflectionHelpers.getField(profile, "draftActivity");
	}

	@Test
	public void aCommentThatFailsIsKeptAsADraft() {
		// post returns the message id that delete needs later.
		long gone = Seed.post("bob", "Soon gone");
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		await(() -> home.messageList.size() == 3 && home.messageAdapter.createItemView() != 1);
		// Row 0 is the newest message, bob's "Soon gone", whose comment button opens compose.
		home.listView.performItemClick(home.listView.getAdapter().getView(0, null, home.listView), 0, 0);
		topPanel(tab).findViewById(R.id.ll_quickbar_btn_comment).performClick();
		MicroblogInput input = awaitStart(tab, MicroblogInput.class);
		// bob deletes his message while alice writes
		Seed.delete(gone);
		input.inputEdit.setText("Nice one");
		input.findViewById(R.id.btnSend).performClick();
		// Compose closes on send before the server answers, and the failure arrives later as a
		// toast.
		assertTrue(input.isFinishing());
		await(() -> input.getString(R.string.send_mode_fail).equals(ShadowToast.getTextOfLatestToast()));
		// The failed comment is kept as the first unpublished draft with its text.
		assertEquals("Nice one", ((DraftMessage) drafts().get(0)).getText());
		ListView list = (ListView) box(tab).findViewById(R.id.draftList);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aDraftOpensFromTheBoxToBeSentOrIsDeleted() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		keepDraft(tab, "Draft one");
		DraftActivity box = box(tab);
		ListView list = (ListView) box.findViewById(R.id.draftList);
		assertEquals(1, list.getAdapter().getCount());
		// Lays out the list's rows so the item click below reaches row 0.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		MicroblogInput input = awaitStart(tab, MicroblogInput.class);
		pause(100);
		assertEquals("Draft one", input.inputEdit.getText().toString());
		input.inputEdit.append(", edited");
		input.findViewById(R.id.btnSend).performClick();
		// Once sent, the edited draft is the newest of the three timeline messages.
		await(() -> home.messageList.size() == 3);
		assertEquals("Draft one, edited", ((MsgItem) home.messageList.get(0)).text);
		// A draft that was sent leaves the box.
		assertEquals(0, list.getAdapter().getCount());

		// the list's context menu deletes a draft after asking
		keepDraft(tab, "Draft two");
		assertEquals(1, list.getAdapter().getCount());
		// Entry 0 of the context menu asks to delete, and the next line confirms.
		list.getChildAt(0).showContextMenu();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> drafts().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		// An empty box shows the no_concern_text view.
		assertEquals(View.VISIBLE, box.findViewById(R.id.no_concern_text).getVisibility());
	}
}
