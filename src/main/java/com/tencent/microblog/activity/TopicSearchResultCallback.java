/*
 * Search result callback that updates the shared controller state. Replies for any other request
 * id are dropped. Success advances the page and appends the entries, and the adapter's selected
 * position becomes 0 or 6 on success depending on hasNext, or 4 or 2 on failure depending on the
 * relogin code. Every handled reply then refreshes the adapter and passes its code to the
 * activity.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.StatusCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;

import java.util.ArrayList;

class TopicSearchResultCallback extends StatusCallbackStub {

    final TopicSearchController state;

    TopicSearchResultCallback(TopicSearchController state) {
        this.state = state;
    }

    @Override
    public void onEntries(String keyword, int idFlag, int code, int size,
            boolean hasNext,
            @SuppressWarnings("rawtypes") ArrayList entryList) {
        if (idFlag != state.requestId) {
            return;
        }
        // Zeroing requestId marks nothing as pending, so a later reply with the same nonzero id is
        // dropped.
        state.requestId = 0;
        state.success = ProtocolResult.isOkCode(code);
        if (state.success) {
            if (hasNext) {
                state.adapter.setSelectedPosition(0);
            } else {
                state.adapter.setSelectedPosition(6);
            }
            state.page++;
            state.topics.addAll(entryList);
        } else {
            if (ProtocolResult.isReloginCode(code)) {
                state.adapter.setSelectedPosition(4);
            } else {
                state.adapter.setSelectedPosition(2);
            }
        }
        state.adapter.notifyDataSetChanged();
        state.activity.handleSearchError(code);
    }
}
