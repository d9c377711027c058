package com.tencent.microblog.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.TestMicroblogApp;
import com.tencent.microblog.activity.AboutActivity;
import com.tencent.microblog.activity.FunctionSetActivity;
import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.activity.RealTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Screens the tabs open in side panels, signed in as alice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMicroblogApp.class, qualifiers = "w1280dp-h800dp-land", shadows = {RealTabs.Group.class,
		RealTabs.Tabs.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Children.class})
public class PanelSwitcherTest {
	// An ACTION_VIEW intent for the given URI.
	private static Intent link(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	@Test
	public void openIntentShowsTheScreenInAPanelAndGoingBackClosesIt() throws Exception {
		TestMicroblogApp.signIn("10001", "secret1");
		// setup takes the activity through create, start and resume before its panel switcher is
		// read.
		MicroblogTab tab = Robolectric.buildActivity(MicroblogTab.class).setup().get();
		PanelSwitcher panels = tab.getPanelSwitcher();
		// Opening the about link adds one PanelView, which is visible and hosts AboutActivity.
		tab.openIntent(link("microblog://t.qq.com/about"), false, false);
		assertEquals(1, panels.getChildCount());
		PanelView about = (PanelView) panels.getChildAt(0);
		assertEquals(View.VISIBLE, about.getVisibility());
		assertTrue(about.getActivity() instanceof AboutActivity);
		// a screen opened from a panel hides the ones below it
		tab.openIntent(link("microblog://t.qq.com/funsettings"), false, true);
		// The new panel is added after the first one, as child 1.
		PanelView settings = (PanelView) panels.getChildAt(1);
		assertEquals(View.GONE, about.getVisibility());
		assertTrue(settings.getActivity() instanceof FunctionSetActivity);

		// each screen's close button goes back: the one below shows again
		settings.findViewById(R.id.close_panel).performClick();
		assertEquals(1, panels.getChildCount());
		assertNull(settings.getActivity().getPanel());
		assertEquals(View.VISIBLE, about.getVisibility());
		// Closing the last panel leaves the switcher with no children and no opened panel.
		about.findViewById(R.id.close_panel).performClick();
		assertEquals(0, panels.getChildCount());
		assertFalse(panels.hasOpenedPanel());
	}
}
