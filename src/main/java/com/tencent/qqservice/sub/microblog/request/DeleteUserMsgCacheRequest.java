/*
 * Answers locally, with no server round trip. getSyncResponse deletes the per-user message
 * database named by the "uin" extra and reports success or failure according to whether the
 * deletion worked. fillResult stays empty because this command parses no server reply.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.cache.MicroBlogDbCache;

public class DeleteUserMsgCacheRequest extends BaseMicroblogRequest {

    @Override
    public FromServiceMsg getSyncResponse(ToServiceMsg request) {
        FromServiceMsg toServiceMsg = new FromServiceMsg(request.getAppId(), request.getRequestId(),
                request.getUin(), request.getServiceCmd());
        String uin = request.extraData.getString("uin");
        // A missing "uin" is passed on as an empty string instead of null.
        if (uin == null)
            uin = "";

        if (MicroBlogDbCache.deleteDatabase(MicroblogService.getInstance(), uin)) {
            toServiceMsg.setMsgSuccess();
        } else {
            toServiceMsg.setMsgFail();
        }
        return toServiceMsg;
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt,
            Bundle rspExtraData) {

    }

    @Override
    public String getFuncName() {
        return "deleteUserMsgCache";
    }

    @Override
    public String getCommandName() {
        return "microblog.deleteUserMsgCache";
    }

}
