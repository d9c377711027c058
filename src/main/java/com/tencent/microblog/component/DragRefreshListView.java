/*
 * ListView whose touch handling its DragRefreshLayout parent can switch off while the header is
 * being pulled. It also carries the listener told to refresh, an intercepted flag and a parent
 * reference that routes refresh times to the header.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragRefreshListView extends ListView {

	/** 下拉刷新状态监听器 */
	private PanelStateListener refreshListener;

	/** 当前页是否允许使用手势 */
	private boolean touchEnabled = true;

	/** 是否拦截 触摸事件 */
	private boolean isIntercepted = false;

	/** 父容器 */
	private DragRefreshLayout parentLayout = null;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public DragRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 提示下拉刷新状态发生改变
	 */
	public void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onStateChanged();
		}
	}
	
	/**
	 * 设置刷新时间
	 * @param t
	 */
	public void setRefreshTime(int t) {
		// Negative times are ignored, and nothing happens before setParentLayout.
		if (parentLayout != null && t >= 0)
		parentLayout.setLastRefreshTime(t);
	}

	/**
	 * 设置父容器
	 * @param parentLayout
	 */
	public void setParentLayout(DragRefreshLayout parentLayout) {
		this.parentLayout = parentLayout;
	}
	
	/**
	 * 设置下拉刷新监听器
	 * 
	 * @param refreshListener
	 */
	public void setRefreshListener(PanelStateListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 设置是否启用触摸事件
	 * 
	 * @param touchEnabled
	 */
	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	/**
	 * 拦截事件
	 */
	public void markIntercepted() {
		this.isIntercepted = true;
	}

	/**
	 * 消耗事件 并重设标志位
	 */
	public boolean consumeIntercepted() {
		// Reads the flag and clears it, so each mark is reported at most once.
		boolean tmp = this.isIntercepted;
		isIntercepted = false;
		return tmp;
	}

	/**
	 * 触摸事件处理
	 * 
	 * @param ev
	 * @return
	 */

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean rc = false;
		// An up event always reaches the list, even when touches are disabled, so it can finish
		// its own press or scroll.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			rc = super.dispatchTouchEvent(ev);
		} else if (touchEnabled) {
			rc = super.dispatchTouchEvent(ev);
			// Any event passed through normally clears the intercepted mark.
			isIntercepted = false;
		} else {
			// While disabled the list never sees the event and dispatch returns false.
			rc = touchEnabled;
		}
		return rc;
	}
	
}
