/*
 * Handles checkForUpDate replies and treats ret 0, 1 and 10 all as success, so fillResult builds a
 * MicroblogCheckForUpdate under "#result" for each of them.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;

public class CheckForUpdateRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "checkForUpDate";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        MicroblogCheckForUpdate cfu = new MicroblogCheckForUpdate();
        // status keeps that ret. Download details are read only for 0 or 10, so with ret 1 the
        // result carries the status alone.
        cfu.status = (Integer) rspAtt.get("ret");

        if ((cfu.status == 0) || (cfu.status == 10)) {
            cfu.url = ((String) rspAtt.get("url"));
            cfu.newVersion = ((String) rspAtt.get("ver"));
            cfu.updateDesc = ((String) rspAtt.get("time"));
            cfu.fileSize = (Integer) rspAtt.get("size");
            cfu.md5 = ((String) rspAtt.get("md5"));
            cfu.apkName = ((String) rspAtt.get("name"));
        }

        response.extraData.putSerializable("#result", cfu);
    }

    @Override
    protected boolean isSuccessCode(int ret) {
        // Because of this override, ret 1 and 10 never reach the base error branch, while 101
        // still goes to verification.
        return (ret == 0) || (ret == 1) || (ret == 10);
    }

    @Override
    public String getCommandName() {
        return "microblog.checkForUpDate";
    }
}
