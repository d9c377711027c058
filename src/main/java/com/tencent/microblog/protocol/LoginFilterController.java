/*
 * Sorts server responses by login outcome before they reach callers. Login failure, wrong password
 * and not-logged-in all go to the manager's onLoginResult. Login and business verify-code prompts
 * both go to onVerifyCode, tagged LOGIN or BUSINESS. doFilter screens two business fail codes
 * before deferring to the base filter. The force-update case stops there and reports to the
 * handler.
 */
package com.tencent.microblog.protocol;

import android.os.Handler;

import com.tencent.microblog.utils.AppLog;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;
import com.tencent.qphone.base.util.MsgCodeFilterController;

public class LoginFilterController extends MsgCodeFilterController
{
  /**
   * May be null; onForceUpdate then only logs.
   */
  private Handler handler;
  private ProtocolManager manager;
  private final String tag = getClass().getSimpleName();

  public LoginFilterController(ProtocolManager paramProtocolManager, Handler paramHandler)
  {
    this.manager = paramProtocolManager;
    this.handler = paramHandler;
  }

  @Override
  public void onLoginFailed(FromServiceMsg paramFromServiceMsg, IBaseActionListener paramIBaseActionListener)
  {
    this.manager.onLoginResult(paramFromServiceMsg);
  }

  @Override
  public void onLoginPassError(FromServiceMsg paramFromServiceMsg, IBaseActionListener paramIBaseActionListener)
  {
    this.manager.onLoginResult(paramFromServiceMsg);
  }

  @Override
  public void onLoginRecvVerifyCode(FromServiceMsg paramFromServiceMsg, IBaseActionListener paramIBaseActionListener)
  {
    AppLog.logFault("FilterController", "onLoginRecvVerifyCode code=" + paramFromServiceMsg.resultCode + " cmd=" + paramFromServiceMsg.serviceCmd);
    this.manager.onVerifyCode(ParameterEnums.VerifyCodeType.LOGIN, paramFromServiceMsg, paramIBaseActionListener);
  }

  @Override
  public void onNoLogin(FromServiceMsg paramFromServiceMsg, IBaseActionListener paramIBaseActionListener)
  {
    this.manager.onLoginResult(paramFromServiceMsg);
  }

  @Override
  public boolean doFilter(FromServiceMsg paramFromServiceMsg, IBaseActionListener paramIBaseActionListener)
  {
    // Code 2 only logs and still falls through to the base filter; code 10 on any command other
    // than the update check also falls through.
    if (paramFromServiceMsg.getBusinessFailCode() == 2)
      onNotMicroblogUser(paramFromServiceMsg, paramIBaseActionListener);
    else if ((paramFromServiceMsg.getBusinessFailCode() == 10) && ("microblog.checkForUpDate".equals(paramFromServiceMsg.getServiceCmd())))
      return onForceUpdate(paramFromServiceMsg, paramIBaseActionListener);
    // Reached in every case except a force update, whose result is returned directly.
    return super.doFilter(paramFromServiceMsg, paramIBaseActionListener);
  }

  public void onNotMicroblogUser(FromServiceMsg paramFromServiceMsg, IBaseActionListener paramIBaseActionListener)
  {
    AppLog.logError("not microblog user...");
  }

  public boolean onForceUpdate(FromServiceMsg paramFromServiceMsg, IBaseActionListener paramIBaseActionListener)
  {
    String str = paramFromServiceMsg.getBusinessFailMsg();
    AppLog.logError("need force update..." + str);
    if (this.handler != null)
      this.handler.obtainMessage(10, str).sendToTarget();
    // True is passed back from doFilter in place of the base filter's answer.
    return true;
  }

  @Override
  public void onRecvVerifyCode(FromServiceMsg paramFromServiceMsg, IBaseActionListener paramIBaseActionListener)
  {
    AppLog.logFault("FilterController", "onRecvVerifyCode code=" + paramFromServiceMsg.resultCode + " cmd=" + paramFromServiceMsg.serviceCmd);
    this.manager.onVerifyCode(ParameterEnums.VerifyCodeType.BUSINESS, paramFromServiceMsg, paramIBaseActionListener);
  }
}
