package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Sends the new nickname. The reply carries nothing to read, so no "#result" is set.
 */
public class UpdateNicknameRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "updateNickname";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
    }

    @Override
    public String getCommandName() {
        return "microblog.updateNickname";
    }
}
