/*
 * Names the microblog.followUser command with function name followUser; its fillResult is empty,
 * so a successful reply puts no #result entry into the response extras.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class FollowUserRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "followUser";
    }

    @Override
    public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle) {
    }

    @Override
    public String getCommandName() {
        return "microblog.followUser";
    }
}
