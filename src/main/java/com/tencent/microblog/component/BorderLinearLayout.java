/*
 * Draws a one-pixel rectangle along the four edges of a LinearLayout, in a colour read from the
 * BorderLinearLayout styleable, after the layout's own drawing.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.microblog.R;

/**
 * 带边框的布局,绘制时会绘制4边做为边框,边框颜色从属性中读取
 * 
 */
public class BorderLinearLayout extends LinearLayout {
	
	/** 边框颜色 */
	int borderColor = 0;

	public BorderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A layout without a background skips onDraw unless drawing is turned on.
		setWillNotDraw(false);
		if (attrs != null) {
			// 对布局对应的属性进行解析，获取参数值
			TypedArray localTypedArray = getContext().obtainStyledAttributes(
					attrs, R.styleable.BorderLinearLayout);
			// Opaque black when the attribute is missing; with no attrs at all borderColor stays
			// 0, which is fully transparent.
			borderColor = localTypedArray
					.getColor(0, 0xFF000000);
			localTypedArray.recycle();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) { // 绘制边框线条，颜色由属性提供
		super.onDraw(canvas);
		Paint paint = new Paint();
	    paint.setColor(borderColor);
	    // The - 1 keeps the right and bottom lines on the last pixel row and column inside the
	    // view.
	    canvas.drawLine(0,0,getWidth()-1,0,paint);
	    canvas.drawLine(0,0,0,getHeight()-1,paint);
	    canvas.drawLine(getWidth()-1,0,getWidth()-1,getHeight()-1,paint);
	    canvas.drawLine(0,getHeight()-1,getWidth()-1,getHeight()-1,paint);
	}
}
