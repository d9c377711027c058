/*
 * A ListView with a rounded bottom. The background is a solid drawable with 13px bottom corners,
 * and the children are drawn through a clip path of the same shape. The clip path is rebuilt on
 * each size change and exists only after the first onSizeChanged.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tencent.microblog.R;

public class RoundListView extends ListView {

	private Path clipPath;

	private Context context;

	public RoundListView(Context context) {
		super(context);
		this.context = context;
		setupBackground();
	}

	public RoundListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupBackground();
	}

	// 设置窗口背景的圆角包边效果。
	private void setupBackground() {
		// 背景颜色
		int bgColor = context.getResources().getColor(R.color.main_bg_color);
		// 设置圆角
		GradientDrawable gradientDrawable = new GradientDrawable();
		// Radii come in x,y pairs per corner, clockwise from top-left. The zeros keep the top
		// corners square, and the 13s round bottom-right and bottom-left.
		gradientDrawable.setCornerRadii(new float[] { 0.0f, 0.0f, 0.0f, 0.0f,
				13.0f, 13.0f, 13.0f, 13.0f });
		gradientDrawable.setColor(bgColor);
		// Matching the cache colour hint to the background keeps rows drawn on the same colour
		// while scrolling.
		setCacheColorHint(bgColor);
		setBackgroundDrawable(gradientDrawable);
		setVerticalFadingEdgeEnabled(false);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// save and restore limit the clip to child drawing, so later drawing on the canvas is not
		// clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The path is rebuilt at the new size so the clip keeps matching the view's bounds.
		clipPath = new Path();
		RectF rect = new RectF(0, 0, w, h);
		clipPath.addRoundRect(rect, new float[] { 0.0f, 0.0f, 0.0f, 0.0f,
				13.0f, 13.0f, 13.0f, 13.0f }, Path.Direction.CCW);
	}

}
