/*
 * A horizontal bar of six tabs inflated from a layout, each tab with a title and a count label,
 * plus a divider view that tracks how many tabs are visible and which one is highlighted. Showing
 * and hiding tabs keeps leftIndex and rightIndex on the outermost visible tabs. Those two tabs get
 * the left-end and right-end backgrounds, and the rest use the middle one. Selecting a tab marks
 * that view and its children selected and passes the index to the divider view; each tab's index
 * is stored as its view tag.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.Utils;

/*
 * 微博Tab标题栏，支持变化的tab个数和位置
 */
public class MicroblogTabHeader extends LinearLayout {

	/**
	 * Receives the tab views, the visible column count and the highlighted index, and is updated
	 * whenever these change.
	 */
	private SpliterView spliterView;

	/*
	 * 当前高亮背景Tab
	 */
	private View currentTab;

	/*
	 * 各个标签页
	 */
	private View[] tabViews;
	private TextView[] countViews;
	private TextView[] titleViews;

	/*
	 * 左边第一个可见的tab的Index
	 */
	private int leftIndex = 0;

	/*
	 * 右边最后一个可见的tab的Index
	 */
	private int rightIndex = 5;

	/**
	 * Counts visible tabs. It begins at six and changes only when setTabVisible flips a tab
	 * between GONE and VISIBLE.
	 */
	private int visibleCount = 6;

	public MicroblogTabHeader(Context context) {
		super(context);
		initViews();
	}

	public MicroblogTabHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public int getTabCenterX(int index) {
		// Treats every tab as having tab 0's width, so the center of tab i is width*(2i+1)/2. For
		// example, width 80 and index 2 give 200.
		return tabViews[0].getWidth() * (index * 2 + 1) / 2;
	}

	public void initViews() {
		setWillNotDraw(false);
		Context context = getContext();
		// Views are inflated and looked up only on the first call. Later calls just reset the
		// first three count labels and select tab 0.
		if (tabViews == null) {
			tabViews = new View[6];
			countViews = new TextView[6];
			titleViews = new TextView[6];
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.microblog_tabheader, this, true);

			setFocusable(true);
			tabViews[0] = findViewById(R.id.tabheader1);
			tabViews[1] = findViewById(R.id.tabheader2);
			tabViews[2] = findViewById(R.id.tabheader3);
			tabViews[3] = findViewById(R.id.tabheader4);
			tabViews[4] = findViewById(R.id.tabheader5);
			tabViews[5] = findViewById(R.id.tabheader6);

			spliterView = (SpliterView) findViewById(R.id.spliters);
			spliterView.setTargetViews(tabViews);
			spliterView.setColumnCount(visibleCount);
			spliterView.setHighlightIndex(0);

			countViews[0] = (TextView) tabViews[0].findViewById(R.id.tv_count1);
			titleViews[0] = (TextView) tabViews[0].findViewById(R.id.tv_title1);

			countViews[1] = (TextView) tabViews[1].findViewById(R.id.tv_count2);
			titleViews[1] = (TextView) tabViews[1].findViewById(R.id.tv_title2);

			countViews[2] = (TextView) tabViews[2].findViewById(R.id.tv_count3);
			titleViews[2] = (TextView) tabViews[2].findViewById(R.id.tv_title3);

			countViews[3] = (TextView) tabViews[3].findViewById(R.id.tv_count4);
			titleViews[3] = (TextView) tabViews[3].findViewById(R.id.tv_title4);

			countViews[4] = (TextView) tabViews[4].findViewById(R.id.tv_count5);
			titleViews[4] = (TextView) tabViews[4].findViewById(R.id.tv_title5);

			countViews[5] = (TextView) tabViews[5].findViewById(R.id.tv_count6);
			titleViews[5] = (TextView) tabViews[5].findViewById(R.id.tv_title6);

			for (int iTab = 0; iTab < tabViews.length; iTab++) {
				tabViews[iTab].setFocusable(true);
				// The tag holds the tab index that getCurrentTab reads back.
				tabViews[iTab].setTag(iTab);
			}
		}

		countViews[0].setText(context.getString(R.string.nouse));
		countViews[1].setText(context.getString(R.string.nouse));
		countViews[2].setText(context.getString(R.string.nouse));

		// selectTab uses spliterView, so this call must come after the lookup above.
		selectTab(0);
	}

	public void setTabClickListener(int tabId, OnClickListener l) {
		tabViews[tabId].setOnClickListener(l);
	}

	public void setTabCount(int tabId, CharSequence count) {
		countViews[tabId].setText(count);
	}

	public synchronized void setTabVisible(int index, boolean visible) {

		if (visible) {
			// visibleCount grows only when the tab was GONE, so repeated calls do not count a tab
			// twice.
			if (View.GONE == tabViews[index].getVisibility()) {
				++visibleCount;
				if (null != spliterView) {
					spliterView.setColumnCount(visibleCount);
				}
			}
			tabViews[index].setVisibility(View.VISIBLE);
			// A tab at or beyond the right end becomes the new right end, and the old right end
			// gets the middle background; a tab at or before the left end is handled the same way.
			// For example, showing tab 5 while rightIndex is 4 moves the right-end style from 4 to
			// 5.
			if (index >= rightIndex) {
				tabViews[rightIndex]
						.setBackgroundResource(R.drawable.btnbar_m_selector);
				tabViews[index]
						.setBackgroundResource(R.drawable.btnbar_r_selector);
				rightIndex = index;
			} else {
				if (index <= leftIndex) {
					tabViews[leftIndex]
							.setBackgroundResource(R.drawable.btnbar_m_selector);
					tabViews[index]
							.setBackgroundResource(R.drawable.btnbar_l_selector);
					leftIndex = index;
				} else {
					tabViews[index]
							.setBackgroundResource(R.drawable.btnbar_m_selector);
				}
			}
		} else {
			if (tabViews[index].getVisibility() == View.VISIBLE) {
				--visibleCount;
				if (null != spliterView) {
					spliterView.setColumnCount(visibleCount);
				}
			}
			tabViews[index].setVisibility(View.GONE);
			// When an end tab is hidden, the index walks inward to the nearest visible tab, which
			// then takes the end background.
			if (index == rightIndex) {
				while (tabViews[rightIndex].getVisibility() == View.GONE)
					rightIndex--;
				tabViews[rightIndex]
						.setBackgroundResource(R.drawable.btnbar_r_selector);
			} else if (index == leftIndex) {
				while (tabViews[leftIndex].getVisibility() == View.GONE)
					leftIndex++;
				tabViews[leftIndex]
						.setBackgroundResource(R.drawable.btnbar_l_selector);
			}
		}

	}

	public void setMessageCount(long count) {
		// Looks up a separate tv_count view on each call. Counts of 0 or less hide it, 1 to 99
		// show '+count', and larger counts show '+N'.
		TextView mMessageCountView = (TextView) findViewById(R.id.tv_count);
		if (count <= 0) {
			mMessageCountView.setVisibility(INVISIBLE);
		} else if (count <= 99) {
			mMessageCountView.setText("+" + count);
			mMessageCountView.setVisibility(VISIBLE);
		} else {
			mMessageCountView.setText("+N");
			mMessageCountView.setVisibility(VISIBLE);
		}
	}

	public int getCurrentTab() {
		int tabIndex = -1;
		// Returns -1 when no tab is selected or the tag is not an Integer.
		if (null == currentTab)
			return tabIndex;
		Object tag = currentTab.getTag();
		if (null != tag && tag instanceof Integer) {
			tabIndex = (Integer) tag;
		}
		return tabIndex;
	}

	public void selectTab(int index) {
		// The previous tab is deselected first, so only one tab shows as selected.
		if (null != currentTab) {
			Utils.setSelectedRecursive(currentTab, false);
		}
		currentTab = tabViews[index];
		Utils.setSelectedRecursive(currentTab, true);
		spliterView.setHighlightIndex(index);
	}

	public void setTabTitle(int index, CharSequence s) {
		titleViews[index].setText(s);
	}

	/**
	 * 禁用前三个标签页
	 */
	public void disableTabs() {
		// Tabs 0 to 2 get the placeholder count text and lose their click listeners. Their
		// visibility does not change.
		final String str = getContext().getString(R.string.nouse);
		countViews[0].setText(str);
		tabViews[0].setOnClickListener(null);
		
		countViews[1].setText(str);
		tabViews[1].setOnClickListener(null);
		
		countViews[2].setText(str);
		tabViews[2].setOnClickListener(null);
	}
}
