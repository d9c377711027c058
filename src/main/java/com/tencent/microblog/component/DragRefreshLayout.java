/*
 * Pull-to-refresh container: a header laid out just above the top edge and a list below it. Every
 * touch passes through the gesture detector before the children; while the list is at its top, a
 * downward scroll moves header and list together, disables the list's touches and switches the
 * header state by the pulled distance. On up or cancel the list is re-enabled, an up past the
 * threshold notifies the list's listener, and both views slide back. onFinishInflate must find
 * both children before any touch or layout uses them.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.tencent.microblog.R;

/**
 * 支持下拉刷新的大布局
 * 
 */
public class DragRefreshLayout extends LinearLayout implements
		GestureDetector.OnGestureListener, Runnable {

	/** 最小捕捉滑动距离 */
	private final int minDragDistance = 2;

	/** 头部刷新部分 */
	private DragRefreshListHeader header;

	/** 大列表部分 */
	private DragRefreshListView listView;

	/** 头部刷新部分高度 */
	private int headerHeight = 0;

	/** 下拉偏移量计算 */
	private DragRefreshOffsetCalculator offsetCalculator;

	/** 手势识别 */
	private GestureDetector gestureDetector;

	/** 触发刷新的下拉高度 */
	private int refreshThreshold = 0;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public DragRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		offsetCalculator = new DragRefreshOffsetCalculator(this);
		gestureDetector = new GestureDetector(context, this);
		// The threshold is compared with the header's bottom edge, which equals the distance
		// pulled.
		refreshThreshold = (int) context.getResources().getDimension(
				R.dimen.drag_head_height);
	}

	/**
	 * 加载动画
	 * 
	 * @param view
	 * @param from
	 * @param to
	 * @param duration
	 */
	private void animateTranslate(View view, int from, int to, int duration) {
		// Moves only the drawing of the view, from y offset from to to, not its layout position.
		TranslateAnimation trans = new TranslateAnimation(0, 0, from, to);
		trans.setInterpolator(new DecelerateInterpolator());
		trans.setDuration(duration);
		view.startAnimation(trans);
	}

	/**
	 * 回复界面布局
	 */
	private void restoreLayout() {
		header.setState(DragRefreshListHeader.STATE_DEFAULT);
		// The layout request leads to onLayout putting header and list back where they started.
		this.header.requestLayout();
		// 开启动画让下拉刷新栏归位
		animateTranslate(listView, headerHeight + header.getTop(), 0, 300);
		animateTranslate(header, headerHeight + header.getTop(), 0, 300);
	}

	/**
	 * 更新刷新时间描述并重绘
	 */
	public void onRefreshComplete() {
		header.updateTimeText();
		// run is posted, so the redraw happens on a later pass of the UI thread.
		post(this);
	}

	/**
	 * 设置下拉刷新区上次刷新时间
	 * 
	 * @param t
	 */
	public void setLastRefreshTime(int t) {
		header.setLastRefreshTime(t);
	}

	/**
	 * 分发事件，用于追踪手势
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// The detector sees every event, including those the children would consume; its result is
		// not used.
		gestureDetector.onTouchEvent(e);
		if (e.getAction() == MotionEvent.ACTION_UP
				|| e.getAction() == MotionEvent.ACTION_CANCEL) {
			listView.setTouchEnabled(true);
			if (e.getAction() == MotionEvent.ACTION_UP
					&& header.getState() == DragRefreshListHeader.STATE_DRAG_TO_REFRESH) {
				listView.notifyRefresh();
			}
			// Runs on every up or cancel, even without a pull, and always returns the header to
			// the default state.
			restoreLayout();
		}
		return super.dispatchTouchEvent(e);
	}

	/**
	 * 按下事件
	 * 
	 * @param e
	 * @return
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false does not stop the detector from reporting scrolls, since
		// dispatchTouchEvent ignores its result.
		return false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 获取控件
		this.header = (DragRefreshListHeader) findViewById(R.id.drag_refresh_list_header);
		this.listView = (DragRefreshListView) findViewById(R.id.drag_refersh_list_view);
		// The list gets a back reference so its setRefreshTime can reach the header through this
		// layout.
		this.listView.setParentLayout(this);
	}

	/**
	 * 飞速拖动事件
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * 布局内容
	 *
	 * @param changed
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (this.header != null) {
			// The header sits in the band -headerHeight..0, above the visible area, and the list
			// is made taller by the same amount; super.onLayout is not called, so only these two
			// children are placed.
			this.headerHeight = header.getMeasuredHeight();
			this.header
					.layout(0, -headerHeight, header.getMeasuredWidth(), 0);
			this.listView.layout(0, 0, listView.getMeasuredWidth(),
					listView.getMeasuredHeight() + headerHeight);
		}
	}

	/**
	 * 长按事件
	 * 
	 * @param e
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * 拖动事件
	 * 
	 * @param e1
	 * @param e2
	 * @param distanceX
	 * @param distanceY
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean rc = false;
		// The detector reports previous minus current y, so after negation a positive value means
		// the finger moved down; a move from y 100 to 110 gives 10.
		distanceY = -distanceY;
		// Moves under 2 pixels in either direction are ignored.
		if (Math.abs(distanceY) < minDragDistance) {
			return rc;
		}
		// Pulling applies only when the first item is shown with its top flush at 0, or the list
		// has no children.
		if (listView.getFirstVisiblePosition() == 0
				&& (listView.getChildAt(0) == null || listView.getChildAt(0)
						.getTop() == 0)) {
			if (distanceY >= minDragDistance) {
				// A downward pull leaves the default state; an upward move in the default state
				// leaves it there, so nothing is dragged.
				if (header.getState() == DragRefreshListHeader.STATE_DEFAULT) {
					header.setState(DragRefreshListHeader.STATE_NORMAL);
				}
			}
			int state = header.getState();
			int distance = header.getBottom();
			// While pulling, the list takes no touches until ACTION_UP or ACTION_CANCEL, and it is marked
			// intercepted.
			if (state != DragRefreshListHeader.STATE_DEFAULT) {
				listView.setTouchEnabled(false);
				listView.markIntercepted();
				// The calculator gets the signed move and the current pulled distance and returns
				// the offset to apply; 0 means no movement.
				int newDistance = this.offsetCalculator.calculateScrollDelta(
						(int) distanceY, distance);
				if (newDistance != 0) {
					header.offsetTopAndBottom(newDistance);
					listView.offsetTopAndBottom(newDistance);
					if (header.getBottom() >= this.refreshThreshold) {
						// 已达到下拉刷新阀值，提示用户释放手指以刷新
						header
								.setState(DragRefreshListHeader.STATE_DRAG_TO_REFRESH);
					} else {
						// 正常状态，提示用户下拉刷新
						header.setState(DragRefreshListHeader.STATE_NORMAL);
					}
					// Despite its name this call only refreshes the time text and schedules a
					// redraw after each step.
					onRefreshComplete();
				}
				// Marks the scroll as handled once pulling has started, even when no offset was
				// applied.
				rc = true;
			}
		}
		return rc;
	}

	/**
	 * 显示按压
	 * 
	 * @param e
	 */
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * 点击事件
	 * 
	 * @param e
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 重绘界面
	 */
	@Override
	public void run() {
		// Invoked through post from onRefreshComplete.
		invalidate();
	}

}
