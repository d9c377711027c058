/*
 * Builds one MicroblogGroupInf from the reply and stores it under "#result", joining the i-th
 * entry of each of the three lists into one group.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogGroupInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogGroupInfLite;

import java.util.ArrayList;

/**
 * The user's groups. The reply gives them as three parallel lists: ids, types and names.
 */
public class GetGroupListRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getGroupList";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        // The loop runs over groupIds alone, so groupTypes and groupNames need at least as many
        // entries. The casts need Long ids, Byte types and String names.
        ArrayList groupIds = (ArrayList) rspAtt.get("groupIds");
        ArrayList groupTypes = (ArrayList) rspAtt.get("groupTypes");
        ArrayList groupNames = (ArrayList) rspAtt.get("groupNames");
        MicroblogGroupInf groupInf = new MicroblogGroupInf();
        // Starts empty, so an empty groupIds gives a result with no groups rather than a null
        // list.
        groupInf.groups = new ArrayList();
        for (int i = 0; i < groupIds.size(); i++) {
            MicroblogGroupInfLite group = new MicroblogGroupInfLite();
            group.groupId = ((Long) groupIds.get(i)).longValue();
            group.groupType = ((Byte) groupTypes.get(i)).byteValue();
            group.groupName = (String) groupNames.get(i);
            groupInf.groups.add(group);
        }
        response.extraData.putSerializable("#result", groupInf);
    }

    @Override
    public String getCommandName() {
        return "microblog.getGroupList";
    }
}
