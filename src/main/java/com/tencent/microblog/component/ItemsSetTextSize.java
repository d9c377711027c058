/*
 * A vertical or horizontal container that takes every touch away from its children.
 * onInterceptTouchEvent logs the event, passes it to this view's own touch handling and returns
 * true, so the children get no further events of that gesture.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tencent.microblog.utils.AppLog;

public class ItemsSetTextSize extends LinearLayout{

    /**
     * 构造函数。
     * 
     * @param context
     *            上下文。
     */
    public ItemsSetTextSize(Context context) {
        super(context);
        this.init();
    }

    /**
     * 构造函数。
     * 
     * @param context
     *            上下文。
     * @param attr
     *            属性设置。
     */
    public ItemsSetTextSize(Context context, AttributeSet attr) {
        super(context, attr);
        this.init();
    }
    /**
     * 初始化。
     * <p>
     */
    private void init() {

    }

    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	AppLog.logD("jdoe", "touch itemsettextSize");
    	// The intercepted event is handled here, since returning true diverts the gesture away
    	// from the children.
    	onTouchEvent(ev);
    	return  true;
    }
}
