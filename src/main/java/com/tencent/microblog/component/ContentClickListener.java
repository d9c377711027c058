/*
 * Click listener for the post content area that writes a debug log entry and then calls openLbsMap
 * on the owning MessageDetailView.
 */
package com.tencent.microblog.component;

import android.view.View;

import com.tencent.microblog.utils.AppLog;

/**
 * 用来处理微博内容区域的点击事件
 * 
 * 
 */
class ContentClickListener implements View.OnClickListener {
    final MessageDetailView view;
    
    ContentClickListener(MessageDetailView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        AppLog.logDebugTagged("tester", "ok i touch the conteng_view");
        view.openLbsMap();
    }
}
