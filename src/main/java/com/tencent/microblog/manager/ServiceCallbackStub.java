/*
 * A Binder that implements PublishStateListener with empty handlers and returns itself from
 * asBinder, so every notification it receives has no effect.
 */
package com.tencent.microblog.manager;

import android.os.Binder;
import android.os.IBinder;

public class ServiceCallbackStub extends Binder
  implements PublishStateListener
{
  @Override
  public void onStart()
  {
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public void onSuccess()
  {
  }

  @Override
  public void onFailure()
  {
  }
}
