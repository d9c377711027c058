/*
 * Stacks equal-height panels inside a RelativeLayout content view that slides between showing one
 * panel and showing all of them. addPanel() places each panel below the previous one and raises
 * the height limit. adjustHeight() clamps the content height, and shiftPanels() moves each panel's
 * top margin within its own start and end offsets. open() and close() post message 100 with a step
 * of ±1000 and a step count to SlidingAnimHandler, and state 3 blocks a new slide until then.
 * contentView is found in onFinishInflate(), so panels can only be added after inflation.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.ScreenLayout;

import java.util.ArrayList;

public class SlidingPanel extends LinearLayout {

	// 1: handle shows the "up" drawable, 3: slide animation running
	int state = 2;
	View handleView = null;
	private int itemHeight = 0;
	private int minHeight = 0;
	private int maxHeight = 0;
	ViewActionListener stateListener = null;

	private HandleTouchListener touchListener = new HandleTouchListener(this);
	private GestureDetector.OnGestureListener gestureListener = new PanelFlingListener(this);

	GestureDetector touchDetector;
	private GestureDetector gestureDetector;
	Handler handler;

	private RelativeLayout contentView;
	private Context context;
	private ArrayList panels = new ArrayList(3);

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel);
		// itemHeight is read from the first SlidingPanel attribute, with 108 px as the default.
		// Both height limits start at one item, and adding panels raises the upper limit.
		itemHeight = a.getDimensionPixelSize(0, 108);
		a.recycle();
		minHeight = itemHeight;
		maxHeight = itemHeight;
		// Long press is off on both detectors. touchDetector uses the same listener that is set on
		// the handle; gestureDetector sees every touch in the panel.
		touchDetector = new GestureDetector(this.context, touchListener);
		touchDetector.setIsLongpressEnabled(false);
		gestureDetector = new GestureDetector(this.context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		// Bound to the main looper, so slide steps run on the UI thread.
		handler = new SlidingAnimHandler(this, context.getMainLooper());
	}

	final int adjustHeight(int amount) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		// A negative height (match or wrap constant) is first replaced by the measured height, so
		// the arithmetic starts from real pixels.
		if (params.height < 0) params.height = contentView.getHeight();
		final int oldHeight = params.height;
		params.height += amount;
		// For example, with 108 px items and 3 panels the limits are 108 and 324; a height of 300
		// moved by +50 ends at 324.
		if (params.height < this.minHeight) {
			params.height = this.minHeight;
		} else if (params.height > this.maxHeight) {
			params.height = this.maxHeight;
		}
		// Layout params are reapplied only when the clamped height actually changed. The method
		// returns the new height.
		if (oldHeight != params.height) contentView.setLayoutParams(params);
		return params.height;
	}

	final void shiftPanels(int amount) {
		SlidingPanelItem item;
		for (int i = 0; i < this.panels.size(); i++) {
			item = (SlidingPanelItem) this.panels.get(i);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.view.getLayoutParams();
			final int oldTopMargin = params.topMargin;
			params.topMargin += amount;
			// Each panel's top margin stays within its own startOffset..endOffset range.
			if (params.topMargin < item.startOffset) {
				params.topMargin = item.startOffset;
			} else if (params.topMargin > item.endOffset) {
				params.topMargin = item.endOffset;
			}
			if (oldTopMargin != params.topMargin) {
				// When moving up, the remaining amount shrinks for the panels after this one. For
				// example, with -50 from 0 down to -50 and 108 px items, -50 + 108 is not
				// negative, so amount becomes -50 - (-50) = 0 and later panels stay put. From -100
				// to -150, -150 + 108 = -42, so amount becomes max(-50, -42) = -42.
				if (amount < 0) {
					if (params.topMargin + itemHeight < 0) {
						amount = Math.max(amount, params.topMargin + itemHeight);
					} else {
						amount -= params.topMargin - oldTopMargin;
					}
				}
				item.view.setLayoutParams(params);
			}
		}
	}

	public void setOpenIndex(int index) {
		SlidingPanelItem item;
		// For example, index 3 with 108 px items gives offsetY -216: panel 0 starts at -216, panel
		// 1 at -108, and later panels get 0 for both offsets. An index of 1 or less gives every
		// panel 0. End offsets of the earlier panels are left as they were.
		int offsetY = -(index - 1) * itemHeight;
		for (int i = 0; i < this.panels.size(); i++) {
			item = (SlidingPanelItem) this.panels.get(i);
			if (offsetY < 0) {
				item.startOffset = offsetY;
				offsetY += itemHeight;
			} else {
				item.startOffset = item.endOffset = 0;
			}
		}
		close();
	}

	public void setHandle(View view) {
		// The old handle loses its listener and is hidden before the new one takes over. Its
		// drawable depends on whether state is 1.
		if (this.handleView != null) {
			this.handleView.setOnTouchListener(null);
			this.handleView.setVisibility(View.GONE);
		}
		view.setBackgroundResource((state == 1) ? R.drawable.dating_bar_up_selector
				: R.drawable.dating_bar_down_selector);
		view.setOnTouchListener(touchListener);
		this.handleView = view;
	}

	public void addPanel(ViewGroup view) {
		int n = this.panels.size();
		this.panels.add(new SlidingPanelItem(this, view));
		// The id equals the new panel count (1, 2, 3, …), so the next panel's BELOW rule can use
		// the previous count n as the id of the panel above it.
		view.setId(this.panels.size());
		boolean tablet = ScreenLayout.getInstance().isTablet();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, itemHeight);
		// Tablets get 10 px side margins.
		params.leftMargin = tablet ? 10 : 0;
		params.rightMargin = tablet ? 10 : 0;
		if (n > 0) {
			params.addRule(RelativeLayout.BELOW, n);
		}
		this.contentView.addView(view, params);
		maxHeight = itemHeight * this.panels.size();
	}

	public void setStateListener(ViewActionListener listener) {
		stateListener = listener;
	}

	public boolean isSliding() {
		return state == 3;
	}

	/**
	 * Opens a collapsed panel, closes an open one.
	 */
	public void toggle() {
		// 2 is the starting state. Any other state, including 3 while sliding, goes to close(),
		// which returns at once when state is 3.
		if (state == 2) {
			open();
		} else {
			close();
		}
	}

	public void open() {
		// Calls made during a slide are ignored. Opening notifies onCancel, and also onDismiss
		// when there is at most one panel.
		if (state == 3) return;
		if (stateListener != null) stateListener.onCancel(this);
		if (panels.size() <= 1 && stateListener != null) {
			stateListener.onDismiss(this);
		}
		state = 3;
		int height = itemHeight * (this.panels.size() - 1);
		// Rounds up to a whole number of 1000 px steps: three 108 px panels give height 216, so
		// maxCount is 1. Only the panels after the first count toward the height.
		int maxCount = height % 1000 == 0 ? height / 1000 : (height / 1000 + 1);
		Message message = handler.obtainMessage(100,
				1000, maxCount);
		handler.sendMessage(message);
	}

	public void close() {
		if (state == 3) return;
		// Closing notifies onPreview instead of the listener calls made on opening.
		if (stateListener != null) stateListener.onPreview(this);
		state = 3;
		int height = itemHeight * (this.panels.size() - 1);
		int maxCount = height % 1000 == 0 ? height / 1000 : (height / 1000 + 1);
		Message message = handler.obtainMessage(100,
				-1000, maxCount);
		handler.sendMessage(message);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch in the panel reaches the handle and the fling detector before normal
		// dispatch, so a fling is seen even when a child consumes the touch.
		if (this.handleView != null) {
			this.handleView.onTouchEvent(event);
		}
		this.gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = (RelativeLayout) findViewById(R.id.panel_content_view);
		// The upper limit is recomputed from the panels added so far. A handle set before
		// inflation finished also gets its listener here.
		maxHeight = itemHeight * this.panels.size();
		if (this.handleView != null) {
			this.handleView.setOnTouchListener(touchListener);
		}
	}

}
