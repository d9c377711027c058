/*
 * Computes the sizes of a content strip and two panels from the display metrics, for tablets and
 * phones in each orientation. getInstance lazily creates one instance that reads the metrics from
 * the application context. recalculateLayout derives every size from screenWidth, screenHeight and
 * landscape, and setLandscape rereads the metrics and recalculates when the orientation flag
 * changes. Callers read the results through the getters.
 */
package com.tencent.microblog.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;

/**
 * Singleton holding the screen metrics and the panel sizes derived from them
 * for tablet and phone layouts in both orientations.
 */
public class ScreenLayout {

	private static ScreenLayout instance = null;
	
	/**
	 * Subtracted from centerWidth, so it widens the center panel by 15 pixels; in landscape,
	 * gapWidth works out to exactly this offset.
	 */
	private int offset = -15;
	private int tabletSize = 80;
	private int phoneSize = 64;
	private int tabletPanelWidth = 100;
	private int phonePanelWidth = 80;
	/**
	 * The share of the space right of the content strip that goes to the right panel; phone
	 * landscape uses portraitRatio instead.
	 */
	private float landscapeRatio = 0.533333333333f;
	private float portraitRatio = 0.533333333333f;
	
	private float density = 0.0f;
	private int screenWidth = 0;
	private int screenHeight = 0;

	private boolean landscape = true;	

	private int contentWidth = 0;
	private int contentHeight = 0;
	
	private int rightWidth = 0;
	private int centerWidth = 0;
	private int splitX = contentWidth + rightWidth;
	private int gapWidth = 0;
	
	private int sideOffset = 0;
	
	private ScreenLayout() {
		this.loadMetrics(MicroblogApp.getContext());
	}
	
	public static ScreenLayout getInstance() {
		if (instance == null) {
			instance = new ScreenLayout();
		}
		return instance;
	}
	
	/**
	 * Reads the display metrics, derives the orientation from them and
	 * recalculates the layout.
	 */
	private void loadMetrics(Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.density = metrics.density;
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		
		this.landscape = (this.screenWidth > this.screenHeight);
		this.recalculateLayout();
	}
	
	/**
	 * Tablet landscape at 1280×800: contentWidth 80, panel 1200, rightWidth (int)(1200×ratio) =
	 * 640, centerWidth 560 then 575, splitX 720, gapWidth 1280−720−575 = −15. Phone portrait at
	 * 480×800: contentWidth 480, contentHeight 64, centerWidth 400 then 415, splitX 480, gapWidth
	 * −415.
	 */
	private void recalculateLayout() {
		if (isTablet()) {
			if (landscape) {
				this.contentWidth = tabletSize;
				this.contentHeight = this.screenHeight;
				
				int panelWidth = this.screenWidth - this.contentWidth;
				this.rightWidth = (int) (panelWidth * landscapeRatio);
				this.centerWidth = panelWidth - this.rightWidth;
				
				this.splitX = contentWidth + rightWidth;
				
				this.sideOffset = 0;
			} else {// portrait
				this.contentWidth = this.screenWidth ;
				this.contentHeight = tabletSize;
				
				this.rightWidth = this.screenWidth;
				this.centerWidth = this.rightWidth - tabletPanelWidth;
				this.splitX = this.screenWidth;
				
				this.sideOffset = tabletSize;
			}
		} else {//phone
			if (landscape) {
				this.contentWidth = phoneSize;
				this.contentHeight = this.screenHeight;
				
				int panelWidth = this.screenWidth - this.contentWidth;
				this.rightWidth = (int) (panelWidth * portraitRatio);
				this.centerWidth = panelWidth - this.rightWidth;
				
				this.splitX = contentWidth + rightWidth;
				
				this.sideOffset = 0;
			} else {// portrait
				this.contentWidth = this.screenWidth ;
				this.contentHeight = phoneSize;
				
				this.rightWidth = this.screenWidth;
				this.centerWidth = this.rightWidth - phonePanelWidth;
				this.splitX = this.screenWidth;
				
				this.sideOffset = phoneSize;
			}
		}
		this.centerWidth = this.centerWidth - this.offset;
		this.gapWidth = this.screenWidth - this.splitX - this.centerWidth;
	}
	
	/**
	 * The theme is chosen by isTablet, so it depends on the metrics last loaded.
	 */
	public void applyTheme(Context context, boolean transparent) {
		if (isTablet()) {
			context.setTheme(transparent ? R.style.Weibo_Theme_Default_Translucent : 
				R.style.Weibo_Theme_Default);
		} else {
			context.setTheme(transparent ? R.style.Weibo_Theme_SmallScerrn_Translucent : 
				R.style.Weibo_Theme_SmallScerrn);
		}
	}
	
	/**
	 * The landscape flag comes from the argument, not from comparing width with height, and
	 * nothing is recalculated when the flag already matches.
	 */
	public void setLandscape(boolean landscape) {
		if (this.landscape != landscape) {
			this.landscape = landscape;
			final DisplayMetrics metrics = MicroblogApp.getContext().getResources().getDisplayMetrics();
			this.density = metrics.density;
			this.screenWidth = metrics.widthPixels;
			this.screenHeight = metrics.heightPixels;
			
			this.recalculateLayout();
		}
	}
	
	/**
	 * The threshold is in raw pixels on the shorter side: 800×1280 counts as a tablet, 480×800
	 * does not.
	 */
	public boolean isTablet() {
		return Math.min(this.screenWidth, this.screenHeight) > 600;
	}
	
	public boolean isLandscape() {
		return this.landscape;
	}

	public int getContentWidth() {
		return contentWidth;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public int getCenterWidth() {
		return centerWidth;
	}

	public int getSplitX() {
		return splitX;
	}

	public int getGapWidth() {
		return gapWidth;
	}

	public int getSideOffset() {
		return sideOffset;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}
}
