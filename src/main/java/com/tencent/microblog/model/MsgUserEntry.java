package com.tencent.microblog.model;

import com.tencent.microblog.MicroblogApp;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;

public class MsgUserEntry {
    public MicroblogPrivateUser user;
    
    public long msgId;
    public int  timestamp;
    public boolean marked;
    
    public MsgItem msg;
    
    /**
     * msgId and timestamp are copied once from m, so later changes to m are not reflected; m must
     * not be null.
     */
    public MsgUserEntry(MicroblogPrivateUser u, MsgItem m) {
        this.user = u;
        this.msg  = m;
        this.msgId = m.msgId;
        this.timestamp = m.timestamp;
    }
    
    public boolean isSelfMsg() {
        return MicroblogApp.getInstance().getUserKey().equals(this.msg.ownerId);
    }
    
    /**
     * Equal by user id alone, so entries for different messages from one user are equal.
     */
    @Override
    public boolean equals(Object o) {
        MsgUserEntry another = (MsgUserEntry)o;
        return user.nickname.equals(another.user.nickname);
    }

    @Override
    public int hashCode() {
        return user.nickname.hashCode();
    }
}
