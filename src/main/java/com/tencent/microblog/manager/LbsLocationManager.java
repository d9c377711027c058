/*
 * Process-wide location starter around QLBSService, whose results come back through a
 * LocationNotifier built on this object. The service is created on the first startLocation call.
 * Starting is deferred 200 ms through a Handler, and the locating flag refuses a second start
 * until stopLocation clears it.
 */
package com.tencent.microblog.manager;

import android.content.Context;
import android.os.Handler;

import com.tencent.lbsapi.QLBSNotification;
import com.tencent.lbsapi.QLBSService;
import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.CallbackBroadcaster;

public class LbsLocationManager
  extends BaseManager
{
  private static volatile LbsLocationManager instance = null;
  private static Context appContext = null;
  private MicroblogApp app = null;
  /**
   * new Handler() binds to the Looper of the thread that first builds the instance.
   */
  private Handler handler = new Handler();
  CallbackBroadcaster listenerHolder = new CallbackBroadcaster();
  QLBSService locationService = null;
  boolean locating = false;
  private QLBSNotification notification = new LocationNotifier(this);

  private LbsLocationManager()
  {
    this.locating = false;
    this.app = MicroblogApp.getInstance();
  }

  public static LbsLocationManager getInstance(Context context)
  {
    // Double-checked creation over the volatile field; every call, even after creation, replaces
    // appContext with the given context.
    if (instance == null)
    {
      synchronized (LbsLocationManager.class)
      {
        if (instance == null)
          instance = new LbsLocationManager();
      }
    }
    appContext = context;
    return (instance);
  }

  private void initService()
  {
    this.locationService = new QLBSService(MicroblogApp.getContext(), this.notification, "<APP_NAME>", "<APP_KEY>", "<CHANNEL_ID>");
    this.locationService.setGpsEnabled(true);
  }

  public CallbackBroadcaster getListenerHolder()
  {
    return (this.listenerHolder);
  }

  // -1 = GPS unavailable, -2 = already locating, 0 = started
  public int startLocation()
  {
    if (this.locationService == null)
      initService();
    if (isGpsUnavailable())
      return (-1);
    if (this.locating)
      return (-2);
    // Set before posting, so a second call within the 200 ms delay already gets -2.
    this.locating = true;
    handler.postDelayed(new LocationStartTask(this), 200L);
    return (0);
  }

  public void stopLocation()
  {
    // Drops any start task still waiting on the handler before stopping the service.
    handler.removeCallbacksAndMessages(null);
    if (this.locationService != null)
    {
      this.locationService.stopLocation();
      this.locating = false;
    }
  }

  public boolean isGpsUnavailable()
  {
    return ((this.locationService.getCarrierId() == 2) && (!this.locationService.isGpsEnabled()));
  }
}
