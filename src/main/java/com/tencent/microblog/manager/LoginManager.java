/*
 * Runs login for the app: it starts the login and verify-code screens, passes on protocol login
 * results, and reports outcomes to registered callbacks. A broadcast receiver for the app's LOGIN
 * action is registered whenever a login flow starts. LoginResultReceiver removes it when a result
 * arrives and turns that result into an account-login or login-failed broadcast. Activities are
 * kept in order of addActivity and moveActivityToTop, and the last one that is not finishing is
 * treated as the top screen for showing verify codes or restarting login. onLoginResult either
 * records the valid uin or reports the failure.
 */
package com.tencent.microblog.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.activity.LoginActivity;
import com.tencent.microblog.activity.MicroBlogVerifyCode;
import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.manager.callback.CallbackBroadcaster;
import com.tencent.microblog.model.LoginAccount;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.protocol.ProtocolResultData;
import com.tencent.microblog.protocol.VerifyCodeInfo;
import com.tencent.microblog.utils.AppLog;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginManager
{
  /**
   * Screens in stacking order, oldest first; each instance appears at most once because
   * addActivity checks identity before adding.
   */
  private List activities = new ArrayList();
  private Handler handler = new Handler();
  /**
   * Keeps the receiver from being registered or unregistered twice; both methods are synchronized,
   * so the check and the change happen together.
   */
  private boolean receiverRegistered = false;
  protected BroadcastReceiver loginReceiver = new LoginResultReceiver(this);
  private CallbackBroadcaster callbacks;

  public LoginManager()
  {
    // Registering in the constructor means a login broadcast is caught even before any flow method
    // is called.
    registerLoginReceiver();
    this.callbacks = new CallbackBroadcaster();
  }

  void notifyLoginFailed(int code, String message)
  {
    this.callbacks.broadcast(new ErrorCallback(this, code, message));
  }

  private synchronized void registerLoginReceiver()
  {
    if (!this.receiverRegistered)
    {
      MicroblogApp.getInstance().registerReceiver(this.loginReceiver, new IntentFilter("com.tencent.microblog.intent.action.LOGIN"));
      this.receiverRegistered = true;
      AppLog.logFault("LoginManager", "registerLoginReceiver ok");
    }
    else
    {
      AppLog.logFault("LoginManager", "registerLoginReceiver no need");
    }
  }

  final synchronized void unregisterLoginReceiver()
  {
    if (this.receiverRegistered)
    {
      MicroblogApp.getInstance().unregisterReceiver(this.loginReceiver);
      this.receiverRegistered = false;
      AppLog.logFault("LoginManager", "unregisterLoginReceiver ok");
    }
    else
    {
      AppLog.logFault("LoginManager", "unregisterLoginReceiver no need");
    }
  }

  /**
   * Walks the list from the end, so the most recently added or moved activity is tried first.
   * Finishing activities are skipped, and null is returned when none is left. Example: with [A, B]
   * where B is finishing, A is returned.
   */
  private Activity getTopActivity2()
  {
    if (this.activities.size() > 0)
    {
      for (int i = this.activities.size(); i != 0; --i)
      {
        Activity activity = (Activity)this.activities.get(i - 1);
        if (!activity.isFinishing())
        {
          return activity;
        }
      }
    }
    return null;
  }

  void openMainTabForLogin(Activity act)
  {
    Intent intent = new Intent(act, MicroblogTab.class);
    intent.addFlags(67108864);
    intent.putExtra("goto_login", true);
    act.startActivity(intent);
    // Registering again here matters because the previous result broadcast unregisters the
    // receiver, so without it the result of this new flow would go unheard.
    registerLoginReceiver();
  }

  void notifyAccountLogin(String uin)
  {
    this.callbacks.broadcast(new AccountLoginCallback(this, uin));
  }

  public CallbackBroadcaster getCallbacks() {
    return this.callbacks;
  }

  /**
   * The identity comparison, rather than equals, keeps the same activity from being listed twice.
   */
  public void addActivity(Activity activity) {
    for (int i = 0; i < this.activities.size(); ++i) {
      if (this.activities.get(i) == activity) {
        return;
      }
    }
    this.activities.add(activity);
  }

  public void startLogin(Activity activity, String uin) {
    Intent intent = new Intent(activity, LoginActivity.class);
    intent.putExtra("can_cancel", true);
    intent.putExtra("login_uin", uin);
    activity.startActivity(intent);
    registerLoginReceiver();
  }

  public void startLoginWithCancel(Activity activity, boolean cancel)
  {
    Intent intent = new Intent(activity, LoginActivity.class);
    intent.putExtra("can_cancel", cancel);
    activity.startActivity(intent);
    registerLoginReceiver();
  }

  public void onVerifyCode(VerifyCodeInfo info) {
    Activity activity = getTopActivity2();
    // With no live activity, the code is only logged and dropped.
    if (activity == null) {
      AppLog.logFault("LoginManager", "onVerifyCode getTopActivity() is null");
    } else {
      AppLog.logFault("LoginManager", "verify code class=" + activity.getClass().getName());
      // If the top screen is already the verify-code screen, the new code is shown in it through
      // the handler; otherwise a new verify-code screen is started with the info as an extra.
      if ((activity instanceof MicroBlogVerifyCode)) {
        this.handler.post(new ShowVerifyCodeTask(this, activity, info));
      } else {
        Intent intent = new Intent(activity, MicroBlogVerifyCode.class);
        intent.putExtra("verify_code", info);
        activity.startActivity(intent);
      }
    }
  }

  public void sendVerifyCode2(VerifyCodeInfo info, String vCode) {
    MicroblogApp.getInstance().getProtocolManager().sendVerifyCode(info, vCode);
  }

  public void onLoginResult(ProtocolResult result) {
    // Result code 2001 is handled according to the top screen: nothing happens on the verify-code
    // screen, the login screen gets a failure broadcast, and any other screen is sent back to
    // login through StartLoginTask on the handler's thread.
    if (result.resultCode == 2001) {
      int code = result.resultCode;
      Activity activity = getTopActivity2();
      if (activity == null)
        AppLog.logFault("LoginManager", "onLoginResult getTopActivity() is null");
      else if ((activity instanceof MicroBlogVerifyCode))
        AppLog.logFault("LoginManager", "onLoginResult BaseConstants.CODE_NO_LOGIN,current in login or verify class=" + activity.getClass().getName());
      else if ((activity instanceof LoginActivity)) {
        AppLog.logFault("LoginManager", "onLoginResult BaseConstants.CODE_NO_LOGIN,current in login or verify class=" + activity.getClass().getName());
        notifyLoginFailed(result.resultCode, result.message);
      } else {
        this.handler.post(new StartLoginTask(this, code, activity));
      }
    } else if (result.isOk()) {
      AppLog.logFault("LoginManager", "onLoginResult login successed, begin setUin");
      // On success the model is cast to ProtocolResultData, whose text is parsed as the uin;
      // Long.parseLong throws NumberFormatException if that text is not a decimal number.
      ProtocolResultData data = (ProtocolResultData)result.model;
      MicroblogApp.getInstance().getShareManager().updateLoginType(data.text, data.count);

      MicroblogApp.getInstance().setValidUin(Long.parseLong(data.text));

    } else {
      AppLog.logFault("LoginManager", "onLoginResult login failed, code=" + result.resultCode);
      notifyLoginFailed(result.resultCode, result.message);
    }
  }
  /**
   * Registers the receiver and then only checks whether the uin is already logged in with the
   * service; no login request is sent.
   */
  public boolean loginDefault(String uin) {
    registerLoginReceiver();
    return isUserLogined2(uin);
  }

  public boolean login2(String uin, byte[] pwd) {
    // The receiver is registered before the request, so a login broadcast sent in response is not
    // missed.
    registerLoginReceiver();
    return MicroblogApp.getInstance().getProtocolManager().login(uin, pwd);
  }

  public void removeActivity(Activity activity) {
    // Removes only the first identical entry, and addActivity ensures there is at most one.
    for (int i = 0; i < this.activities.size(); ++i)
      if (this.activities.get(i) == activity) {
        this.activities.remove(i);
        break;
      }
  }

  public void refreshVerifyCode2(VerifyCodeInfo info)
  {
    MicroblogApp.getInstance().getProtocolManager().refreshVerifyCode(info);
  }

  /**
   * Returns true only when every check passes: a non-empty uin, a non-null service reply with
   * result code 1000, and a login.getStatus attribute of 1000, after which the uin is also stored
   * as the valid uin. Any exception, such as a missing status attribute or a non-numeric uin, is
   * logged and yields false.
   */
  public boolean isUserLogined2(String uin) {
    boolean logined = false;
    if (TextUtils.isEmpty(uin))
      return logined;
    try
    {
      BaseServiceHelper sh = BaseServiceHelper.getBaseServiceHelper(537032314, null);

      Object result = sh.isUserLogined(uin);
      if (result == null)
        return logined;
      FromServiceMsg serviceMsg = (FromServiceMsg)result;
      if (serviceMsg.getResultCode() != 1000) {
        return logined;
      }

      Object res = serviceMsg.getAttribute("login.getStatus");
      if (1000 != ((Integer)res).intValue())
        return logined;
      AppLog.logFault("LoginManager", "loginDefault " + uin + " is logined,begin setUin");
      MicroblogApp.getInstance().setValidUin(Long.parseLong(uin));
      logined = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return logined;
  }

  /**
   * Moves an activity already in the list to the end, making it the top; an activity not in the
   * list is not added.
   */
  public void moveActivityToTop(Activity activity) {
    for (int i = 0; i < this.activities.size(); ++i)
      if (this.activities.get(i) == activity) {
        this.activities.remove(i);
        this.activities.add(activity);
        break;
      }
  }

  /**
   * Finds the saved account whose uin equals acc and returns its uin, name or email for loginType
   * 0, 1 or 2; for example, loginType 1 returns its name. Returns null when no accounts are saved,
   * and an empty string when none matches or the type is another value. If several accounts match,
   * the last match with a known type decides.
   */
  public String findAccountInfo(String acc)
  {
    ArrayList list = MicroblogApp.getInstance().getShareManager().getAllAccounts();
    if (list.size() <= 0)
      return null;
    String result = "";
    for (LoginAccount account : (ArrayList<LoginAccount>)list) {
      if (account.uin.equals(acc))
        switch (account.loginType) {
        case 0:
          result = account.uin;
          break;
        case 1:
          result = account.name;
          break;
        case 2:
          result = account.email;
        }
    }
    return result;
  }

  public void cancelVerifyCode2(VerifyCodeInfo info) {
    MicroblogApp.getInstance().getProtocolManager().cancelVerifyCode(info);
  }
}
