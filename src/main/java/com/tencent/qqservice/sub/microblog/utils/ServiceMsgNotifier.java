/*
 * Builds a FromServiceMsg reply for a ToServiceMsg and hands it to the request's action listener.
 * All three public methods funnel into dispatchResult. Success uses result 1000 with data, and
 * failure uses result 0 with a business code.
 */
package com.tencent.qqservice.sub.microblog.utils;

import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * 用于通知业务层处理结果
 *
 * @note 该类的所有方法都为静态方法！
 */
public final class ServiceMsgNotifier {

    public static void notifyResult(ToServiceMsg request, int result) {
        dispatchResult(request, result, null, 0, null);
    }

    public static void notifyFailure(ToServiceMsg request, int code, String msg) {
        dispatchResult(request, 0, null, code, msg);
    }

    public static void notifySuccess(ToServiceMsg request, Bundle data) {
        dispatchResult(request, 1000, data, 0, null);
    }

    /**
     * A result above 0 is set as the message result, and only 1000 with non-null data copies
     * extras. A result of 0 or below marks a business failure. With no listener the reply is
     * dropped, and a RemoteException is printed.
     */
    private static void dispatchResult(ToServiceMsg request, int result, Bundle data, int businessCode, String businessMessage) {
        FromServiceMsg response = new FromServiceMsg(request.uin, request.serviceCmd);
        if (result > 0) {
            response.setMsgResult(result);
            if (result == 1000 && data != null) {
                response.extraData.putAll(data);
            }
        } else {
            response.setBusinessFail(businessCode, businessMessage);
        }

        if (request.actionListener != null) {
            try {
                response.setRequestId(request.getRequestId());
                request.actionListener.onActionResult(response);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
