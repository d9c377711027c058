/*
 * Maps a getKeptMsgList reply into a MicroblogFavoriteMsg under #result: tNum becomes cursor,
 * nextReferAmount becomes total, the msgIdList list is stored as msgs without conversion, and
 * hasNext sets hasMore.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogFavoriteMsg;

import java.util.List;

public class GetKeptMsgListRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getKeptMsgList";
    }

    @Override
    public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle) {
        MicroblogFavoriteMsg microblogfavoritemsg = new MicroblogFavoriteMsg();
        microblogfavoritemsg.cursor = ((Integer) uniattribute.get("tNum")).intValue();
        // Any nonzero byte, not only 1, sets hasMore to true.
        microblogfavoritemsg.hasMore = ((Byte) uniattribute.get("hasNext")).byteValue() != 0;
        microblogfavoritemsg.msgs = (List) uniattribute.get("msgIdList");
        microblogfavoritemsg.total = ((Integer) uniattribute.get("nextReferAmount")).intValue();
        fromservicemsg.extraData.putSerializable("#result", microblogfavoritemsg);
    }

    @Override
    public String getCommandName() {
        return "microblog.getKeptMsgList";
    }
}
