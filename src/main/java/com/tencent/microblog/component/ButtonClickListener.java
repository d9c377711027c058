/*
 * Click listener that asks the detail view's callback to refresh the thread, and does nothing when
 * no callback is set.
 */
package com.tencent.microblog.component;

import android.view.View;

/**
 * 用来处理按钮的点击事件
 * 
 * 
 */
class ButtonClickListener implements View.OnClickListener {
    final MessageDetailView view;

    ButtonClickListener(MessageDetailView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.callback != null) {
            view.callback.refreshThread();
        }
    }
}
