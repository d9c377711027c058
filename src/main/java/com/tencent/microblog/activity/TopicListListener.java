/*
 * Batch-result callback that passes each result's serial value to the host's favorite count and
 * ignores the list and the other values.
 */
package com.tencent.microblog.activity;

import java.util.List;

class TopicListListener extends
        com.tencent.microblog.manager.callback.MicroblogCallbackStub {

    TopicListListener(UserInfoActivity host) {
        owner = host;
    }

    @Override
    public void onBatchResult(List microblogList, int serial, boolean hasMore,
            int totalCount, int newCount, int type) {
        owner.setFavoriteCount(serial);
    }

    final UserInfoActivity owner;
}
