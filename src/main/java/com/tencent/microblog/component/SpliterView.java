/*
 * Line positions are taken from the target views' right edges on the first draw and cached. The
 * cache is cleared again when the view is resized or the column count changes. setHighlightIndex()
 * only triggers a redraw, so a new highlight reuses the cached positions. At most columnCount - 1
 * lines are drawn.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/*
 *  Draws vertical divider lines at the right edges of the visible target views,
 *  leaving out the lines on both sides of the highlighted column.
 */
public class SpliterView extends LinearLayout {
	int columnCount = 1;
	int highlightIndex = 0;
	boolean positionsComputed = false;
	/**
	 * Holds 5 positions at first and is replaced only when more than that many lines are needed.
	 */
	float[] linePositions = new float[5];
	float lineBottom;
	Paint paint = new Paint();
	private View[] targetViews;

	public SpliterView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public SpliterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setColumnCount(int count) {
		if (count != this.columnCount) {
			positionsComputed = false;
			this.columnCount = count;
			// The array never shrinks, so a smaller column count keeps the larger array.
			if (this.columnCount - 1 > linePositions.length) {
				linePositions = new float[this.columnCount - 1];
			}
			invalidate();
		}
	}

	public void setTargetViews(View[] views) {
		this.targetViews = views;
	}

	public void setHighlightIndex(int index) {
		this.highlightIndex = index;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0xffd6d6d6);
		paint.setStrokeWidth(1.0f);
		if (!positionsComputed) {
			// Lines stop 5 px above the bottom edge.
			lineBottom = getHeight() - 5;
			if (this.targetViews != null) {
				int i, n = 0;
				for (i = 0; i < this.targetViews.length; i++) {
					// Null and hidden views are skipped, so positions follow the order of visible
					// views, and at most as many as the array holds are recorded.
					if (n >= this.linePositions.length) break;
					if (this.targetViews[i] != null
							&& this.targetViews[i].getVisibility() == View.VISIBLE) {
						linePositions[n++] = this.targetViews[i].getRight();
					}
				}
			}
			positionsComputed = true;
		}
		for (int i = columnCount - 2; i >= 0; i--) {
			if (i == highlightIndex || i == highlightIndex - 1) continue;
			canvas.drawLine(linePositions[i] - 1.0f, 0, linePositions[i] - 1.0f,
					lineBottom, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size can move the target views, so positions are recomputed on the next draw.
		positionsComputed = false;
	}
}
