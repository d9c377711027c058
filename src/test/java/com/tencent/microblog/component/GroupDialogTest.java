/*
 * Opens GroupDialog over a bare activity once alice's friend groups have loaded, then checks its
 * rows. It also checks that clicking a row hands the listener that group's id and name and closes
 * the dialog. The rows are read straight from the dialog's ListView, which Robolectric lays out
 * only after populateItems.
 */
package com.tencent.microblog.component;

import static com.tencent.microblog.TestMicroblogApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.TestMicroblogApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The friend-group chooser over alice's groups from the stand-in server (stubs/server/data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMicroblogApp.class)
public class GroupDialogTest {
	/**
	 * Reads the group name shown in the given row of the laid-out list, counting child views from
	 * 0.
	 */
	private static String text(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.groupName)).getText().toString();
	}

	@Test
	public void listsTheGroupsAndReportsThePickedOne() throws Exception {
		TestMicroblogApp.signIn("10001", "secret1");
		final MicroblogApp app = MicroblogApp.getInstance();
		// Waits for alice's groups to arrive from the server before the dialog is opened.
		await(() -> app.getAccountManager().getUserGroups() != null);

		final List<Object> picked = new ArrayList<Object>();
		GroupDialog dialog = new GroupDialog(Robolectric.setupActivity(Activity.class), R.style.groupdialog);
		// The listener gets a group id and the group; the test records the id and then its
		// groupName.
		dialog.setGroupListener((id, group) -> picked.addAll(Arrays.asList(id, group.groupName)));
		dialog.show();
		// The dialog's list is the first child of its content frame.
		ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric lays out no list rows until populateItems, so getChildCount and getChildAt
		// would find nothing before this call.
		shadowOf(list).populateItems();
		// The first row is the all-groups entry, followed by alice's two groups.
		assertEquals(3, list.getChildCount());
		assertEquals(app.getString(R.string.all), text(list, 0));
		assertEquals("同事", text(list, 1));
		assertEquals("朋友", text(list, 2));
		// Clicking row 2 reports id 2 with that row's group and dismisses the dialog.
		shadowOf(list).performItemClick(2);
		assertEquals(Arrays.asList((Object) 2L, "朋友"), picked);
		assertFalse(dialog.isShowing());
	}
}
