package com.tencent.qqservice.sub.microblog;

import android.os.Bundle;

import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * One command of the sub service, registered by its command name. execute sends the request,
 * buildResponse turns the server's reply into the app's reply, onResponse runs after it is
 * delivered; getSyncResponse answers a synchronous request.
 */
public interface ServiceCommand {
    FromServiceMsg getSyncResponse(ToServiceMsg request);

    FromServiceMsg buildResponse(ToServiceMsg request, FromServiceMsg response, Bundle extraData);

    void execute(SendHandler handler, ToServiceMsg request, RequestListener listener);

    void onResponse(ToServiceMsg request, FromServiceMsg response, Bundle extraData);

    String getCommandName();
}
