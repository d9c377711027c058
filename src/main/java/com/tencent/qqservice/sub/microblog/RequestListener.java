package com.tencent.qqservice.sub.microblog;

import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;

/**
 * Listens for the server's reply to one request of the app. The command builds the app's reply
 * from it, and its onResponse (which stores the page in the cache) runs before the reply goes to
 * the request's listener, so the app's next request finds it. result carries state from execute
 * through buildResponse to onResponse.
 */
public class RequestListener extends BaseActionListener {
    public Bundle result = new Bundle();

    private final ServiceCommand command;
    private final ToServiceMsg request;

    public RequestListener(ServiceCommand command, ToServiceMsg request) {
        this.command = command;
        this.request = request;
    }

    @Override
    public void onActionResult(FromServiceMsg reply) throws RemoteException {
        FromServiceMsg response = command.buildResponse(request, reply, result);
        command.onResponse(request, response, result);
        if (response != null) {
            response.setRequestId(request.getRequestId());
            if (request.actionListener != null) {
                request.actionListener.onActionResult(response);
            }
        }
    }
}
