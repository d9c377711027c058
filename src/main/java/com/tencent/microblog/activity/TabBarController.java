/*
 * Keeps two copies of the main tab bar and attaches the one that suits the orientation. Index 0
 * comes from the activity layout and sits beside the content in landscape. Index 1 is inflated
 * from tabbar_horizontal and sits above the content in portrait. attachTab must run first, since
 * it binds both bars and sets the layout helper that later calls read. Counts, badges, avatars,
 * verify icons and selection are written to both bars, so the bar shown after a rotation already
 * has current state.
 */
package com.tencent.microblog.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;
import com.tencent.microblog.view.PanelSwitcher;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;

public class TabBarController {
	/**
	 * 0 while the landscape bar is attached and 1 for portrait; it is also the first index into
	 * every per-bar array.
	 */
	private int selectedIndex;

	private ScreenLayout panelHelper;

	private TabHost tabHost;

	private FrameLayout tabContent;

	private PanelSwitcher panelSwitcher;

	private RelativeLayout tabLayout;

	private ImageView[] slideTabs;

	/**
	 * Per-bar tab containers in fixed slots home, at, msg, hall and search; setSelectedTab marks
	 * one of them.
	 */
	private View[][] tabViews;

	/**
	 * Badge text views indexed [bar][TabType.getIndex()]; wordTexts uses the same layout for the
	 * tab labels.
	 */
	private TextView[][] countTexts;

	private LinearLayout[] tabBars;

	private ImageView[] avatars;

	private ImageView[] verifyIcons;

	private Button[][] tabButtons;

	private TextView[][] wordTexts;

	private ImageView[] leftButtons;

	private ImageView[] rightButtons;

	private ImageView[] refreshButtons;

	private ImageView[] resetWallpaperButtons;

	public TabBarController() {
		selectedIndex = 0;
		panelHelper = null;
		tabHost = null;
		tabContent = null;
		panelSwitcher = null;
		tabLayout = null;
		slideTabs = new ImageView[2];
		tabViews = new View[2][5];
		countTexts = new TextView[2][5];
		tabBars = new LinearLayout[2];
		avatars = new ImageView[2];
		verifyIcons = new ImageView[2];
		tabButtons = new Button[2][5];
		wordTexts = new TextView[2][5];
		leftButtons = new ImageView[2];
		rightButtons = new ImageView[2];
		refreshButtons = new ImageView[2];
		resetWallpaperButtons = new ImageView[2];
	}

	/**
	 * Skips a view that was not found or not yet bound.
	 */
	private void setImageResourceSafe(ImageView imageview, int resId) {
		if (imageview != null)
			imageview.setImageResource(resId);
	}

	private void setImageBitmapSafe(ImageView imageview, Bitmap bitmap) {
		if (imageview != null)
			imageview.setImageBitmap(bitmap);
	}

	/**
	 * Shows the badge for one tab (VISIBLE, 0) or removes it (GONE, 8); a tab whose badge view is
	 * missing is skipped.
	 */
	private void setTabBadgeVisible(MicroblogTab.TabType index,
			boolean visibility, TextView atextviews[]) {
		if (atextviews[index.getIndex()] != null) {
			if (visibility)
				atextviews[index.getIndex()].setVisibility(0);
			else
				atextviews[index.getIndex()].setVisibility(8);
		}
	}

	/**
	 * With a tab, that tab's label becomes the only visible one; with null, all labels are hidden.
	 * Hidden labels use INVISIBLE (4), which keeps their space. On tablets nothing is hidden, so
	 * only the chosen label changes. The guard skips a tab whose label view is missing.
	 */
	private void updateTabWordVisibility(MicroblogTab.TabType index,
			TextView atextviews[]) {
		if (index == null || atextviews[index.getIndex()] != null) {
			int len = atextviews.length;
			int a;
			TextView textview;
			for (a = 0; a < len; a++) {
				textview = atextviews[a];
				if (textview != null && !panelHelper.isTablet())
					textview.setVisibility(4);
			}

			if (index != null)
				atextviews[index.getIndex()].setVisibility(0);
		}
	}

	/**
	 * Returns the slide tab of the attached bar, so the result changes after a rotation.
	 */
	public ImageView getSlideTab() {
		return slideTabs[selectedIndex];
	}

	public void setAvatarResource(int resId) {
		setImageResourceSafe(avatars[0], resId);
		setImageResourceSafe(avatars[1], resId);
	}

	/**
	 * Looks up one bar's views by id, stores them at index i (0 or 1) and routes their clicks to
	 * the tab activity. The avatar, the five tab buttons and the left, right, refresh and
	 * wallpaper buttons are dereferenced here, so the layout must contain them; the other views
	 * may be missing.
	 */
	private void bindTabBar(MicroblogTab microblogTab,
			View tabbar, int i) {
		avatars[i] = (ImageView) tabbar.findViewById(R.id.sb_selfimage);
		avatars[i].setOnClickListener(microblogTab);

		verifyIcons[i] = (ImageView) tabbar.findViewById(R.id.verity_icon);

		slideTabs[i] = (ImageView) tabbar.findViewById(R.id.slide_tabbar);

		tabViews[i][0] = tabbar.findViewById(R.id.tab_home);

		tabViews[i][1] = tabbar.findViewById(R.id.tab_at);

		tabViews[i][2] = tabbar.findViewById(R.id.tab_msg);

		tabViews[i][3] = tabbar.findViewById(R.id.tab_hall);
		tabViews[i][4] = tabbar.findViewById(R.id.tab_search);

		tabButtons[i][0] = (Button) tabbar.findViewById(R.id.tab_home_btn);
		tabButtons[i][0].setOnClickListener(microblogTab);

		tabButtons[i][1] = (Button) tabbar.findViewById(R.id.tab_at_btn);
		tabButtons[i][1].setOnClickListener(microblogTab);

		tabButtons[i][2] = (Button) tabbar.findViewById(R.id.tab_msg_btn);
		tabButtons[i][2].setOnClickListener(microblogTab);

		tabButtons[i][3] = (Button) tabbar.findViewById(R.id.tab_hall_btn);
		tabButtons[i][3].setOnClickListener(microblogTab);

		tabButtons[i][4] = (Button) tabbar.findViewById(R.id.tab_search_btn);
		tabButtons[i][4].setOnClickListener(microblogTab);

		countTexts[i][MicroblogTab.TabType.HOME.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_home);
		countTexts[i][MicroblogTab.TabType.ATME.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_at);
		countTexts[i][MicroblogTab.TabType.PRIVATE_MSG.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_msg);
		countTexts[i][MicroblogTab.TabType.HALL.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_hall);
		countTexts[i][MicroblogTab.TabType.SEARCH.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_search);

		wordTexts[i][MicroblogTab.TabType.HOME.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_home_word);
		wordTexts[i][MicroblogTab.TabType.ATME.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_at_word);
		wordTexts[i][MicroblogTab.TabType.PRIVATE_MSG.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_msg_word);
		wordTexts[i][MicroblogTab.TabType.HALL.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_hall_word);
		wordTexts[i][MicroblogTab.TabType.SEARCH.getIndex()] = (TextView) tabbar.findViewById(R.id.txt_search_word);

		leftButtons[i] = (ImageView) tabbar.findViewById(R.id.btn_left);
		leftButtons[i].setOnClickListener(microblogTab);

		rightButtons[i] = (ImageView) tabbar.findViewById(R.id.btn_right);
		rightButtons[i].setOnClickListener(microblogTab);

		refreshButtons[i] = (ImageView) tabbar.findViewById(R.id.btn_refresh);
		refreshButtons[i].setOnClickListener(microblogTab);

		resetWallpaperButtons[i] = (ImageView) tabbar.findViewById(R.id.btn_reset_wallpaper);
		resetWallpaperButtons[i].setOnClickListener(microblogTab);
	}

	public View[] getTabViews() {
		return tabViews[selectedIndex];
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Null hides every label, and indices of 5 or more are ignored; slot 0 being null is taken to
	 * mean that bar has no labels.
	 */
	public void showTabIndicator(MicroblogTab.TabType tabtype) {
		if (tabtype == null || tabtype.getIndex() < 5) {
			if (wordTexts[0][0] != null)
				updateTabWordVisibility(tabtype, wordTexts[0]);
			if (wordTexts[1][0] != null)
				updateTabWordVisibility(tabtype, wordTexts[1]);
		}
	}

	/**
	 * Writes the count to both bars, and anything over 99 shows the tabMsgMaxCount string, so 42
	 * shows "42" and 120 shows that string. Indices of 5 or more are ignored.
	 */
	public void setTabCount(MicroblogTab.TabType tabtype, int i) {
		if (tabtype.getIndex() < 5) {
			String s = (new StringBuilder()).append(i).toString();
			if (i > 99)
				s = MicroblogApp.getInstance().getString(R.string.tabMsgMaxCount);
			TextView textView = countTexts[0][tabtype.getIndex()];
			if (textView != null)
				textView.setText(s);
			textView = countTexts[1][tabtype.getIndex()];
			if (textView != null)
				textView.setText(s);
		}
	}

	/**
	 * Applies to both bars; a bar whose first badge slot is null is skipped.
	 */
	public void setTabBadgeVisibility(MicroblogTab.TabType index,
			boolean visibility) {
		if (index.getIndex() < 5) {
			if (countTexts[0][0] != null)
				setTabBadgeVisible(index, visibility, countTexts[0]);

			if (countTexts[1][0] != null)
				setTabBadgeVisible(index, visibility, countTexts[1]);

		}
	}

	public void setVerifyIconVisibility(int visibility) {
		if (verifyIcons[0] != null)
			verifyIcons[0].setVisibility(visibility);
		if (verifyIcons[1] != null)
			verifyIcons[1].setVisibility(visibility);
	}

	/**
	 * Bar 1 is inflated without a parent and is added only by switchTabBarLayout. Both bars are
	 * bound before one is attached, and updateLayoutWidths then reads the selectedIndex that the
	 * switch sets.
	 */
	public void attachTab(MicroblogTab microblogTab1) {
		panelHelper = ScreenLayout.getInstance();
		tabHost = microblogTab1.getTabHost();
		panelSwitcher = (PanelSwitcher) microblogTab1.findViewById(R.id.panels);

		tabLayout = (RelativeLayout) microblogTab1.findViewById(R.id.tab_layout);
		tabContent = (FrameLayout) microblogTab1.findViewById(android.R.id.tabcontent);
		tabBars[0] = (LinearLayout) microblogTab1.findViewById(R.id.tabbar);
		bindTabBar(microblogTab1, tabBars[0], 0);
		LayoutInflater layoutinflater = LayoutInflater.from(microblogTab1);
		tabBars[1] = (LinearLayout) layoutinflater.inflate(R.layout.tabbar_horizontal, null);
		bindTabBar(microblogTab1, tabBars[1], 1);
		switchTabBarLayout();
		updateLayoutWidths();
	}

	/**
	 * Sizes the attached bar to the content width and the tab host to the split position. It also
	 * sets the panel switcher's gap, side offset and center width, all taken from ScreenLayout, on
	 * the existing LayoutParams objects.
	 */
	private void updateLayoutWidths() {
		((android.widget.RelativeLayout.LayoutParams) tabBars[selectedIndex].getLayoutParams()).width = panelHelper.getContentWidth();
		((android.widget.RelativeLayout.LayoutParams) tabHost.getLayoutParams()).width = panelHelper.getSplitX();
		android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) panelSwitcher.getLayoutParams();
		layoutparams.leftMargin = panelHelper.getGapWidth();
		layoutparams.topMargin = panelHelper.getSideOffset();
		layoutparams.width = panelHelper.getCenterWidth();
	}

	/**
	 * Loads the avatar into both bars, falling back to the small default head when a load returns
	 * null. The result is true only when the second load, for bar 1, returned a bitmap.
	 */
	public boolean loadAvatar(String avatarUrl, float roundSize, int bgColor) {
		boolean flag = false;

		Bitmap bitmap = ImageLoader.loadBitmap(avatars[0], avatarUrl,roundSize, bgColor);
		if (bitmap == null)
			setImageResourceSafe(avatars[0], R.drawable.wb_head_default_small);
		else// 如果效果如意，就在窗口显示出来
			setImageBitmapSafe(avatars[0], bitmap);
		bitmap = ImageLoader.loadBitmap(avatars[1], avatarUrl, roundSize, bgColor);
		if (bitmap == null)
			setImageResourceSafe(avatars[1], R.drawable.wb_head_default_small);
		else
			setImageBitmapSafe(avatars[1], bitmap);
		if (bitmap != null)
			flag = true;
		return flag;
	}

	/**
	 * In landscape the content is placed right of the tab bar (rule 1 is RIGHT_OF) and the below
	 * rule is cleared with 0. In portrait it goes below the bar (rule 3 is BELOW) and right-of is
	 * cleared. Both bars are removed before one is added back, because addView throws if the child
	 * already has a parent and this method runs on every rotation.
	 */
	private void switchTabBarLayout() {
		if (panelHelper.isLandscape()) {
			RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) tabContent.getLayoutParams();
			
			layoutparams.addRule(1, R.id.tabbar);
			
			layoutparams.addRule(3, 0);
			
			tabLayout.removeView(tabBars[1]);
			
			tabLayout.removeView(tabBars[0]);
			
			tabLayout.addView(tabBars[0]);
			selectedIndex = 0;
		} else {
			RelativeLayout.LayoutParams layoutparams1 = (android.widget.RelativeLayout.LayoutParams) tabContent.getLayoutParams();
			
			layoutparams1.addRule(1, 0);
			layoutparams1.addRule(3, R.id.tabbar);
			
			tabLayout.removeView(tabBars[0]);
			
			tabLayout.removeView(tabBars[1]);
			
			tabLayout.addView(tabBars[1]);
			selectedIndex = 1;
		}
	}

	/**
	 * orientation 2 is Configuration.ORIENTATION_LANDSCAPE; the helper is updated first because
	 * both layout steps read it.
	 */
	public void onConfigurationChanged(Configuration configuration) {
		panelHelper.setLandscape(configuration.orientation == 2);
		switchTabBarLayout();
		updateLayoutWidths();
		loadSelfAvatar();
	}

	/**
	 * Reloads the account's avatar at size 160 with round size 5.0 and a fixed background colour.
	 * Nothing happens without an account, or when Utils.isNonCommonUri rejects the face URL.
	 */
	private void loadSelfAvatar() {
		MicroblogApp app = MicroblogApp.getInstance();
		MicroblogAccount microblogAccount = app.getAccountManager().getAccount();
		if (microblogAccount != null) {
			String s = microblogAccount.faceUrl;
			if (Utils.isNonCommonUri(s)) {
				s = Utils.appendImageSize(160, s);
				loadAvatar(s, 5.0F, 0xff84accb);
			}
		}
	}

	/**
	 * Marks the given index selected in both bars and clears the rest; an index outside 0 to 4
	 * clears them all.
	 */
	public void setSelectedTab(int index) {
		int len = tabViews[0].length;
		for (int i = 0; i < len; i++) {
			if (tabViews[0][i] != null) {
				if (i == index) {
					tabViews[0][i].setSelected(true);
				}else
					tabViews[0][i].setSelected(false);
			}
			if (tabViews[1][i] != null) {
				if (i == index)
					tabViews[1][i].setSelected(true);
				else
					tabViews[1][i].setSelected(false);
			}
		}
	}
}
