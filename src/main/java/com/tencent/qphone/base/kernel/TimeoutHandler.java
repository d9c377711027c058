/*
 * Handles a request that got no response in time. It removes the request from
 * LoginSdkManager.pendingMsgs, counts consecutive timeouts to decide when to drop the connection,
 * and tells the request's listener. ResponseHandler resets the same counter on any matched
 * response, so only unbroken runs of timeouts count.
 */
package com.tencent.qphone.base.kernel;

import android.os.RemoteException;

import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qphone.base.util.Utils;

final class TimeoutHandler
  implements TimeoutCallback
{
  @Override
  public void onTimeout(Object o, long diff)
  {
    handleTimeout((ToServiceMsg)o, diff);
  }

  public void handleTimeout(ToServiceMsg timeoutMsg, long diff)
  {
    ToServiceMsg o = (ToServiceMsg)LoginSdkManager.pendingMsgs.get(timeoutMsg.getRequestSsoSeq());

    // A missing entry means a response or an earlier timeout already removed the request.
    if (o == null)
    {
      return;
    }

    int extraSeq = o.extraData.getInt("__extraTimeoutSeq");
    int oExtraSeq = timeoutMsg.extraData.getInt("__extraTimeoutSeq");

    // A timer whose extra sequence differs belongs to an earlier send with the same SSO sequence,
    // so it is ignored.
    if (extraSeq != oExtraSeq)
    {
      return;
    }

    ToServiceMsg removedMsg = (ToServiceMsg)LoginSdkManager.pendingMsgs.remove(Integer.valueOf(timeoutMsg.getRequestSsoSeq()));
    QLog.d("GlobalManagerImpl", "found timeout msg " + removedMsg);

    if (LoginSdkManager.miniSdkActive.get())
    {
      // When the SDK is marked disabled, a timeout only re-enables it and is not counted.
      if (!LoginSdkManager.enabled.get())
      {
	LoginSdkManager.enabled.set(true);
      } else {
	int count = LoginSdkManager.pendingCount.incrementAndGet();

	// The count must exceed the limit: if continueTimeoutCount were 3, the fourth consecutive
	// timeout would close the connection and restart the count.
	if (count > BaseConstants.continueTimeoutCount) {
	  try
	  {
	    QLog.e("GlobalManagerImpl", "continueTimeoutCount is " + count + ",try close conn");

	    LoginSdkManager.pendingCount.set(0);
	    LoginSdkManager.connWrapper.closeConn();
	  } catch (Exception e) {
	    QLog.e("GlobalManagerImpl", e.toString(), e);
	  }

	}

      }

      // ActionCallback listeners get a dedicated timeout callback; other listeners receive a
      // constructed 1002 failure response.
      if ((removedMsg.actionListener instanceof ActionCallback)) {
	((ActionCallback)removedMsg.actionListener).onWaiteRespTimeout(removedMsg);
      }
      else if (removedMsg.actionListener != null)
      {
	FromServiceMsg fromServiceMsg = Utils.constructResponse(timeoutMsg, 1002, 1002, "超时", null);

	try
	{
	  removedMsg.actionListener.onRecvFromMsg(fromServiceMsg);
	}
	catch (RemoteException e) {
	  QLog.e("GlobalManagerImpl", e.toString(), e);
	}
      } else {
	QLog.d("GlobalManagerImpl", "found null callbacker msg " + removedMsg);
      }
    } else { QLog.e("GlobalManagerImpl", "mini sdk is suspended.");
    }
  }
}
