/*
 * Shows a status strip with a spinner, a success or fail icon and a text line, and slides it in
 * and out. showLoading cancels any pending hide task, shows the spinner with a fixed loading text
 * and slides this view in from 50 px above. showLoadFail, showLoadSuccess and hideDelayed post a
 * hide runnable to the MicroblogTab handler after 2000 ms or 1000 ms and keep only the latest one
 * in hideTask; with no handler they start outAnimation at once. This view listens to outAnimation
 * and sets itself INVISIBLE when it ends.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogTab;

/**
 * 加载状态进度条
 *
 */
public class LoadingProgressBar extends LinearLayout implements Animation.AnimationListener {

    private ProgressBar loadingBar;    //进度条
    private ImageView failIcon;        //失败图标
    private ImageView successIcon;     //成功图标
    private TextView loadingText;      //加载文字提示区
    private Animation inAnimation;     //显示动画
    /**
     * Package-private, unlike the other fields, so other classes in this package can reach it.
     */
    Animation outAnimation;            //隐藏动画
    private Handler handler;
    /**
     * The one queued hide runnable; each posting method removes it before storing and posting a
     * new one, and showLoading removes it and sets it to null.
     */
    private Runnable hideTask;         //待执行的隐藏任务

    /**
     * 初始化进度条
     */
    public LoadingProgressBar(Context context) {
        super(context);
        initViews();
    }

    /**
     * 初始化进度条
     */
    public LoadingProgressBar(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    /**
     * 显示进度条动画
     */
    private void showWithAnimation() {
        // When the strip is already shown, the slide-in does not restart; isShown() is also false
        // while an ancestor is hidden.
        if (!isShown()) {
            setVisibility(VISIBLE);
            startAnimation(inAnimation);
        }
    }

    /**
     * 初始化控件及动画
     */
    public void initViews() {

        MicroblogTab rootActivity = MicroblogTab.getInstance();
        if (rootActivity != null) {
            handler = rootActivity.getHandler();
        }

        // 提示条
        loadingBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        failIcon = (ImageView) findViewById(R.id.fail_icon);
        successIcon = (ImageView) findViewById(R.id.success_icon);
        loadingText = (TextView) findViewById(R.id.loading);

        // 显示动画
        inAnimation = new TranslateAnimation(0, 0, -50, 0);
        inAnimation.setDuration(500);
        inAnimation.setFillAfter(true);
        inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // 消失动画
        outAnimation = new TranslateAnimation(0, 0, 0, -50);
        outAnimation.setDuration(500);
        outAnimation.setFillAfter(true);
        outAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Only outAnimation has this view as its listener, so onAnimationEnd runs when the
        // slide-out finishes and not after the slide-in.
        outAnimation.setAnimationListener(this);
    }

    /**
     * 设置加载提示文字
     */
    public void setLoadingText(String txt) {
        if (loadingText != null) {
            loadingText.setText(txt);
        }
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        // Removing the pending task stops an earlier success or fail timer from hiding the strip
        // during this new load.
        if (handler != null && hideTask != null) {
            handler.removeCallbacks(hideTask);
            hideTask = null;
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(VISIBLE);
        }
        if (successIcon != null) {
            successIcon.setVisibility(GONE);
        }
        if (failIcon != null) {
            failIcon.setVisibility(GONE);
        }

        // Overwrites any message left by an earlier showLoadFail or showLoadSuccess with the fixed
        // loading text.
        setLoadingText("\u5217\u8868\u52a0\u8f7d\u4e2d...");

        showWithAnimation();
    }

    /**
     * 显示加载失败
     */
    public void showLoadFail(String message) {
        if (loadingBar != null) {
            loadingBar.setVisibility(GONE);
        }
        if (successIcon != null) {
            successIcon.setVisibility(GONE);
        }
        if (failIcon != null) {
            failIcon.setVisibility(VISIBLE);
        }
        setLoadingText(message);
        if (handler != null) {
            Runnable r = new HideBarTaskA(this);
            // The old task is removed before the new one is stored and posted, so at most one
            // delayed hide from these methods is queued at a time.
            handler.removeCallbacks(hideTask);
            hideTask = r;
            handler.postDelayed(r, 2000);
        } else {
            // With no handler the strip is set INVISIBLE at once and the out animation plays on
            // it; onAnimationEnd sets INVISIBLE again when it finishes.
            if (getVisibility() == VISIBLE) {
                setVisibility(INVISIBLE);
                startAnimation(outAnimation);
            }
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideView() {
        // Acts only on a VISIBLE strip; a strip left INVISIBLE by the out animation stays
        // INVISIBLE rather than becoming GONE.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            clearAnimation();
        }
    }

    /**
     * 显示加载成功
     */
    public void showLoadSuccess(String message) {
        if (loadingBar != null) {
            loadingBar.setVisibility(GONE);
        }
        if (successIcon != null) {
            successIcon.setVisibility(VISIBLE);
        }
        if (failIcon != null) {
            failIcon.setVisibility(GONE);
        }
        setLoadingText(message);
        if (handler != null) {
            // Same replace-then-post scheme as showLoadFail, with HideBarTaskB as the task.
            Runnable r = new HideBarTaskB(this);
            handler.removeCallbacks(hideTask);
            hideTask = r;
            handler.postDelayed(r, 2000);
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(INVISIBLE);
                startAnimation(outAnimation);
            }
        }
    }

    /**
     * 延迟隐藏进度条
     */
    public void hideDelayed() {
        // Uses a shorter 1000 ms delay and leaves the icons and text alone, so whatever state is
        // shown stays until HideBarTaskC runs.
        if (handler != null) {
            Runnable r = new HideBarTaskC(this);
            handler.removeCallbacks(hideTask);
            hideTask = r;
            handler.postDelayed(r, 1000);
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(INVISIBLE);
                startAnimation(outAnimation);
            }
        }
    }

    /**
     * 处理动画开始事件
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * 处理动画结束事件，隐藏view控件为不可见
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE, so the strip keeps its layout space after sliding out.
        setVisibility(INVISIBLE);
    }

    /**
     * 处理动画重复事件
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
