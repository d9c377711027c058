package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Adds (oprType 0) or deletes (1) a search keyword in the kept search records. The reply carries
 * nothing to read, so no "#result" is set.
 */
public class KeepSearchRecordRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "keepSearchRecord";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
    }

    @Override
    public String getCommandName() {
        return "microblog.keepSearchRecord";
    }
}
