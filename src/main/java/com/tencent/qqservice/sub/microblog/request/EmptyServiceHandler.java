/*
 * Implements ServiceCommand with no behaviour at all: both response builders and both name getters
 * return null, and execute and onResponse do nothing. Subclasses such as GetHallAdsRequest
 * override only the parts they need, so every method they leave alone still yields null or no
 * action.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.RequestListener;
import com.tencent.qqservice.sub.microblog.ServiceCommand;

public class EmptyServiceHandler implements ServiceCommand {

    @Override
    public FromServiceMsg getSyncResponse(ToServiceMsg toservicemsg) {
        return null;
    }

    @Override
    public FromServiceMsg buildResponse(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, Bundle bundle) {
        return null;
    }

    @Override
    public void execute(SendHandler sendhandler, ToServiceMsg toservicemsg, RequestListener requestlistener) {
    }

    @Override
    public void onResponse(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, Bundle bundle) {
    }

    public String getFuncName() {
        return null;
    }

    @Override
    public String getCommandName() {
        return null;
    }
}
