/*
 * Decodes one page of a user list into a MicroblogUserList under "#result", with each
 * SimpleAccount turned into a lite account by MicroblogConverter.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

/**
 * A page of a user's fans (userType 0), followings (1) or friends (2), as lite accounts in
 * server order. The reply's "total" goes into cursor.
 */
public class GetUserListRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getUserList";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        MicroblogUserList userList = new MicroblogUserList();
        // Takes the server's total, not the page size. For example, a reply with total 120 and 20
        // users gives cursor 120 and 20 entries.
        userList.cursor = ((Integer) rspAtt.get("total")).intValue();
        ArrayList accounts = (ArrayList) rspAtt.get("userList");
        // Starts empty, so a reply with an empty userList still gives a non-null list; every entry
        // must be a SimpleAccount or the cast fails.
        userList.users = new ArrayList();
        for (int i = 0; i < accounts.size(); i++) {
            userList.users.add(MicroblogConverter.toMicroblogAccountLite((SimpleAccount) accounts.get(i)));
        }
        response.extraData.putSerializable("#result", userList);
    }

    @Override
    public String getCommandName() {
        return "microblog.getUserList";
    }
}
