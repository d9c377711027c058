/*
 * Converts a getHotDirectMsg reply into a MicroblogHotDirectMsg under "#result". Its two flags
 * come from the "hasNext" and "hasPrev" bytes. Each message is converted with the whole page and
 * the referenced accounts passed along, and each referenced account becomes a lite account in
 * topics.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Msg;
import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotDirectMsg;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

public class HotDirectMsgRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getHotDirectMsg";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        MicroblogHotDirectMsg mb = new MicroblogHotDirectMsg();
        // Any nonzero byte counts as true. A missing flag or list throws here or in the loops, and
        // the base class turns that into result 1005.
        mb.hasMore = (((Byte) rspAtt.get("hasNext")).byteValue() != 0);
        mb.finished = (((Byte) rspAtt.get("hasPrev")).byteValue() != 0);
        ArrayList<Msg> msglist = (ArrayList<Msg>) rspAtt.get("msgList");
        ArrayList<SimpleAccount> refModels = (ArrayList<SimpleAccount>) rspAtt.get("refAccountList");

        ArrayList msgs = new ArrayList();

        for (int i = 0; i < msglist.size(); i++) {
            // Each conversion receives the whole message list and the account list alongside the
            // message itself.
            msgs.add(MicroblogConverter.toMessageItemWithRefs((Msg) msglist.get(i), msglist, null, refModels));
        }

        mb.msgs = msgs;
        ArrayList topics = new ArrayList();
        for (int i = 0; i < refModels.size(); i++) {
            topics.add(MicroblogConverter.toMicroblogAccountLite((SimpleAccount) refModels.get(i)));
        }
        mb.topics = topics;
        response.extraData.putSerializable("#result", mb);
    }

    @Override
    public String getCommandName() {
        return "microblog.getHotDirectMsg";
    }
}
