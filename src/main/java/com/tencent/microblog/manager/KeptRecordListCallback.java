package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordList;

/**
 * Delivers a protocol result together with its model, cast to a kept-record list, to a callback's
 * onKeptRecords, so both the raw result and the typed model arrive in one call.
 */
class KeptRecordListCallback implements ItemConsumer<MicroblogCallback> {
    final MicroblogMsgManager manager;
    final ProtocolResult result;

    KeptRecordListCallback(MicroblogMsgManager manager2, ProtocolResult result2) {
        this.manager = manager2;
        this.result = result2;
    }

    @Override
    public void accept(MicroblogCallback callback) {
        // The cast needs result.model to be a MicroblogKeptRecordList: any other type throws
        // ClassCastException, while a null model passes through as null.
        MicroblogKeptRecordList keptRecordList = (MicroblogKeptRecordList) this.result.model;
        callback.onKeptRecords(this.result, keptRecordList);
    }
}
