/*
 * Callback pair notified when a MyListView scroll starts and when it ends.
 */
package com.tencent.microblog.component;

/**
 * ListView组件的滚动侦听器
 * 
 * 
 */
public interface ListScrollListener {

    void onScrollStart(MyListView listView, int lastScroll);

    void onScrollEnd(MyListView listView, int lastScroll);
}
