/*
 * Shows a status bar above a list that moves between a loading state and a success or failure tip.
 * show() cancels any pending fade-out task, resets the icons to the spinner with a fixed loading
 * text, and slides loadingBar in when this view is already visible. showLoadFail and
 * showLoadSuccess swap the spinner for the matching icon and message. They then either post a
 * fade-out runnable after 2000 ms to the handler taken from MicroblogTab, or, with no handler,
 * slide the bar out at once. fadeOutTask holds the pending runnable so later calls can cancel it,
 * and hide() removes the bar and this view without animation.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogTab;

/**
 *  列表上部的加载提示条
 *
 */
public class LoadingIndicator extends LinearLayout {

    /**
     * Left package-private, like topOutAnimation, so other classes in this package can reach it
     * directly.
     */
    LinearLayout loadingBar;                      //加载状态条
    Animation topOutAnimation;                    //消失的动画
    private Animation topInAnimation;             //显示出的动画
    /**
     * Taken from MicroblogTab in initViews and null when no MicroblogTab instance exists; a null
     * handler switches the status methods to their immediate slide-out path.
     */
    private Handler handler;                      //消息处理句柄
    /**
     * Holds the pending delayed task so that each status call can remove the previous one before
     * posting its own, and show() can cancel it so a new load is not hidden by an old timer.
     */
    private Runnable fadeOutTask;                 //待执行的隐藏任务
    private ProgressBar progressBar;              //进度条
    private ImageView failTipIcon;                //失败提示的图标
    private ImageView successTipIcon;             //成功提示的图标
    private ImageView loadFailMsg;                //感叹号图标
    private TextView tipInfo;                     //提示信息
    private LinearLayout waitingPic;              //等待提示图片区域

    /**
     * 初始化布局
     *
     * @param context 应用程序上下文
     */
    public LoadingIndicator(Context context) {
        super(context);
        initViews();
    }

    public LoadingIndicator(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    /**
     * 设置提示信息
     *
     * @param txt 提示信息文本
     */
    private void setTipText(String txt) {
        if (tipInfo != null) {
            tipInfo.setText(txt);
        }
    }

    /**
     * 显示加载失败图标
     */
    private void showFailIcon() {
        if (loadFailMsg != null) {
            loadFailMsg.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏加载失败图标
     */
    private void hideFailIcon() {
        if (loadFailMsg != null) {
            loadFailMsg.setVisibility(GONE);
        }
    }

    /**
     * 提示信息是否显示
     *
     * @return true:信息显示 false:信息隐藏
     */
    private boolean isIndicatorShown() {
        // Counts as shown only when this view and the spinner are both on screen; a success or
        // fail tip hides the spinner, so show() resets the bar in that state.
        return isShown() && progressBar.isShown();
    }

    /**
     * 初始化布局
     */
    public void initViews() {
        // The handler is borrowed from MicroblogTab rather than created here, so delayed tasks are
        // queued on that handler.
        MicroblogTab root = MicroblogTab.getInstance();
        if (root != null) {
            handler = root.getHandler();
        }

        // 显示动画
        topInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        // setFillAfter keeps the last frame after the animation ends, so the bar stays at its end
        // position instead of jumping back.
        topInAnimation.setFillAfter(true);
        topInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // 消失动画
        topOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        topOutAnimation.setFillAfter(true);
        topOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // 提示条
        loadingBar = (LinearLayout) findViewById(R.id.loading_bar);
        waitingPic = (LinearLayout) findViewById(R.id.waiting_pic);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        failTipIcon = (ImageView) findViewById(R.id.fail_tip_icon);
        successTipIcon = (ImageView) findViewById(R.id.success_tip_icon);
        loadFailMsg = (ImageView) findViewById(R.id.loadfail_msg);
        tipInfo = (TextView) findViewById(R.id.tip_info);
    }

    /**
     * 显示获取失败提示
     *
     * @param message 提示信息
     */
    public void showLoadFail(String message) {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (successTipIcon != null) {
            successTipIcon.setVisibility(GONE);
        }
        if (failTipIcon != null) {
            failTipIcon.setVisibility(VISIBLE);
        }
        showFailIcon();
        setTipText(message);
        if (handler != null) {
            Runnable r = new LoadingFadeOutRunnable(this);
            // The message stays for 2000 ms before the task runs. Each call posts a new task in
            // place of any task still pending.
            handler.removeCallbacks(fadeOutTask);
            fadeOutTask = r;
            handler.postDelayed(r, 2000);
        } else {
            // With no handler there is no delay: a visible bar is marked INVISIBLE and the out
            // animation plays at once, so the tip text is not held on screen.
            if (loadingBar.getVisibility() == VISIBLE) {
                loadingBar.setVisibility(INVISIBLE);
                loadingBar.startAnimation(topOutAnimation);
            }
        }
    }

    /**
     * 显示加载状态提示
     */
    public void show() {
        // Cancelling first stops a fade-out posted by an earlier success or fail call from hiding
        // the bar in the middle of this new load.
        if (handler != null && fadeOutTask != null) {
            handler.removeCallbacks(fadeOutTask);
            fadeOutTask = null;
        }
        // When the spinner already shows, nothing is reset, so repeated show() calls do not
        // restart the slide-in.
        if (!isIndicatorShown()) {
            if (successTipIcon != null) {
                successTipIcon.setVisibility(GONE);
            }
            if (failTipIcon != null) {
                failTipIcon.setVisibility(GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(VISIBLE);
            }
            hideFailIcon();
            // Replaces any message left by an earlier success or fail call with the fixed loading
            // text.
            setTipText("\u5217\u8868\u52a0\u8f7d\u4e2d...");
            // Slides in only when this view is visible and the bar is not; otherwise any running
            // animation is cleared and both the bar and this view are made visible without
            // animation, as happens after hide() set this view GONE.
            if (getVisibility() == VISIBLE && loadingBar.getVisibility() != VISIBLE) {
                loadingBar.setVisibility(VISIBLE);
                loadingBar.startAnimation(topInAnimation);
            } else {
                loadingBar.clearAnimation();
                loadingBar.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 隐藏加载状态提示
     */
    public void hide() {
        // isShown() is true only when the bar and all its ancestors are visible, so a bar that is
        // already hidden skips clearAnimation; this view is set GONE in either case.
        if (loadingBar != null && loadingBar.isShown()) {
            loadingBar.clearAnimation();
            loadingBar.setVisibility(GONE);
        }
        setVisibility(GONE);
    }

    /**
     * 加载成功提示
     *
     * @param message 提示信息
     */
    public void showLoadSuccess(String message) {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (failTipIcon != null) {
            failTipIcon.setVisibility(GONE);
        }
        if (successTipIcon != null) {
            successTipIcon.setVisibility(VISIBLE);
        }
        hideFailIcon();
        setTipText(message);
        if (handler != null) {
            // Same 2000 ms replace-and-post scheme as showLoadFail, with LoadingFadeOutRunnableAlt
            // in place of LoadingFadeOutRunnable.
            Runnable r = new LoadingFadeOutRunnableAlt(this);
            handler.removeCallbacks(fadeOutTask);
            fadeOutTask = r;
            handler.postDelayed(r, 2000);
        } else {
            if (loadingBar.getVisibility() == VISIBLE) {
                loadingBar.setVisibility(INVISIBLE);
                loadingBar.startAnimation(topOutAnimation);
            }
        }
    }
}
