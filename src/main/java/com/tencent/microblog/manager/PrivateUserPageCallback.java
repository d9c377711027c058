/*
 * Reports a page load for one private user by pairing a PageRequestParams with that user in a
 * single onPageLoaded call, with the second argument fixed to true.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;

class PrivateUserPageCallback implements ItemConsumer<MicroblogCallback> {
    final ConversationHandler manager;
    final PageRequestParams params;
    final MicroblogPrivateUser user;

    PrivateUserPageCallback(ConversationHandler handler, PageRequestParams info, MicroblogPrivateUser user) {
        this.manager = handler;
        this.params = info;
        this.user = user;
    }

    @Override
    public void accept(MicroblogCallback callback) {
        // The call is built the same way as in PrivateUserFollowCallback, so a null pageSize again
        // fails on unboxing and params is read live, not copied.
        callback.onPageLoaded(params.pageSize.intValue(), true, params.pageType, user, params.idList, params.startIndex, params.endIndex, params.refresh,
                params.listType);
    }
}
