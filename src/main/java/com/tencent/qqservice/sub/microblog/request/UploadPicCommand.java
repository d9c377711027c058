/*
 * Handles the uploadPic command by starting an UploadPicTask built from this handler and the
 * request.
 */
package com.tencent.qqservice.sub.microblog.request;

import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.RequestListener;

public class UploadPicCommand extends EmptyServiceHandler {
    @Override
    public String getCommandName() {
        return "microblog.uploadPic";
    }

    @Override
    public String getFuncName() {
        return "uploadPic";
    }

    /**
     * Because execute is synchronized, concurrent calls on one handler start their tasks one at a
     * time.
     */
    @Override
    public synchronized void execute(SendHandler sendHandler, ToServiceMsg request, RequestListener callback) {
        new UploadPicTask(this, request).start();
    }
}
