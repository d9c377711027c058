/*
 * Handles one login broadcast per registration: it first unregisters itself through its
 * LoginManager, then reports the outcome.
 */
package com.tencent.microblog.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.microblog.utils.AppLog;

class LoginResultReceiver extends BroadcastReceiver
{
  final LoginManager owner;

  LoginResultReceiver(LoginManager manager)
  {
    this.owner = manager;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.owner.unregisterLoginReceiver();
    // A missing login_result extra counts as success and is reported with the acc extra as the
    // uin; a false value reports failure with code 1001 and the login_result_msg extra.
    if (intent.getBooleanExtra("login_result", true))
    {
      AppLog.logFault("LoginManager", "login BroadcastReceiver is receive,notify success");
      String uin = intent.getStringExtra("acc");
      this.owner.notifyAccountLogin(uin);
    }
    else
    {
      AppLog.logFault("LoginManager", "login BroadcastReceiver is receive,notify fail");
      this.owner.notifyLoginFailed(1001, intent.getStringExtra("login_result_msg"));
    }
  }
}
