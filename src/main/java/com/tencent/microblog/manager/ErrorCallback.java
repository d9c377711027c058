/*
 * Holds a failure code and message. When accept is called, it casts the argument to TextCallback
 * and reports both through onError, and LoginManager.notifyLoginFailed builds one of these for
 * each failure.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.TextCallback;

class ErrorCallback
  implements ItemConsumer
{
  final LoginManager owner;
  final int code;
  final String message;

  ErrorCallback(LoginManager manager, int code, String message)
  {
    this.owner = manager;
    this.code = code;
    this.message = message;
  }

  public void notifyError(TextCallback callback)
  {
    callback.onError(this.code, this.message);
  }

  @Override
  public void accept(Object o)
  {
    notifyError((TextCallback)o);
  }
}
