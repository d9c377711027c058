/*
 * Runnable that LoginManager.onVerifyCode posts to give verify-code info to the screen already
 * showing codes. run casts the stored activity, so that activity must be a MicroBlogVerifyCode.
 */
package com.tencent.microblog.manager;

import android.app.Activity;

import com.tencent.microblog.activity.MicroBlogVerifyCode;
import com.tencent.microblog.protocol.VerifyCodeInfo;

class ShowVerifyCodeTask
  implements Runnable
{
  final LoginManager owner;
  final Activity activity;
  final VerifyCodeInfo info;

  ShowVerifyCodeTask(LoginManager manager, Activity activity, VerifyCodeInfo info)
  {
    this.owner = manager;
    this.activity = activity;
    this.info = info;
  }

  @Override
  public void run()
  {
    ((MicroBlogVerifyCode)this.activity).showVerifyCode(this.info);
  }
}
