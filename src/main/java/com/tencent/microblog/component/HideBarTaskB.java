/*
 * Runnable that hides a LoadingProgressBar only when it is visible, switching it to INVISIBLE and
 * playing its outAnimation; a bar already hidden is left as is.
 */
package com.tencent.microblog.component;

import android.view.View;

/**
 * 异步工作项，用来隐藏进度条
 * 
 * 
 */
class HideBarTaskB implements Runnable {
    final LoadingProgressBar bar;

    HideBarTaskB(LoadingProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.getVisibility() == View.VISIBLE) {
            bar.setVisibility(View.INVISIBLE);
            bar.startAnimation(bar.outAnimation);
        }
    }
}
