/*
 * Sends a server time request as a login.auth message and stores a time interval setting.
 */
package com.tencent.qphone.base.kernel;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

public class TimeManager
{
  static String TAG = "TimeManager";
  static int interval;

  /**
   * Wraps a RequestGetServerTime packet, stamped with the current time in seconds, in a login.auth
   * message that reuses the caller's SSO sequence and timeout. The key, signature flag, type,
   * retry policy and secondary sid ride on the AuthResponseListener, so they are at hand when the
   * response arrives. Returns what GlobalManager.sendSsoMsg returns; throws if the caller's
   * sequence is still -1.
   */
  public static int sendTimeRequest(ToServiceMsg msgFrom, byte[] encryKey, boolean needSig, int type, int policy, boolean useSecondaryDstoreSid, byte[] secondaryDstoreSid)
    throws Exception
  {
    if (msgFrom.getRequestSsoSeq() == -1) {
      throw new RuntimeException("must set msg seq at first.");
    }
    // Each request takes a fresh header sequence from LoginSdkManager.seqCounter, separate from
    // the SSO sequence.
    Security.RequestHeader header = new Security.RequestHeader(1, 15, LoginSdkManager.seqCounter.incrementAndGet(), 1, msgFrom.getUin(), GlobalManager.getAppid(), String.valueOf(GlobalManager.getAppid()), "123", 0);

    Security.ServerTimeRequest request = new Security.ServerTimeRequest();
    request.time = ((int)(System.currentTimeMillis() / 1000L));

    UniPacket packet = new UniPacket(true);
    packet.setServantName("test");
    packet.setFuncName("cmdstr");
    packet.put("RequestHeader", header);
    packet.put("RequestGetServerTime", request);

    ToServiceMsg msg = new ToServiceMsg("", msgFrom.getUin(), "login.auth");

    byte[] buffer = packet.encode();
    msg.putWupBuffer(buffer);
    msg.setTimeout(msgFrom.getTimeout());

    AuthResponseListener callbacker = new AuthResponseListener(msgFrom);
    callbacker.sig = encryKey;
    callbacker.needSig = needSig;
    callbacker.type = type;
    callbacker.retries = policy;
    callbacker.useSid = useSecondaryDstoreSid;
    callbacker.ksid = secondaryDstoreSid;

    msg.actionListener = callbacker;
    msg.setRequestSsoSeq(msgFrom.getRequestSsoSeq());

    return GlobalManager.sendSsoMsg(msg);
  }

  /**
   * Seconds, stored as given; no range check is made here.
   */
  static void setInterval(int secs)
  {
    interval = secs;
    QLog.d(TAG, "set time interv is " + secs);
  }

  static int getInterval() {
    return interval;
  }
}
