/*
 * Asks the server for the picture upload address and gives it to the app as a MicroblogUploadURL
 * stored under "#result".
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogUploadURL;

/**
 * The URL to upload pictures to.
 */
public class GetUploadURLRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getUploadURL";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        MicroblogUploadURL uploadURL = new MicroblogUploadURL();
        // Cast with no default, so uploadUrl holds whatever the reply has under "uploadURL"; there
        // is no fallback to an empty string.
        uploadURL.uploadUrl = (String) rspAtt.get("uploadURL");
        response.extraData.putSerializable("#result", uploadURL);
    }

    @Override
    public String getCommandName() {
        return "microblog.getUploadURL";
    }
}
