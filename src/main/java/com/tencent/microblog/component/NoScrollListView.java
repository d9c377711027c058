/*
 * A ListView that measures itself tall enough for every row, so it shows all rows without
 * scrolling itself.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with an unspecified height makes the list report one row plus padding and
		// fading edges. That row height times getCount(), plus padding, becomes the height; for
		// example, 60px rows x 5 + 10 padding = 310. This relies on every row sharing one height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));

		// 保存下高度
		int heigt = this.getMeasuredHeight();

		// 减掉padding和fading edge，得到单个item的高度
		heigt = heigt
				- (getListPaddingTop() + getListPaddingBottom() + getVerticalFadingEdgeLength() * 2);

		// 加回来padding
		int padding = getListPaddingTop() + getListPaddingBottom();

		setMeasuredDimension(this.getMeasuredWidth(), heigt * getCount() + padding);
	}
}
