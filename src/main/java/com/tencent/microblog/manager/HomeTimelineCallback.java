/*
 * Unpacks a PageRequestParams into one onFullPageLoaded call on the given callback, adding two
 * fixed flags (true, then false) between the page size and the page type.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class HomeTimelineCallback implements ItemConsumer<MicroblogCallback> {
    final ConversationHandler manager;
    final PageRequestParams params;

    HomeTimelineCallback(ConversationHandler handler, PageRequestParams info) {
        this.manager = handler;
        this.params = info;
    }

    @Override
    public void accept(MicroblogCallback callback) {
        // pageSize is an Integer and is unboxed here, so a null pageSize throws
        // NullPointerException; every other argument is read from params at call time, so later
        // changes to params show through.
        callback.onFullPageLoaded(params.pageSize.intValue(), true, false, params.pageType, params.userList, params.idList, params.startIndex, params.endIndex,
                params.refresh, params.listType);
    }
}
