/*
 * Holds a LocationManager and a listening flag for location updates, and ranks candidate fixes.
 * isBetterLocation compares a new fix with the current best by time first, then by reported
 * accuracy and provider. stopUpdates removes the listener only while listening is set, and it
 * always clears the last fix.
 */
package com.tencent.microblog.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.microblog.MicroblogApp;

import java.util.ArrayList;

public class LocationTracker
{
  LocationUpdateListener listener;
  LocationManager locationManager;
  private boolean listening;
  Location lastLocation = null;
  ArrayList pending = new ArrayList();

  private DraftManager settings = null;

  public LocationTracker(Context context)
  {
    this.locationManager = ((LocationManager)context.getSystemService("location"));
    this.settings = MicroblogApp.getInstance().getDraftManager();
  }

  void onLocationChanged(Location location, long t)
  {
  }

  /**
   * String equality that also accepts null, where two nulls count as equal.
   */
  private static boolean equalsNullable(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }

  // Decides whether the new fix should replace the current best one, weighing age (30 s window), accuracy and provider.
  static boolean isBetterLocation(Location currentBestLocation, Location location)
  {
    boolean isBetterAccuracy;
    if (location == null)
      return false;
    if (currentBestLocation == null)
    {
      return true;
    }

    // Example: a current fix at 10000 ms and a new one at 45000 ms give a delta of 35000, which is
    // above 30000, so the new fix wins before accuracy is looked at; a delta of -35000 loses
    // outright.
    long timeDelta = location.getTime() - currentBestLocation.getTime();
    boolean isSignificantlyNewer = timeDelta > 30000L;
    boolean isSignificantlyOlder = timeDelta < -30000L;
    boolean isNewer = timeDelta > 0L;

    if (isSignificantlyNewer)
      return true;
    if (isSignificantlyOlder)
    {
      return false;
    }

    // The float difference is cut down to an int, so accuracy radii that differ by less than one
    // metre count as equal.
    int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
    isBetterAccuracy = accuracyDelta > 0;
    boolean isLessAccurate = accuracyDelta < 0;
    boolean isMuchLessAccurate = accuracyDelta > 200;

    boolean isFromSameProvider = equalsNullable(currentBestLocation.getProvider(), location.getProvider());

    // Example: a current radius of 50 m and a new one of 20 m give a delta of -30, so the first
    // condition alone returns true.
    return (isLessAccurate) || ((isNewer) && (!isBetterAccuracy)) || ((isNewer) && (!isMuchLessAccurate) && (isFromSameProvider));
  }

  public void stop()
  {
    stopUpdates();
  }

  public void stopUpdates()
  {
    // Checking and clearing listening together under the lock stops two concurrent stop calls from
    // both removing the listener.
    synchronized (this)
    {
      if (this.listening)
      {
        this.locationManager.removeUpdates(this.listener);

        this.listening = false;
      }
    }
    lastLocation = null;
  }
}
