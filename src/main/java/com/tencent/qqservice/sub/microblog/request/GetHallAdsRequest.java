/*
 * Answers microblog.getHallAds locally and sends nothing to the server: execute reports success at
 * once with a null result bundle, and the remaining methods keep the null or no-op defaults of
 * EmptyServiceHandler.
 */
package com.tencent.qqservice.sub.microblog.request;

import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.RequestListener;
import com.tencent.qqservice.sub.microblog.utils.ServiceMsgNotifier;

public class GetHallAdsRequest extends EmptyServiceHandler {
    @Override
    public String getFuncName() {
        return "getHallAds";
    }

    @Override
    public synchronized void execute(SendHandler sendhandler, ToServiceMsg toservicemsg, RequestListener requestlistener) {
        ServiceMsgNotifier.notifySuccess(toservicemsg, null);
    }

    @Override
    public String getCommandName() {
        return "microblog.getHallAds";
    }
}
