package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

/**
 * The Class CountCallback.
 */
class CountCallback implements ItemConsumer {

    final LookAroundHandler manager;

    final CountedPageResult counts;

    /**
     * Instantiates a new count callback.
     * 
     * @param manager the manager
     * @param counts the counts
     */
    CountCallback(LookAroundHandler manager,
            CountedPageResult counts) {
        this.manager = manager;
        this.counts = counts;
    }

    public void deliver(MicroblogCallback callback) {

        // Forwards total, count and items from the paged result. counts must not be null.
        callback.onItemsLoaded(counts.total, counts.count, counts.items);
    }

    @Override
    public void accept(Object data) {

        deliver((MicroblogCallback) data);
    }

}
