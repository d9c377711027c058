package com.tencent.microblog.component;

/**
 * 面板的状态侦听器
 * 
 * 
 */
public interface PanelStateListener {
    /**
     * 面板的状态改变了
     */
    void onStateChanged();
}
