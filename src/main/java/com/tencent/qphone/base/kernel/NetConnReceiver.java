/*
 * Receives connectivity broadcasts and forwards their "networkInfo" extra to
 * NetConnCenter.updateNetInfo, logging any exception instead of letting it escape onReceive.
 */
package com.tencent.qphone.base.kernel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.tencent.qphone.base.util.QLog;

final class NetConnReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
      try {
	NetworkInfo info = (NetworkInfo)intent.getParcelableExtra("networkInfo");

	NetConnCenter.updateNetInfo(info);
      }
      catch (Exception e)
      {
	QLog.e(NetConnCenter.TAG, e.toString(), e);
      }
  }
}
