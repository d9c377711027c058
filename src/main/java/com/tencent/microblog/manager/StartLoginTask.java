/*
 * Runnable that LoginManager.onLoginResult posts for code 2001 when the top screen is neither the
 * login screen nor the verify-code screen. run logs the code and the screen class, then reopens
 * the tab screen for login.
 */
package com.tencent.microblog.manager;

import android.app.Activity;

import com.tencent.microblog.utils.AppLog;

class StartLoginTask
  implements Runnable
{
  final LoginManager owner;
  final int code;
  final Activity activity;

  StartLoginTask(LoginManager manager, int code, Activity activity)
  {
    this.owner = manager;
    this.code = code;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    AppLog.logFault("LoginManager", "onLoginResult start LoginActivity code=" + this.code + " class=" + this.activity.getClass().getName());
    this.owner.openMainTabForLogin(this.activity);
  }
}
