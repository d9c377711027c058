/*
 * Handler that a TopicSuggestionManager drives with two message codes. Code 0 asks the owner's
 * topic manager for kept topics, passing the owner's loadCount and paging from its expireTime.
 * Code 1 saves the owner's topics to its cache under the current uin and stops the owner. Other
 * codes are ignored.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.AppLog;

class TopicSuggestionHandler extends Handler {
    final TopicSuggestionManager owner;

    TopicSuggestionHandler(TopicSuggestionManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // fetch topic data
                AppLog.logInfo("TopicSuggestionManager",
                        "fetch topic data from index:" + this.owner.expireTime);
                // An expireTime of 0 requests FIRST_PAGE; any other index requests NEXT_PAGE from
                // that index.
                this.owner.topicManager.getKeptTopics(
                        (this.owner.expireTime == 0L ? ParameterEnums.PageType.FIRST_PAGE
                                : ParameterEnums.PageType.NEXT_PAGE), this.owner.loadCount,
                        this.owner.expireTime);
                break;
            case 1:// save the fetched data and stop
                // The write runs before stop(), so the owner is stopped only after its topics have
                // been handed to the cache.
                this.owner.cache.writeToDisk("" + this.owner.app.getCurrentUin(),
                        this.owner.topics);
                this.owner.stop();
                break;
            default:
                break;
        }
    }
}
