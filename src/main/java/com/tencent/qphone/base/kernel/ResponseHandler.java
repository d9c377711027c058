/*
 * Runnable that processes one server response: it matches the FromServiceMsg to the ToServiceMsg
 * sent with the same SSO sequence, then routes it. Unmatched responses go to the push center as
 * pushes. Matched ones reset the timeout bookkeeping in LoginSdkManager and get special handling
 * for certain business failures. They are then delivered to AccountStore for login commands, to an
 * ActionCallback, or through LoginSdkManager.dispatchResponse. All errors are caught and logged,
 * so run never throws.
 */
package com.tencent.qphone.base.kernel;

import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.BusinessActionListener;
import com.tencent.qphone.base.util.LoginActionListener;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qphone.base.util.Utils;

class ResponseHandler
  implements Runnable
{
  final NetConnWrapper connWrapper;
  final Object response;

  ResponseHandler(NetConnWrapper connWrapper, Object response)
  {
    this.connWrapper = connWrapper;
    this.response = response;
  }

  @Override
  public void run()
  {
    try {
      if (this.response == null) {
        return;
      }
      FromServiceMsg msg = (FromServiceMsg)this.response;

      // The response's request id is its SSO sequence; it is copied over so the lookup below uses
      // it.
      msg.setRequestSsoSeq(msg.getRequestId());
      if (msg.getWupBuffer() != null) {
        QLog.d("NetConnWrapper", "onResponse " + msg + " wupLen:" + msg.getWupBuffer().length);
      }
      else
      {
        QLog.d("NetConnWrapper", "onResponse " + msg);
      }

      // Removed before the suspended check, so a response arriving while the SDK is suspended
      // still clears its pending entry, and no listener is called back.
      ToServiceMsg servicemsg = LoginSdkManager.removeSentMsg(msg.getRequestSsoSeq());

      if (!LoginSdkManager.miniSdkActive.get()) {
        QLog.e("NetConnWrapper", "mini sdk is suspended.");

        return;
      }

      // In gray mode a uin found in uinSetA is rejected: a matched request receives a constructed
      // 2008 failure and the response itself is dropped.
      if ((LoginSdkManager.getApp().isGrayMode()) && (LoginSdkManager.uinSetA.contains(msg.getUin()))) {
        QLog.e("NetConnWrapper", "error, " + msg.getUin() + " not in gray list");

        if (servicemsg != null) {
          FromServiceMsg recv = Utils.constructResponse(servicemsg.uin, servicemsg.getServiceCmd(), servicemsg.getAppId(), 2008, 2008, "号码不在灰度名单中", null, servicemsg.getRequestSsoSeq());

          servicemsg.actionListener.onRecvFromMsg(recv);
        }
        return;
      }

      // No matching sent message means the message arrived unprompted, so it goes to the push
      // center when one exists.
      if (servicemsg == null) {
        QLog.d("NetConnWrapper", "receiced push msg " + msg);

        if (BaseApplication.getPushCenter() != null) {
          BaseApplication.getPushCenter().onFromServiceMsg(msg);
        }
      }
      else
      {
        // Any matched response re-enables the SDK and clears the consecutive-timeout count that
        // TimeoutHandler increments.
        LoginSdkManager.enabled.set(true);
        LoginSdkManager.pendingCount.set(0);

        // Restores the caller's app id and request id on the response before it reaches a
        // listener.
        msg.appId = servicemsg.getAppId();
        msg.setRequestId(servicemsg.getRequestId());

        if (!msg.isSuccess()) {
          int failCode = msg.getBusinessFailCode();

          // These codes log the account out. The failure is then re-tagged with code 2001, keeping
          // the server code as the business detail, and delivered according to the listener type.
          if ((failCode == -12003) || (failCode == 210) || (failCode == -10001) || (failCode == -10003) || (failCode == -10004) || (failCode == -10005))
          {
            AccountStore.logoutAccount(msg.uin);

            msg.setBusinessFail(2001, failCode, msg.getBusinessFailMsg());
            if ((servicemsg.actionListener instanceof BusinessActionListener)) {
              ((BusinessActionListener)servicemsg.actionListener).onUserNoLogin(msg.uin, servicemsg, msg);
            }
            else if ((servicemsg.actionListener instanceof LoginActionListener)) {
              ((LoginActionListener)servicemsg.actionListener).onLoginFailed(servicemsg.uin, msg.getBusinessFailCode(), msg.getBusinessFailMsg());
            }
            else
              try {
                servicemsg.actionListener.onRecvFromMsg(msg);
              }
              catch (RemoteException e) {
                QLog.e("NetConnWrapper", e.toString(), e);
              }
            return;
          }
          else {
            // 302 closes the connection without notifying the listener.
            if (failCode == 302) {
              this.connWrapper.closeConn();

              return;
            }
            // -10008 sends the original request again through LoginSdkManager.enqueueDirect
            // instead of answering the listener now.
            if (failCode == -10008) {
              LoginSdkManager.enqueueDirect(servicemsg);
              return;
            }

          }

        }

        String servcmd = servicemsg.getServiceCmd();
        // Login commands go to AccountStore whatever the listener type is.
        if ((servcmd.equals("login.auth")) || (servcmd.equals("login.chgTok")))
        {
          AccountStore.onLoginResponse(servicemsg, msg, servicemsg.actionListener);
        }
        else if ((servicemsg.actionListener instanceof ActionCallback)) {
          ((ActionCallback)servicemsg.actionListener).onRecvResp(servicemsg, msg);
        }
        else
          LoginSdkManager.dispatchResponse(servicemsg, msg);
      }
    }
    catch (Throwable e) {
      QLog.e("NetConnWrapper", e.toString(), e);
    }
  }
}
