package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.StatusCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;

import java.util.ArrayList;

/**
 * Applies topic search replies to the controller's paging state and list.
 */
class SearchResultCallback2 extends StatusCallbackStub {

    final TopicSearchController state;

    SearchResultCallback2(TopicSearchController state) {
        this.state = state;
    }

    @Override
    public void onEntries(String keyword, int idFlag, int code, int size,
            boolean hasNext,
            @SuppressWarnings("rawtypes") ArrayList entryList) {
        // Replies for any request but the current one are dropped, so stale pages are never
        // appended.
        if (idFlag != state.requestId) {
            return;
        }
        state.requestId = 0;
        state.succeeded = ProtocolResult.isOkCode(code);
        if (state.succeeded) {
            if (hasNext) {
                state.adapter.setFooterState(0);
            } else {
                state.adapter.setFooterState(6);
            }
            // The page index advances only on success; a failure leaves it unchanged.
            state.pageIndex++;
            state.topics.addAll(entryList);
        } else {
            if (ProtocolResult.isReloginCode(code)) {
                state.adapter.setFooterState(4);
            } else {
                state.adapter.setFooterState(2);
            }
        }
        state.adapter.notifyDataSetChanged();
        SearchActivity.access$200(state.activity,  code);
    }
}
