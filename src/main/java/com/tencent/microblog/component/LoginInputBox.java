/*
 * Watches the bottom edge of its own layout and slides targetView up out of sight or back down
 * when that edge moves by 40 px or more. onLayout compares each new bottom with lastBottom: a rise
 * calls slideUp and a drop calls slideDown, unless skipNextLayout has set a flag that swallows
 * exactly one such change. Both slides use a 300 ms TranslateAnimation whose distance is the
 * target's bottom plus bottomDelta, the last small shift recorded.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 登录输入框部分，监听该部分的布局变化
 */
public class LoginInputBox extends RelativeLayout {

    ImageView targetView;
    int lastBottom = 0;
    /**
     * Size of the last shift under 40 px; it is added to the slide distance in both directions.
     */
    int bottomDelta = 0;  // 和前bottom的差值
    /**
     * Set by skipNextLayout and cleared by the next shift of 40 px or more, which then plays no
     * slide.
     */
    private boolean ignoreLayoutChange = false;

    public LoginInputBox(Context context) {
        super(context);
    }

    public LoginInputBox(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 动画执行函数，运行给定的动画
     *
     * @param fromY    起始值
     * @param toY      结束值
     * @param listener 监听器
     */
    private void startSlideAnimation(int fromY, int toY, Animation.AnimationListener listener) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        //给动画设置结束时候执行的动作
        animation.setAnimationListener(listener);
        targetView.startAnimation(animation);
    }

    /**
     * 进行向上滑动的动画
     */
    private void slideUp() {
        if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
            // Moves the view up by its own bottom plus bottomDelta; for example, bottom 120 with
            // delta 10 slides it 130 px up, and the listener handles the end of the animation.
            startSlideAnimation(0, -targetView.getBottom() - bottomDelta, new LoginInputAnimationListener(this));
        }
    }

    /**
     * 进行向下滑动的动画
     */
    private void slideDown() {
        // Only an INVISIBLE target is brought back: it is made VISIBLE and slides from the offset
        // slideUp used down to 0.
        if (targetView != null && targetView.getVisibility() == View.INVISIBLE) {
            targetView.setVisibility(View.VISIBLE);
            startSlideAnimation(-targetView.getBottom() - bottomDelta, 0, null);
        }
    }

    public void skipNextLayout() {
        ignoreLayoutChange = true;
    }

    /**
     * 设置随布局变化滑动的目标View
     *
     * @param v 目标View
     */
    public void setTargetView(ImageView v) {
        targetView = v;
    }

    /**
     * 当布局发生变化的时候的操作，该虚函数被重载
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The first layout only records the bottom, so no slide happens on the initial pass; a
        // stored bottom of 0 counts as not yet recorded.
        if (lastBottom == 0) {
            lastBottom = b;
        } else {
            // Shifts under 40 px are stored in bottomDelta and leave lastBottom unchanged; for
            // example, lastBottom 800 and b 790 store 10 and return.
            if (Math.abs(lastBottom - b) < 40) {
                bottomDelta = Math.abs(lastBottom - b);
                return;
            }

            if (lastBottom > b) {  // 上升
                if (ignoreLayoutChange) {
                    ignoreLayoutChange = false;
                } else {
                    slideUp();
                }
            } else {              // 下降
                if (ignoreLayoutChange) {
                    ignoreLayoutChange = false;
                } else {
                    slideDown();
                }
            }
            // Only large shifts move the baseline, so several small shifts are each measured
            // against the same lastBottom.
            lastBottom = b;
        }
    }
}
