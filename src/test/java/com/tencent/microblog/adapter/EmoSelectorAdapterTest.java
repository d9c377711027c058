/*
 * Signs in through TestMicroblogApp, builds the tab activity and taps its left button. It then
 * builds the compose screen from the intent the tab started and opens the emoticon grid. The grid
 * must hold one cell per emoticon text. Each cell's image resource is emo_00 plus that emoticon's
 * icon index, also when a cell view is passed back for another position. Picking a cell writes
 * that emoticon's text into the edit box.
 */
package com.tencent.microblog.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tencent.microblog.AppConst;
import com.tencent.microblog.R;
import com.tencent.microblog.TestMicroblogApp;
import com.tencent.microblog.activity.MicroblogInput;
import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.activity.RealTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The emoticon grid of the compose screen, opened from the tabs' compose button as alice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMicroblogApp.class, qualifiers = "w1280dp-h800dp-land", shadows = {RealTabs.Group.class,
		RealTabs.Tabs.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Children.class})
public class EmoSelectorAdapterTest {
	private static int imageOf(View cell) {
		// The resource id the cell's drawable was created from. A cell that is not an ImageView
		// fails the cast.
		return shadowOf(((ImageView) cell).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theGridShowsTheEmoticonsAndInsertsThePickedOnesText() throws Exception {
		TestMicroblogApp.signIn("10001", "secret1");
		MicroblogTab tab = Robolectric.buildActivity(MicroblogTab.class).setup().get();
		tab.findViewById(R.id.btn_left).performClick();
		// The compose screen is built from the intent the tab started, not launched by the tab
		// itself.
		MicroblogInput input = Robolectric.buildActivity(MicroblogInput.class, shadowOf((Activity) tab).getNextStartedActivity())
				.setup().get();
		assertFalse(input.isFinishing());

		input.findViewById(R.id.btnExpression).performClick();
		GridView grid = (GridView) input.findViewById(R.id.emo_gv);
		ListAdapter cells = grid.getAdapter();
		assertEquals(AppConst.EMOTICON_TEXTS.length, cells.getCount());
		View first = cells.getView(0, null, grid);
		// emo_00 plus the icon index means the emoticon drawables are expected to have consecutive
		// resource ids.
		assertEquals(R.drawable.emo_00 + AppConst.EMOTICON_ICONS[0], imageOf(first));
		// the grid hands a scrolled-off cell back for reuse
		View reused = cells.getView(5, first, grid);
		assertEquals(R.drawable.emo_00 + AppConst.EMOTICON_ICONS[5], imageOf(reused));

		// The edit box starts empty, so after the pick its whole text is the text at index 5.
		grid.performItemClick(reused, 5, 5);
		TextView edit = (TextView) input.findViewById(R.id.wblogEditText);
		assertEquals(AppConst.EMOTICON_TEXTS[5], edit.getText().toString());
	}
}
