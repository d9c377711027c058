/*
 * Tracks network connectivity and per-network traffic for the SDK. Connectivity broadcasts reach
 * updateNetInfo, which maps them to a status code (1 wifi, 0 mobile, -1 none, -2 not yet known)
 * and passes them to onNetStatusChanged. That method records each change and queues a "now,last"
 * event string, which NetEventThread turns into transition callbacks and connection closes.
 * Traffic goes into daily and longer-running sent/received counters, split by the current status.
 * rollDailyCounters resets these at day and month boundaries and saves them through
 * LoginSdkManager.configStore, at most about once a minute. startNotifyThread must run for queued
 * events to be delivered.
 */
package com.tencent.qphone.base.kernel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.util.Calendar;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class NetConnCenter
{
  static String TAG = "NetConnInfoCenter";
  static BroadcastReceiver receiver = new NetConnReceiver();
  /**
   * Date of the last counter check; -1 until the first check, which suppresses a reset on startup.
   */
  static int dayOfMonth = -1;
  static int month = -1;
  static int year = -1;

  /**
   * Time of the last counter save; it starts at class load, so the first save comes at least a
   * minute later.
   */
  static long lastCheckTime = System.currentTimeMillis();
  private static final String SEND_COUNT_KEY = "__loginSdk_sendreaddatacount";

  private static NetEventThread netEventThread = null;

  /**
   * -2 means no status has been observed yet; the event thread treats it like no network.
   */
  private static int netStatus = -2;

  /**
   * Starts true, so isNetConnected reports connected before any broadcast arrives.
   */
  private static AtomicBoolean connected = new AtomicBoolean(true);

  /**
   * Holds at most 1000 pending events; when full, new events are dropped and an error is logged.
   */
  private static LinkedBlockingQueue<String> eventQueue = new LinkedBlockingQueue(1000);

  /**
   * Daily counters are cleared whenever the date changes.
   */
  private static AtomicLong dailySentWifi = new AtomicLong();
  private static AtomicLong dailyRecvWifi = new AtomicLong();
  private static AtomicLong dailySentMobile = new AtomicLong();
  private static AtomicLong dailyRecvMobile = new AtomicLong();

  /**
   * These "total" counters are cleared when the month or year changes, so they cover the current
   * month.
   */
  private static AtomicLong totalSentWifi = new AtomicLong();
  private static AtomicLong totalRecvWifi = new AtomicLong();
  private static AtomicLong totalSentMobile = new AtomicLong();
  private static AtomicLong totalRecvMobile = new AtomicLong();

  static void registerNetReceiver()
  {
    IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    BaseApplication.getContext().registerReceiver(receiver, filter);
  }

  /**
   * Synchronized, so the compare, enqueue and netStatus update happen as one step; a repeat of the
   * current status is ignored. Events carry the new and previous status, e.g. wifi to mobile
   * queues "0,1".
   */
  public static synchronized void onNetStatusChanged(int now)
  {
    if (netStatus == now)
    {
      QLog.d(TAG, "found repeat net event , now is " + isNetConnected() + " now:" + now + " last:" + netStatus);

      return;
    }

    // Codes 0 and 1 mean connected, -1 and -2 disconnected; any other value leaves the flag
    // unchanged but is still queued.
    if (now == 0)
      setConnected(true);
    else if (now == 1)
      setConnected(true);
    else if ((now == -2) || (now == -1)) {
      setConnected(false);
    }

    QLog.d(TAG, "netstatus changed, now is " + isNetConnected() + " now:" + now + " last:" + netStatus);

    boolean suc = eventQueue.offer(now + "," + netStatus);

    if (!suc) {
      QLog.e(TAG, "add netChangedEvent error");
    }

    // Updated after enqueueing, so the event carries the previous value.
    netStatus = now;
  }

  public static void startNotifyThread()
  {
    netEventThread = new NetEventThread();

    netEventThread.start();
  }

  public static boolean isNetConnected()
  {
    return connected.get();
  }

  public static int getNetStatus()
  {
    return netStatus;
  }

  private static void setConnected(boolean connecte)
  {
    connected.set(connecte);
  }

  public static void updateNetStatus(Context context)
  {
    // "connectivity" is the name behind Context.CONNECTIVITY_SERVICE; a null active network is
    // reported as no network.
    ConnectivityManager cnnm = (ConnectivityManager)context.getSystemService("connectivity");

    NetworkInfo info = cnnm.getActiveNetworkInfo();
    updateNetInfo(info);
  }

  /**
   * Null info means no network, and MMS-type mobile networks are ignored. A connected network of
   * type 1 (wifi) or 0 (mobile) sets that status, while other connected types change nothing. Any
   * state other than CONNECTED reports no network.
   */
  public static void updateNetInfo(NetworkInfo info)
  {
    if (info != null)
    {
      String name = info.getTypeName();
      name = name.toLowerCase();
      if (name.contains("mobile_mms"))
        return;
    }
    else {
      setNoneStatus();
      return;
    }

    if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
    {
      if (1 == info.getType())
        setWifiStatus();
      else {
        if (info.getType() == 0) {
          setMobileStatus();
        }

      }

    }
    else
      setNoneStatus();
  }

  private static void setWifiStatus()
  {
    onNetStatusChanged(1);
  }

  private static void setMobileStatus()
  {
    onNetStatusChanged(0);
  }

  private static void setNoneStatus()
  {
    onNetStatusChanged(-1);
  }

  /**
   * Traffic counts as wifi only while the status is 1; mobile, none and unknown all go to the
   * mobile counters. Counters are rolled first, so bytes land in the current day.
   */
  public static void addTraffic(boolean isSentTraffic, int traffic)
  {
    rollDailyCounters();
    if (isSentTraffic) {
      if (netStatus == 1) {
        dailySentWifi.addAndGet(traffic);
        totalSentWifi.addAndGet(traffic);
      } else {
        dailySentMobile.addAndGet(traffic);
        totalSentMobile.addAndGet(traffic);
      }
    }
    else
    {
      if (netStatus == 1) {
        dailyRecvWifi.addAndGet(traffic);
        totalRecvWifi.addAndGet(traffic);
      } else {
        dailyRecvMobile.addAndGet(traffic);
        totalRecvMobile.addAndGet(traffic);
      }
    }
  }

  /**
   * The flag selects direction, not period: true returns received counters and false returns sent
   * ones, each as [daily wifi, daily mobile, total wifi, total mobile].
   */
  public static long[] getTraffic(boolean daily)
  {
    rollDailyCounters();

    long[] ret = new long[4];

    if (daily) {
      ret[0] = dailyRecvWifi.get();

      ret[1] = dailyRecvMobile.get();

      ret[2] = totalRecvWifi.get();

      ret[3] = totalRecvMobile.get();
    }
    else {
      ret[0] = dailySentWifi.get();
      ret[1] = dailySentMobile.get();
      ret[2] = totalSentWifi.get();
      ret[3] = totalSentMobile.get();
    }

    return ret;
  }

  private static void rollDailyCounters()
  {
    Calendar calendar = Calendar.getInstance();
    // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, hence +1) and DAY_OF_MONTH.
    int nowYear = calendar.get(1);
    int nowMonth = calendar.get(2) + 1;
    int nowDay = calendar.get(5);

    // E.g. going from 31 January to 1 February clears the daily counters and, because the month
    // differs, the totals too; going from 1 to 2 February clears only the daily ones.
    if ((dayOfMonth != -1) && ((nowDay != dayOfMonth) || (nowMonth != month) || (nowYear != year)))
    {
      resetCounters(false);

      if ((nowMonth != month) || (nowYear != year)) {
        resetCounters(true);
      }
    }
    dayOfMonth = nowDay;
    month = nowMonth;
    year = nowYear;

    // Saving rides on traffic calls: counters are written only when a count or query happens more
    // than 60 seconds after the last save.
    if (System.currentTimeMillis() - lastCheckTime > 60000L)
    {
      saveCounters();
      lastCheckTime = System.currentTimeMillis();
    }
  }

  /**
   * Always clears the daily counters, and the totals only when reset_all is true.
   */
  public static void resetCounters(boolean reset_all)
  {
    dailySentWifi.set(0L);
    dailySentMobile.set(0L);
    dailyRecvWifi.set(0L);
    dailyRecvMobile.set(0L);

    if (reset_all) {
      totalSentWifi.set(0L);
      totalRecvWifi.set(0L);
      totalSentMobile.set(0L);
      totalRecvMobile.set(0L);
    }
  }

  public static void loadCounters()
  {
    // Reads the value written by saveCounters: eight semicolon-separated longs, daily sent/recv
    // wifi, sent/recv mobile, then the totals in the same order. A wrong field count is logged and
    // ignored. A bad number stops parsing, and fields set before it keep their new values.
    String value = LoginSdkManager.configStore.getConfig("__loginSdk_sendreaddatacount");

    if (value != null)
      try {
	if (value.length() > 0) {
	  String[] vears = value.split(";");

	  if (vears.length == 8) {
	    dailySentWifi.set(Long.parseLong(vears[0]));
	    dailyRecvWifi.set(Long.parseLong(vears[1]));
	    dailySentMobile.set(Long.parseLong(vears[2]));
	    dailyRecvMobile.set(Long.parseLong(vears[3]));
	    totalSentWifi.set(Long.parseLong(vears[4]));
	    totalRecvWifi.set(Long.parseLong(vears[5]));
	    totalSentMobile.set(Long.parseLong(vears[6]));
	    totalRecvMobile.set(Long.parseLong(vears[7]));
	  } else {
	    QLog.d(TAG, "data len store error " + value);
	  }
	}
      }
      catch (Exception e)
      {
	QLog.d(TAG, "error,data len store error " + value, e);
      }
  }

  public static void saveCounters()
  {
    // Field order must match loadCounters.
    String value = dailySentWifi.get() + ";" + dailyRecvWifi.get() + ";" + dailySentMobile.get() + ";" + dailyRecvMobile.get() + ";" + totalSentWifi.get() + ";" + totalRecvWifi.get() + ";" + totalSentMobile.get() + ";" + totalRecvMobile.get();

    LoginSdkManager.configStore.setConfig("__loginSdk_sendreaddatacount", value);
  }

  /**
   * Consumes eventQueue forever, blocking on take; every Throwable is logged, so one failing
   * callback does not end the thread.
   */
  static class NetEventThread extends Thread
  {
    @Override
    public void run()
    {
      while (true)
        try {
          String event = (String)NetConnCenter.eventQueue.take();

          if (event != null) {
            // Splits the "now,last" string built in onNetStatusChanged.
            int index = event.indexOf(",");
            int now = Integer.parseInt(event.substring(0, index));
            int last = Integer.parseInt(event.substring(index + 1));

            QLog.d(NetConnCenter.TAG, "NotifyNetThread " + now + " last:" + last);

            if (now == 0)
            {
              // Going from none or unknown to mobile only notifies; switching from wifi to mobile
              // first closes the existing connection.
              if ((last == -1) || (last == -2)) {
                BaseApplication.getApplicationHelperCallbacker().onNetNone2Mobile();
              }
              else if (last == 1) {
                if (LoginSdkManager.getConnWrapper() != null) {
                  LoginSdkManager.getConnWrapper().closeConn();
                }

                BaseApplication.getApplicationHelperCallbacker().onNetWifi2Mobile();
              }
            }
            else if (now == 1)
            {
              if ((last == -1) || (last == -2)) {
                BaseApplication.getApplicationHelperCallbacker().onNetNone2Wifi();
              }
              else if (last == 0) {
                if (LoginSdkManager.getConnWrapper() != null) {
                  LoginSdkManager.getConnWrapper().closeConn();
                }

                BaseApplication.getApplicationHelperCallbacker().onNetMobile2Wifi();
              }

            }
            else if ((now == -1) || (now == -2))
            {
              // Losing the network always closes the connection, then notifies according to which
              // network was lost; coming from unknown, nothing is notified.
              if (LoginSdkManager.getConnWrapper() != null) {
                LoginSdkManager.getConnWrapper().closeConn();
              }

              if (last == 0)
                BaseApplication.getApplicationHelperCallbacker().onNetMobile2None();
              else if (last == 1)
                BaseApplication.getApplicationHelperCallbacker().onNetWifi2None();
            }
          }
        }
        catch (Throwable e)
        {
          QLog.e(NetConnCenter.TAG, e.toString(), e);
        }
    }
  }
}
