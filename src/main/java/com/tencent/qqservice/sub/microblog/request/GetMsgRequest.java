/*
 * Answers microblog.getMsg locally. getSyncResponse opens the user's MicroBlogDbCache, loads one
 * message by "msgId" together with its photo and video lists, converts it into a MicroblogMsgList
 * and returns it serialized under "#result". fillResult is empty, so a server reply adds nothing.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Msg;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.cache.MicroBlogDbCache;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

public class GetMsgRequest extends BaseMicroblogRequest {

    @Override
    public FromServiceMsg getSyncResponse(ToServiceMsg request) {
        FromServiceMsg response = new FromServiceMsg(request.getAppId(), request.getRequestId(),
                request.getUin(), request.getServiceCmd());
        // A missing "msgId" is looked up as 0.
        long msgId = request.extraData.getLong("msgId", 0);
        MicroBlogDbCache db = null;
        try {
            db = MicroBlogDbCache.open(MicroblogService.getInstance(), request.uin, (byte) 0);
            ArrayList<Msg> msgList = new ArrayList<Msg>();
            ArrayList photos = new ArrayList();
            ArrayList videos = new ArrayList();
            Msg msg = db.getMsg(photos, videos, msgId);
            // When no message is found, the reply is still marked success but carries no
            // "#result"; callers must treat the missing key as not found.
            if (msg != null) {
                msgList.add(msg);
                MicroblogMsgList returnMsg = MicroblogConverter.toMicroblogMsgList(msgList, photos,
                        videos, false, false, (byte) 0, 0, 0, 0, 0, 0);
                response.extraData.putByteArray("#result", returnMsg.serialize());
            }
            response.setMsgSuccess();
        } catch (Exception e) {
            QLog.d(getFuncName(), "", e);
            // A database or conversion error gives result 1005, and the finally closes the cache
            // only if it was opened.
            response.setMsgResult(1005);
        } finally {
            if( null != db )
            db.close();
        }
        return response;
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt,
            Bundle rspExtraData) {

    }

    @Override
    public String getCommandName() {
        return "microblog.getMsg";
    }

}
