/*
 * Click listener for the original post content area that writes a debug log entry and then calls
 * openLbsMap on the owning MessageDetailView.
 */
package com.tencent.microblog.component;

import android.view.View;

import com.tencent.microblog.utils.AppLog;

/**
 * 用来处理原始微博内容区域的点击事件
 * 
 * 
 */
class RootClickListener implements View.OnClickListener {
    final MessageDetailView view;
    
    RootClickListener(MessageDetailView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        AppLog.logDebugTagged("tester", "ok i touch the rootconteng_view");
        view.openLbsMap();
    }
}
