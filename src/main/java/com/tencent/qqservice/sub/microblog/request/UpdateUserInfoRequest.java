/*
 * Handles updateUserInfo replies by converting the returned "account" record into a
 * MicroblogAccount stored under "#result".
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Account;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

public class UpdateUserInfoRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "updateUserInfo";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        Account model = (Account) rspAtt.get("account");

        // With no "account" in the reply, the base class still marks it success, but the response
        // carries no "#result".
        if (model != null) {
            MicroblogAccount account = MicroblogConverter.toMicroblogAccount(model);
            response.extraData.putSerializable("#result", account);
        }
    }

    @Override
    public String getCommandName() {
        return "microblog.updateUserInfo";
    }
}
