package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;

/**
 * The counts of what is new, under the keys getMsgList uses for them. Each is put where the app
 * reads it: new messages of the home timeline in newCommentCount, new mentions in newAtCount,
 * new private messages in newFansCount and new followers in newMsgCount.
 */
public class GetLatestInfoRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getLatestInfo";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        MicroblogLatestInfo info = new MicroblogLatestInfo();
        info.newCommentCount = ((Integer) rspAtt.get("newMsgAmount", Integer.valueOf(0))).intValue();
        info.newAtCount = ((Integer) rspAtt.get("newMentionedAmount", Integer.valueOf(0))).intValue();
        info.newFansCount = ((Integer) rspAtt.get("newDirectAmount", Integer.valueOf(0))).intValue();
        info.newMsgCount = ((Integer) rspAtt.get("newFollowerAmount", Integer.valueOf(0))).intValue();
        response.extraData.putSerializable("#result", info);
    }

    @Override
    public String getCommandName() {
        return "microblog.getLatestInfo";
    }
}
