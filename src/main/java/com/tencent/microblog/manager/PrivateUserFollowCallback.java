/*
 * Combines a PageRequestParams with one private user and reports them through onPageLoaded,
 * passing that single user in the slot after the page type and a fixed true as the second
 * argument.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;

class PrivateUserFollowCallback implements ItemConsumer<MicroblogCallback> {
    final ConversationHandler manager;
    final PageRequestParams params;
    final MicroblogPrivateUser user;

    PrivateUserFollowCallback(ConversationHandler handler, PageRequestParams info, MicroblogPrivateUser user) {
        this.manager = handler;
        this.params = info;
        this.user = user;
    }

    @Override
    public void accept(MicroblogCallback callback) {
        // Unboxing pageSize throws NullPointerException when it is null; the other params fields
        // are read at call time, so changes made to params after construction are seen.
        callback.onPageLoaded(params.pageSize.intValue(), true, params.pageType, user, params.idList, params.startIndex, params.endIndex, params.refresh,
                params.listType);
    }
}
