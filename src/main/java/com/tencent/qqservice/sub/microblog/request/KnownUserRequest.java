/*
 * Decodes the known-users reply into a MicroblogKnownUser under "#result": the token bytes, plus
 * each SimpleAccount turned into a lite account by MicroblogConverter.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogKnownUser;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

/**
 * Users the account may know, as lite accounts in server order, with the server's token.
 */
public class KnownUserRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getKnownUser";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        MicroblogKnownUser knownUser = new MicroblogKnownUser();
        // Kept as the reply's byte array without any decoding.
        knownUser.token = (byte[]) rspAtt.get("token");
        ArrayList userList = (ArrayList) rspAtt.get("userList");
        // A new list, so an empty userList gives an empty users list rather than null; entries
        // must be SimpleAccount or the cast fails.
        knownUser.users = new ArrayList();
        for (int i = 0; i < userList.size(); i++) {
            knownUser.users.add(MicroblogConverter.toMicroblogAccountLite((SimpleAccount) userList.get(i)));
        }
        response.extraData.putSerializable("#result", knownUser);
    }

    @Override
    public String getCommandName() {
        return "microblog.knownUser";
    }
}
