/*
 * Maps the getChannelList reply into a MicroblogChannelList stored under "#result". Its title
 * comes from "errorstring", its count from "total", its update time from "timestamp", and its
 * channel entries are converted from "channelList".
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannelList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.List;

public class ChannelListRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getChannelList";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        MicroblogChannelList mcl = new MicroblogChannelList();
        // This is the same key the base class reads for error text; here, on success, it supplies
        // the list title.
        mcl.title = ((String) rspAtt.get("errorstring"));
        mcl.count = (Integer) rspAtt.get("total");
        mcl.updateTime = (Long) rspAtt.get("timestamp");
        response.extraData.putSerializable("#result", mcl);
        mcl.channels = MicroblogConverter.toMicroblogChannelList((List) rspAtt.get("channelList"));
    }

    @Override
    public String getCommandName() {
        return "microblog.channelList";
    }
}
