/*
 * Header for pull-to-refresh with an arrow, a state text, a last-refresh time and a status bar.
 * setState switches between the default, pulling and release-to-refresh states, rotating the arrow
 * only when its direction has to change, which isArrowUp tracks. Views are looked up in
 * onFinishInflate, so setState and the time methods need inflation done first.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.Utils;

/**
 * 下拉刷新 HeadView 实体类,包括视图更新风格 数据
 * 
 */

public class DragRefreshListHeader extends RelativeLayout {

	/** 普通状态 即向下拉的状态 */
	public static final int STATE_NORMAL = 2;

	/** 释放刷新状态 即超过下拉阀值的状态 */
	public static final int STATE_DRAG_TO_REFRESH = 3;

	/** 恢复成 未被拖动时 形态的状态 */
	public static final int STATE_DEFAULT = 1;

	/** 箭头向上旋转的动画 */
	private RotateAnimation rotateUp;

	/** 箭头转回的动画 */
	private RotateAnimation rotateDown;

	/** 箭头图标 */
	private ImageView arrowImage;

	/** 状态描述文字 */
	private TextView stateText;

	/** 刷新时间描述文字 */
	private TextView timeText;

	/** 状态条 充当箭头的状态背景 */
	private LinearLayout statusBar;

	/** 当前状态 */
	private int state = 1;

	/** 箭头是否处于初始方向 */
	private boolean isArrowUp = true;

	/** 上次刷新时间 */
	private int lastRefreshTime = 0;

	private Context context;

	/**
	 * 设置 上次刷新时间 的描述
	 */
	public void updateTimeText() {
		// A time of 0 or less hides the text; Utils.formatRelativeTime turns the value into text
		// after the label.
		if (lastRefreshTime > 0) {
			timeText.setText(context.getString(R.string.refresh_last_time) + Utils.formatRelativeTime(context, (long) lastRefreshTime));
			timeText.setVisibility(VISIBLE);
		} else {
			timeText.setText("");
			timeText.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * 设置 上次刷新时间 的描述
	 */
	public void setLastRefreshTime(int aLastRefreshTime) {
		// Negative values are ignored and leave the old time in place.
		if (aLastRefreshTime >= 0) {
			lastRefreshTime = aLastRefreshTime;
			updateTimeText();
		}
	}

	/**
	 * 获取当前状态
	 * 
	 * @return
	 */
	public int getState() {
		return state;
	}

	/**
	 * 设置当前状态 同时更新UI
	 * 
	 * @param newState
	 */
	public void setState(int newState) {
		// Repeating the current state does nothing, so the arrow animation is not replayed.
		if (this.state == newState) {
			return;
		}
		switch (newState) {
		case STATE_DRAG_TO_REFRESH:
			arrowImage.setVisibility(VISIBLE);
			arrowImage.clearAnimation();
			// The arrow rotates only from its initial direction, so dragging back and forth does
			// not stack rotations.
			if (isArrowUp) {
				arrowImage.startAnimation(rotateUp);
				isArrowUp = false;
			}
			stateText.setText(R.string.release_to_refresh);
			break;

		case STATE_NORMAL:
		case STATE_DEFAULT:
			// The status bar is hidden in the default state and shown while pulling.
			statusBar.setVisibility(newState == STATE_DEFAULT ? INVISIBLE
					: VISIBLE);
			arrowImage.setVisibility(VISIBLE);
			arrowImage.clearAnimation();
			if (!isArrowUp) {
				arrowImage.startAnimation(rotateDown);
				isArrowUp = true;
			}
			stateText.setText(R.string.drag_to_refresh);
			break;
		default:
			// An unknown state returns before state is updated.
			return;
		}
		state = newState;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public DragRefreshListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Turns the arrow 180 degrees about its centre in 180 ms; fillAfter keeps it turned, and
		// rotateDown reverses it.
		rotateUp = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(180);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(180);
		rotateDown.setFillAfter(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 获取控件
		arrowImage = (ImageView) findViewById(R.id.refresh_image);
		statusBar = (LinearLayout) findViewById(R.id.status_bar);
		stateText = (TextView) findViewById(R.id.list_head_state);
		timeText = (TextView) findViewById(R.id.refresh_updated_time);

		// 设置头部
		setState(STATE_NORMAL);
		setState(STATE_DEFAULT);
	}

}
