package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Opens a microblog for the uin. The app reads the server's ret whatever it is, so every ret
 * counts as an answer and is put in the reply as "ret".
 */
public class RegisterRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "register";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        response.extraData.putInt("ret", ((Integer) rspAtt.get("ret")).intValue());
    }

    @Override
    protected boolean isSuccessCode(int ret) {
        return true;
    }

    @Override
    public String getCommandName() {
        return "microblog.register";
    }
}
