/*
 * Handler that calls the TouchableImageView's click listener when message 1 arrives, so the click
 * runs on this handler's looper; other messages and a missing listener do nothing.
 */
package com.tencent.microblog.component;

import android.os.Handler;
import android.os.Message;

/**
 * TouchableImageView的点击消息处理器
 * 
 * 
 */
class TouchableImageHandler extends Handler {
    final TouchableImageView view;

    TouchableImageHandler(TouchableImageView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (view.clickListener != null) {
                view.clickListener.onClick(view);
            }
        }
    }
}
