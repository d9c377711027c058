package com.tencent.microblog.component;

/**
 * Callback of MessageDetailView: the user asked to reload the message's comment thread.
 */
public interface MessageDetailListener {
    void refreshThread();
}
