package com.tencent.microblog;

/**
 * The styleable arrays of the custom views' attributes (declared in res/values/attrs.xml). The
 * views read them by index: each array holds the attributes in the order given there.
 */
public final class AttrStyleables {
	/** 0 item height, 1 avatar width, 2 default avatar bitmap. */
	public static final int[] AVATAR_LIST_SCROLLER = R.styleable.AvatarListScroller;

	/** 0 border colour. */
	public static final int[] BORDER_LINEAR_LAYOUT = R.styleable.BorderLinearLayout;

	/** 0 display mode, 1 image resource. */
	public static final int[] itemWallpaper = R.styleable.ItemWallpaper;

	/** 0 maximum height. */
	public static final int[] maxHeightListView = R.styleable.MaxHeightListView;

	/** 0 item height. */
	public static final int[] slidingPanel = R.styleable.SlidingPanel;

	private AttrStyleables() {
	}
}
