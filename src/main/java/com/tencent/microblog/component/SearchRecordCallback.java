package com.tencent.microblog.component;

import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordList;

/**
 * Replies to the search record pages a SearchRecordView asked for: the first page replaces the
 * records, a further page is appended, and the "more" item stays while the server has more.
 */
class SearchRecordCallback extends MicroblogCallbackStub {
    final SearchRecordView view;

    SearchRecordCallback(SearchRecordView view) {
        this.view = view;
    }

    @Override
    public void onKeptRecords(ProtocolResult result, MicroblogKeptRecordList records) {
        Object state = view.requestStates.remove(result.requestId);
        // Replies to requests of other views, or to cleared ones, are not this view's.
        if (state == null) {
            return;
        }
        if (((Byte) state).byteValue() == 0) {
            view.loadingIndicator.hideView();
        }
        boolean hasMore = false;
        if (result.isOk() && records != null && records.records != null) {
            if (((Byte) state).byteValue() == 0) {
                view.adapter.setRecords(records.records);
            } else {
                view.adapter.addRecords(records.records);
            }
            view.offset = view.adapter.getCount();
            hasMore = records.hasMore;
            view.adjustListHeight();
            view.adapter.notifyDataSetChanged();
        }
        view.showState(hasMore ? (byte) 2 : (byte) 0);
    }
}
