/*
 * Drives the app's profile screens end to end, signed in as account 10001, and checks what the
 * header, list tabs, edit form and picture editor show. The helpers open the own profile from the
 * tab bar, switch its fans or followings tab and wait for the rows, then open a row's profile from
 * the top side panel. Each helper blocks in await until the app has loaded, so calls must follow a
 * user's order: a list tab must be shown before openRow taps one of its rows. The header counts
 * read as "broadcasts fans followings".
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.model.MsgItem;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profiles, signed in as alice: alice follows bob and carol; bob and erin follow her. */
public class ProfileTest extends ScreenTest {
	/** The profile tab, its account loaded. */
	UserInfoActivity ownProfile(MicroblogTab tab) {
		// The click switches the tab host, so the tab's current activity is now the profile
		// started under that tab's id.
		tab.findViewById(R.id.sb_selfimage).performClick();
		UserInfoActivity me = (UserInfoActivity) tab.getCurrentActivity();
		// The account arrives asynchronously, and every header read after this relies on it being
		// loaded.
		await(() -> me.account != null);
		return me;
	}

	/**
	 * There are two overloads because a view and an activity both find views but share no type
	 * that declares findViewById.
	 */
	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(BaseActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The counts of broadcasts, listeners (fans) and followings on the tab header. */
	static String counts(UserInfoActivity profile) {
		// For example, "1 1 2" means one broadcast, one fan and two followings.
		return text(profile.tabHeader, R.id.tv_count1) + " " + text(profile.tabHeader, R.id.tv_count2) + " "
				+ text(profile.tabHeader, R.id.tv_count3);
	}

	/**
	 * Despite its name, this gives nicknames in list order, such as "[carol, bob]". Each item must
	 * be a MicroblogAccountLite or the cast fails.
	 */
	static String ids(UserListActivity list) {
		List<String> ids = new ArrayList<String>();
		for (Object user : list.items) {
			ids.add(((MicroblogAccountLite) user).nickname);
		}
		return ids.toString();
	}

	/** Shows the list tab (1 fans, 2 followings), waits for its rows and gives their accounts. */
	String users(UserInfoActivity profile, int tab, int rows) {
		// A tab value of 1 clicks tabheader2. Any other value clicks tabheader3 and reads the
		// followings list.
		profile.tabHeader.findViewById(tab == 1 ? R.id.tabheader2 : R.id.tabheader3).performClick();
		UserListActivity list = tab == 1 ? profile.fansActivity : profile.followingsActivity;
		// The row count alone is not waited on: the adapter's pagination state must also reach 7
		// before the rows are read.
		await(() -> list.items.size() == rows && list.listAdapter.getPaginationState() == 7);
		return ids(list);
	}

	/** Taps the row of the list tab shown and waits for the profile it opens. */
	UserInfoActivity openRow(MicroblogTab tab, UserInfoActivity profile, int row) {
		ListView list = (ListView) profile.findViewById(R.id.list);
		// A fresh row view from the adapter stands in for the tapped view, and the row doubles as
		// its id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// The opened profile is the topmost side panel, not the tab's current activity.
		UserInfoActivity other = (UserInfoActivity) topPanel(tab);
		await(() -> other.account != null);
		return other;
	}

	@Test
	public void ownProfileThenAFollowingsProfileFollowedAndUnfollowedFromIt() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		UserInfoActivity me = ownProfile(tab);
		assertEquals("爱丽丝", text(me, R.id.tv_nick));
		assertEquals("@alice", text(me, R.id.tv_name));
		assertEquals("Likes tea and photos", text(me, R.id.tv_desc));
		// The text is trimmed so only gender and city are compared.
		assertEquals("女 北京", text(me, R.id.tv_profile).trim());
		// Alice has no broadcasts, two fans (bob, erin) and two followings (bob, carol).
		assertEquals("0 2 2", counts(me));
		assertEquals(View.GONE, me.followButton.getVisibility());
		assertEquals(View.VISIBLE, me.findViewById(R.id.btn_modify_userinfo).getVisibility());

		// the latest followed first
		assertEquals("[carol, bob]", users(me, 2, 2));
		// Row 0 is carol, since followings are listed latest first.
		UserInfoActivity carol = openRow(tab, me, 0);
		assertEquals("卡罗尔", text(carol, R.id.tv_nick));
		assertEquals("@carol", text(carol, R.id.tv_name));
		assertEquals("1 1 2", counts(carol));
		assertEquals(View.VISIBLE, carol.findViewById(R.id.iv_verityicon).getVisibility());
		// alice listens to carol, who does not listen to her
		assertEquals(View.GONE, carol.findViewById(R.id.tv_relation).getVisibility());
		assertEquals(tab.getString(R.string.had_concerned), carol.followButton.getText().toString());

		carol.followButton.performClick();
		// The button text changes only once the unfollow completes, so the toast and counts are
		// read after this wait.
		await(() -> tab.getString(R.string.had_unconcerned).equals(carol.followButton.getText().toString()));
		assertEquals(tab.getString(R.string.cancel_follow_ok), ShadowToast.getTextOfLatestToast());
		// Carol's fan count drops from 1 to 0, and following her again below restores it to 1.
		assertEquals("1 0 2", counts(carol));
		carol.followButton.performClick();
		await(() -> tab.getString(R.string.had_concerned).equals(carol.followButton.getText().toString()));
		assertEquals(tab.getString(R.string.follow_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("1 1 2", counts(carol));
	}

	@Test
	public void followAndUnfollowFromTheListsThenBrowseAUsersBroadcastsFansAndFollowings() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		UserInfoActivity me = ownProfile(tab);
		assertEquals("[erin, bob]", users(me, 1, 2));
		// erin listens to alice but not she to erin: her row offers to follow
		ListView list = (ListView) me.findViewById(R.id.list);
		// A built row view does not update itself, so it is fetched again after the follow to see
		// the new state.
		View erin = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, erin.findViewById(R.id.btn_cancel_follow).getVisibility());
		erin.findViewById(R.id.btn_follow).performClick();
		await(() -> tab.getString(R.string.follow_ok).equals(ShadowToast.getTextOfLatestToast()));
		erin = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, erin.findViewById(R.id.btn_cancel_follow).getVisibility());

		// Erin, now followed, heads the followings list, which makes three rows.
		assertEquals("[erin, carol, bob]", users(me, 2, 3));
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_cancel_follow).performClick();
		// Unfollowing erin removes her row, so the list shrinks back to two.
		await(() -> me.followingsActivity.items.size() == 2);
		assertEquals(tab.getString(R.string.cancel_follow_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("[carol, bob]", ids(me.followingsActivity));

		// With erin gone, row 1 is bob.
		UserInfoActivity bob = openRow(tab, me, 1);
		assertEquals("1 2 2", counts(bob));
		assertEquals(tab.getString(R.string.relation_both), text(bob, R.id.tv_relation));
		// Bob's broadcasts load separately from his account, hence the extra wait.
		await(() -> !bob.publishActivity.messageList.isEmpty());
		assertEquals("Hello from #Beijing#! @alice welcome aboard", ((MsgItem) bob.publishActivity.messageList.get(0)).text);
		assertEquals("[dave, alice]", users(bob, 1, 2));
		assertEquals("[dave, alice]", users(bob, 2, 2));
	}

	/** Opens the edit form from the own profile. */
	ModifyUserInfoActivity editProfile(MicroblogTab tab, UserInfoActivity me) {
		me.findViewById(R.id.btn_modify_userinfo).performClick();
		// The tab is the caller, so the form's result is routed back through it.
		return awaitStart(tab, ModifyUserInfoActivity.class);
	}

	/** The form's result goes back to the tab, which hands it on to the profile that asked for it. */
	void saved(ModifyUserInfoActivity edit) {
		// returnResult needs the result that is set on finish, and it removes the caller entry
		// recorded by awaitStart.
		await(edit::isFinishing);
		returnResult(edit);
	}

	void pickBirthday(ModifyUserInfoActivity edit, int year, int month, int day) {
		edit.birthdayEdit.performClick();
		// The picker opened by the click is the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based: 4 is May, which is why the field reads "1990年5月17日".
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This gives the date callback time to run and its toast to show.
		pause(100);
	}

	@Test
	public void genderBirthdayAndIntroductionAreKept() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		UserInfoActivity me = ownProfile(tab);
		ModifyUserInfoActivity edit = editProfile(tab, me);
		assertTrue(edit.findViewById(R.id.btn_female).isSelected());
		assertEquals("Likes tea and photos", edit.introEdit.getText().toString());
		edit.findViewById(R.id.btn_male).performClick();
		// a birthday yet to come is refused
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// January 1 of next year is always in the future.
		pickBirthday(edit, thisYear + 1, 0, 1);
		assertEquals(tab.getString(R.string.illegal_birthday_date), ShadowToast.getTextOfLatestToast());
		pickBirthday(edit, 1990, 4, 17);
		assertEquals("1990年5月17日", edit.birthdayEdit.getText().toString());
		// an introduction over 140 characters is not saved
		edit.introEdit.setText(new String(new char[141]).replace('\0', 'a'));
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals(tab.getString(R.string.microblog_input_max), ShadowToast.getTextOfLatestToast());
		// A refused save leaves the form open.
		assertFalse(edit.isFinishing());
		edit.introEdit.setText("Tea, photos and maps");
		edit.findViewById(R.id.btn_save).performClick();
		saved(edit);
		assertEquals(tab.getString(R.string.userinfo_save_success), ShadowToast.getTextOfLatestToast());

		await(() -> "Tea, photos and maps".equals(text(me, R.id.tv_desc)));
		// The age is counted from the years alone: the current year minus 1990.
		assertEquals("男 " + (thisYear - 1990) + "岁 北京", text(me, R.id.tv_profile).trim());
		ModifyUserInfoActivity again = editProfile(tab, me);
		assertTrue(again.findViewById(R.id.btn_male).isSelected());
		assertEquals("1990年5月17日", again.birthdayEdit.getText().toString());
		assertEquals("Tea, photos and maps", again.introEdit.getText().toString());
	}

	@Test
	public void aChosenPictureMovedAndCroppedBecomesTheProfilePicture() throws Exception {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		UserInfoActivity me = ownProfile(tab);
		ModifyUserInfoActivity edit = editProfile(tab, me);
		edit.findViewById(R.id.user_head).performClick();
		HeadPictureEdit head = awaitStart(edit, HeadPictureEdit.class);
		head.findViewById(R.id.from_album_btn).performClick();
		// The album button only records a content-picker intent, so the test answers it with its
		// own file.
		Intent pick = shadowOf(head).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(tab.getCacheDir(), "photo.png");
		// A 300 by 200 solid red PNG is written to the cache and returned as the picked image.
		Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		float[] fitted = new float[9];
		// The matrix is read after the image is fitted, as the baseline for the drag.
		head.pictureView.getImageMatrix().getValues(fitted);
		// dragged 40 px right and 20 px down
		long t = SystemClock.uptimeMillis();
		int[][] path = { { 100, 100 }, { 120, 110 }, { 140, 120 } };
		// The loop runs four steps, 50 ms apart: DOWN at (100,100), MOVE to (120,110), MOVE to
		// (140,120), then UP, which the min clamps to the last point. The net drag is (40,20).
		for (int i = 0; i <= path.length; i++) {
			int[] at = path[Math.min(i, path.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			head.pictureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, at[0], at[1], 0));
		}
		float[] moved = new float[9];
		head.pictureView.getImageMatrix().getValues(moved);
		// A tolerance of 0.5 px allows for rounding in the matrix.
		assertEquals(fitted[Matrix.MTRANS_X] + 40, moved[Matrix.MTRANS_X], 0.5f);
		assertEquals(fitted[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.5f);
		// confirmed, the clip under the frame is saved
		head.findViewById(R.id.confirm_btn).performClick();
		// The clip's file path comes back in the result intent under "IMGPATH".
		Bitmap clip = BitmapFactory.decodeFile(shadowOf(head).getResultIntent().getStringExtra("IMGPATH"));
		assertEquals(97, clip.getWidth());
		assertEquals(97, clip.getHeight());
		// The clip goes back to the edit form before the form is saved.
		returnResult(head);

		edit.findViewById(R.id.btn_save).performClick();
		saved(edit);
		assertEquals(tab.getString(R.string.upload_pic_ok), ShadowToast.getTextOfLatestToast());
		// the profile, loaded again, has the uploaded picture
		await(() -> me.account.faceUrl.startsWith("http://127.0.0.1:"));
		try (InputStream in = new URL(me.account.faceUrl).openStream()) {
			// The downloaded picture has the clip's width, so it is the uploaded clip.
			assertEquals(97, BitmapFactory.decodeStream(in).getWidth());
		}
	}

	@Test
	public void theFavouritesAreCountedAndListedAfterSwitchingTabs() {
		// Two favourites are kept for alice before she signs in.
		Seed.keep("alice", 1);
		Seed.keep("alice", 2);
		UserInfoActivity me = ownProfile(signIn(login(), "10001", "secret1"));
		// Tab-header tabs are found by tag: 5 is the favourites tab.
		me.tabHeader.findViewWithTag(5).performClick();
		await(() -> me.favoriteActivity.messages.size() == 2);
		// shown again after another tab, the list is loaded anew: both counted, no empty notice
		me.tabHeader.findViewWithTag(0).performClick();
		me.tabHeader.findViewWithTag(5).performClick();
		await(() -> me.favoriteActivity.messages.size() == 2);
		// After the reload, the header count must still say 2.
		assertEquals("2", text(me.tabHeader, R.id.tv_count6));
		assertEquals(View.GONE, me.favoriteActivity.findViewById(R.id.nomsg_text).getVisibility());
	}
}
