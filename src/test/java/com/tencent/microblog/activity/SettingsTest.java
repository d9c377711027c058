/*
 * Checks the settings tab and the panels it opens, signed in as account 10001. choose opens the
 * tab from the right title button and taps a row of one of its lists; topPanel then gives the
 * panel that opened. Each settings test closes its panel, chooses the same row again and reads the
 * new panel, so choices must survive in storage rather than in the old panel. checked and text
 * read widgets from either a panel or a dialog. The update test follows the check to its dialog,
 * then fetches the offered package over HTTP and compares it byte for byte with the file under
 * stubs/server.
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings tab and the panels it opens, signed in as alice. */
public class SettingsTest extends ScreenTest {
	/** Opens the settings tab and taps a row of one of its lists. */
	static MicroblogSettingActivity choose(MicroblogTab tab, int list, int position) {
		tab.findViewById(R.id.btn_right).performClick();
		MicroblogSettingActivity settings = (MicroblogSettingActivity) tab.getCurrentActivity();
		ListView lv = (ListView) settings.findViewById(list);
		// The row index is passed as both the position and the row id. The view is whatever child
		// the list holds at that index.
		lv.performItemClick(lv.getChildAt(position), position, position);
		return settings;
	}

	/**
	 * Fails with a ClassCastException if id is not a checkable button.
	 */
	static boolean checked(BaseActivity panel, int id) {
		return ((CompoundButton) panel.findViewById(id)).isChecked();
	}

	static String text(Object screen, int id) {
		// AlertDialog and BaseActivity share no type with findViewById, hence the two casts. A
		// view that is not a TextView fails the cast.
		TextView view = (TextView) (screen instanceof AlertDialog ? ((AlertDialog) screen).findViewById(id)
				: ((BaseActivity) screen).findViewById(id));
		return view.getText().toString();
	}

	@Test
	public void functionSettingsAreKept() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		// Row 0 of the first list opens function settings. These start with auto update and its
		// tone on, and automatic upload quality.
		choose(tab, R.id.lv_first, 0);
		BaseActivity panel = topPanel(tab);
		assertTrue(checked(panel, R.id.auto_update_checkbox) && checked(panel, R.id.update_tone_checkbox));
		assertTrue(checked(panel, R.id.upload_auto_radio));
		// The tone is turned off while auto update is still on. Once auto update is off, the tone
		// row is no longer clickable, as the reopened panel shows.
		panel.findViewById(R.id.update_tone_set).performClick();
		panel.findViewById(R.id.auto_update_set).performClick();
		panel.findViewById(R.id.upload_low).performClick();
		panel.findViewById(R.id.close_panel).performClick();
		assertFalse(tab.getPanelSwitcher().hasOpenedPanel());

		choose(tab, R.id.lv_first, 0);
		BaseActivity again = topPanel(tab);
		// A different panel instance, so the reads below come from stored settings and not the old
		// panel's widgets.
		assertNotSame(panel, again);
		assertFalse(checked(again, R.id.auto_update_checkbox));
		assertFalse(checked(again, R.id.update_tone_checkbox));
		// the tone can be changed only while auto refresh is on
		assertFalse(again.findViewById(R.id.update_tone_set).isClickable());
		assertTrue(checked(again, R.id.upload_low_radio) && !checked(again, R.id.upload_auto_radio));
	}

	@Test
	public void browseSettingsAreKept() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		MicroblogSettingActivity settings = choose(tab, R.id.lv_first, 1);
		BaseActivity panel = topPanel(tab);
		// Size button 22 makes the preview measure 28 in getTextSize's pixels. The 200 ms pause
		// lets both changes reach the preview and the requested orientation.
		panel.findViewById(R.id.textsize_22).performClick();
		panel.findViewById(R.id.portrait_orientation).performClick();
		pause(200);
		assertEquals(28f, ((TextView) panel.findViewById(R.id.preview_content)).getTextSize(), 0f);
		// every screen turns to the chosen orientation
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
		panel.findViewById(R.id.close_panel).performClick();

		choose(tab, R.id.lv_first, 1);
		BaseActivity again = topPanel(tab);
		assertEquals(28f, ((TextView) again.findViewById(R.id.preview_content)).getTextSize(), 0f);
		// Only button 22 is selected after reopening, so the size is restored as a single choice.
		assertTrue(again.findViewById(R.id.textsize_22).isSelected() && !again.findViewById(R.id.textsize_23).isSelected());
		assertTrue(checked(again, R.id.portrait_radio) && !checked(again, R.id.follow_system_radio));
	}

	@Test
	public void about() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		// Row 4 of the second list opens the about panel. Its version line is the about_version
		// format filled with 0235.
		choose(tab, R.id.lv_second, 4);
		BaseActivity about = topPanel(tab);
		assertTrue(about instanceof AboutActivity);
		assertEquals(String.format(tab.getString(R.string.about_version), "0235"), text(about, R.id.about_version));
		about.findViewById(R.id.close_panel).performClick();
		assertFalse(tab.getPanelSwitcher().hasOpenedPanel());
	}

	@Test
	public void checkForUpdateShowsTheNewerVersionAndDownloadsIt() throws Exception {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		// the check made at the start finds the update too; it is put off
		awaitStart(tab, UpdateActivity.class);
		// Putting off the start-up dialog leaves only the one that the manual check opens, and
		// that is the one getLatestAlertDialog returns below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Row 3 of the second list runs the update check, which starts UpdateActivity again.
		choose(tab, R.id.lv_second, 3);
		UpdateActivity update = awaitStart(tab, UpdateActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Only the ends are compared, because each line carries a label before its value.
		assertTrue(text(dialog, R.id.update_version).endsWith("1.2.0"));
		assertTrue(text(dialog, R.id.update_name).endsWith("MicroBlog_1.2.0.apk"));
		assertTrue(text(dialog, R.id.update_size).endsWith("2100 kb"));
		// the upgrade button opens the package's URL, which downloads it
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The pause gives the button's handler time to start the view intent before it is read.
		pause(100);
		Intent view = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The intent's data URL is fetched, and it must answer 200 with exactly the bytes of the
		// package file on disk.
		HttpURLConnection download = (HttpURLConnection) new URL(view.getDataString()).openConnection();
		assertEquals(200, download.getResponseCode());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/update/MicroBlog_1.2.0.apk")),
				download.getInputStream().readAllBytes());
	}
}
