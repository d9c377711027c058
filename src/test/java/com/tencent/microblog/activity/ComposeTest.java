package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.MessageViewHolder;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MsgItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The compose screen opened from the tabs' compose button, signed in as alice. */
public class ComposeTest extends ScreenTest {
	MicroblogTab tab;

	/** Signs alice in and opens the compose screen, its suggestions loaded. */
	MicroblogInput compose() {
		tab = signIn(login(), "10001", "secret1");
		tab.findViewById(R.id.btn_left).performClick();
		MicroblogInput input = awaitStart(tab, MicroblogInput.class);
		pause(200);
		return input;
	}

	/** A picture picked in the gallery through the photo preview. */
	void pickPicture(MicroblogInput input) throws IOException {
		File file = new File(input.getCacheDir(), "lake.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		input.picGalleryButton.performClick();
		MicroblogPhotoPreviewActivity preview = awaitStart(input, MicroblogPhotoPreviewActivity.class);
		Intent gallery = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(preview).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		preview.findViewById(R.id.btnConfirm).performClick();
		returnResult(preview);
	}

	@Test
	public void aPostWithPictureMentionTopicAndEmoticonShowsInTheTimeline() throws IOException {
		MicroblogInput input = compose();
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		input.inputEdit.append("Tea ");
		// alice follows bob and carol: they are the @ suggestions
		input.atButton.performClick();
		ListView users = input.selectItemPanel.getList();
		assertEquals(2, users.getAdapter().getCount());
		shadowOf(users).populateItems();
		shadowOf(users).performItemClick(0);
		// a topic of one's own is typed in the panel's search box and taken from there
		input.topicButton.performClick();
		input.selectItemPanel.getInput().setText("Beijing");
		input.selectItemPanel.getInputContentLayout().performClick();
		input.expressionButton.performClick();
		GridView grid = (GridView) input.findViewById(R.id.emo_gv);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		pickPicture(input);
		assertTrue(input.draft.isPhoto());
		input.findViewById(R.id.btnSend).performClick();
		assertTrue(input.isFinishing());

		await(() -> home.messageList.size() == 3);
		MsgItem post = (MsgItem) home.messageList.get(0);
		assertEquals("Tea @bob #Beijing#/e00", post.text);
		// the row shows the picture, fetched from the picture server
		MessageViewHolder row = (MessageViewHolder) home.listView.getChildAt(0).getTag();
		await(() -> row.forwardImage.getDrawable() != null);
	}

	@Test
	public void anEmptyOrOverLongPostIsRefused() {
		MicroblogInput input = compose();
		input.findViewById(R.id.btnSend).performClick();
		assertEquals(input.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
		// a word is a Chinese character or two Latin ones: 141 words are one too many
		input.inputEdit.setText(new String(new char[141]).replace('\0', '茶'));
		input.findViewById(R.id.btnSend).performClick();
		assertEquals(input.getString(R.string.microblog_input_max), ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());
		input.inputEdit.setText(new String(new char[139]).replace('\0', '茶') + "ab");
		input.findViewById(R.id.btnSend).performClick();
		assertTrue(input.isFinishing());
	}

	@Test
	public void anEditOfAPhotoDraftNotKeptLeavesTheDraftAsItWas() throws IOException {
		MicroblogInput input = compose();
		input.inputEdit.setText("By the lake");
		pickPicture(input);
		input.findViewById(R.id.btnCancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(input::isFinishing);

		// opened again from the drafts box, edited, and the edit not kept
		ListView list = (ListView) DraftTest.box(tab).findViewById(R.id.draftList);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		MicroblogInput again = awaitStart(tab, MicroblogInput.class);
		pause(100);
		assertTrue(again.draft.isPhoto());
		again.inputEdit.append(", edited");
		again.findViewById(R.id.btnCancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(again::isFinishing);
		pause(100);
		assertEquals("By the lake", ((DraftMessage) DraftTest.drafts().get(0)).getText());
	}
}
