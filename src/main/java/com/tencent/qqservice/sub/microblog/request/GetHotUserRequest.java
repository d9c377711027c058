/*
 * Turns a getHotUser reply into a MicroblogHotUser stored under #result in the response extras:
 * the reply's total becomes the cursor, and each SimpleAccount in hotUserList is converted to a
 * lite account in server order.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotUser;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

public class GetHotUserRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getHotUser";
    }

    @Override
    public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle) {
        MicroblogHotUser microblogHotUser = new MicroblogHotUser();
        // The reply's total field is stored as the cursor; no separate total is set on the result
        // here.
        microblogHotUser.cursor = ((Integer) uniattribute.get("total")).intValue();
        ArrayList hotUserList = (ArrayList) uniattribute.get("hotUserList");
        ArrayList users = new ArrayList();
        // An empty hotUserList yields an empty users list rather than null.
        for (int i = 0; i < hotUserList.size(); i++) {
            users.add(MicroblogConverter.toMicroblogAccountLite((SimpleAccount) hotUserList.get(i)));
        }
        microblogHotUser.users = users;
        fromservicemsg.extraData.putSerializable("#result", microblogHotUser);
    }

    @Override
    public String getCommandName() {
        return "microblog.getHotUser";
    }
}
