/*
 * Shows a user's avatar and opens that user's profile when tapped. onTouchEvent tracks a pressed
 * flag that onDraw uses to stretch a focus overlay across the view. It also records the view's
 * window position at press and at release. onClick opens the profile through the main tab only if
 * that position moved by at most 2 pixels on each axis, so a tap made while the list scrolls is
 * ignored. setUserInfo supplies the uid, nick and picture url the intent carries.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.utils.UserProfileIntent;

/**
 * 头像控件。
 * <p>
 */
public class HeadImageView extends ImageView implements View.OnClickListener {

    private String uid;
    private String nick;
    private String picUrl;
    /**
     * Drives the focus overlay drawn in onDraw.
     */
    private boolean pressed = false;
    /**
     * Touch coordinates at press, used to drop the highlight once the finger moves.
     */
    private int downX = 0;
    private int downY = 0;
    /**
     * Window position of the view at ACTION_DOWN, compared with windowLocation in onClick.
     */
    private int[] downLocation = new int[2];
    /**
     * Window position at ACTION_UP; set before super.onTouchEvent runs, so it is ready when the
     * click is handled.
     */
    private int[] windowLocation = new int[2];

    private Context context;

    /**
     * 构造函数。
     * <p>
     * 
     * @param context
     *            上下文。
     * @param attrs
     *            设置。
     */
    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The view handles its own clicks.
        this.setOnClickListener(this);
    }

    /**
     * 设置用户信息。
     * <p>
     * 
     * @param uid
     *            用户编号。
     * @param nick
     *            用户昵称。
     * @param pictureUrl
     *            头像URL。
     */
    public void setUserInfo(String uid, String nick, String pictureUrl) {
        this.uid = uid;
        this.nick = nick;
        this.picUrl = pictureUrl;
    }

    /**
     * 设置聚焦状态。
     * <p>
     * 
     * @param focused
     *            状态。
     */
    public void setFocused(boolean focused) {
        // Redraws only on a real change.
        if (focused != pressed) {
            pressed = focused;
            invalidate();
        }
    }

    /**
     * 点击响应。
     * <p>
     * 
     * @param v
     *            点击的按钮。
     */
    @Override
    public void onClick(View v) {
        // 按下与抬起时控件位置基本未变才响应。
        if ((Math.abs(downLocation[0] - windowLocation[0])
                <= 2)
                && (Math.abs(downLocation[1] - windowLocation[1])
                <= 2)) {
            // The picture url gets "/50" appended; a null or empty url becomes just "/50".
            Intent intent = UserProfileIntent.createIntent(
                    uid, nick, (TextUtils.isEmpty(picUrl) ? "" : picUrl) + "/" + 50);
            // The last argument is true when this view's context is not the tab instance itself.
            MicroblogTab.getInstance().openIntent(
                    intent, true, context != MicroblogTab.getInstance());
        }
    }

    /**
     * 绘制组件。
     * <p>
     * 
     * @param canvas
     *            画布。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pressed) {
            // Fetches the overlay resource on every pressed draw.
            Bitmap head = ((BitmapDrawable)context.getResources().
                    getDrawable(R.drawable.weibo_head_focus50)).getBitmap();
            // Stretches the whole overlay bitmap over the view's full bounds.
            canvas.drawBitmap(head, new Rect(0, 0, head.getWidth(), head.getHeight()),
                    new Rect(0, 0, this.getWidth(), this.getHeight()), null);
        }
    }

    /**
     * 触摸响应。
     * <p>
     * 
     * @param e
     *            触摸事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Kept to redraw only when the press state changes.
        boolean oldFocus = pressed;

        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = (int)e.getX();
            downY = (int)e.getY();
            this.getLocationInWindow(downLocation);
            pressed = true;
            break;

        case MotionEvent.ACTION_MOVE:
            int x = (int)e.getX();
            int y = (int)e.getY();
            if (pressed) {
                // Moving 2 pixels or more from the press point drops the highlight. The click
                // itself is gated by the window-position check, not by this.
                if (Math.abs(x - downX) >= 2
                        || Math.abs(y - downY) >= 2) {
                    pressed = false;
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            pressed = false;
            // For example, a list scrolled 10 pixels between press and release gives a difference
            // of 10, so onClick opens nothing.
            this.getLocationInWindow(windowLocation);
            break;

        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_CANCEL:
            pressed = false;
            break;

        default:
            break;
        }

        // 聚焦状态改变刷新绘图。
        if (oldFocus != pressed) {
            invalidate();
        }

        // The base class still handles the event, which is where the click is produced.
        return super.onTouchEvent(e);
    }
}
