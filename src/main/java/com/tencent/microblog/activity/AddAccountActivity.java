/*
 * Adds another login account from a centered panel. onCreate sizes the panel for tablet or phone,
 * loads the stored accounts and wires the views. On sign-in it rejects empty fields and accounts
 * already stored, hashes the password with MD5, registers loginListener on the search manager's
 * callbacks and calls login2. While the request runs, the form is swapped for the logging layout,
 * and onDestroy unregisters the listener. Results reach the activity through the callback and
 * handler objects, each built with this activity.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.TextCallback;
import com.tencent.microblog.manager.AccountSettingStore;
import com.tencent.microblog.model.LoginAccount;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;
import com.tencent.qphone.base.util.MD5;

import java.util.ArrayList;

public class AddAccountActivity extends BaseActivity
{
  Button signInButton = null;
  EditText accountEdit = null;
  EditText passwordEdit = null;
  CheckBox savePwdCheck = null;
  CheckBox autoLoginCheck = null;
  LinearLayout loginBodyLayout;
  LinearLayout loggingLayout;
  private Button signUpButton = null;

  AccountSettingStore accountManager = null;

  private ArrayList accountList = null;

  Handler handler2 = new LoginResultHandler(this);

  TextCallback loginListener = new AddAccountLoginCallback(this);

  /**
   * Text made only of digits is matched against each stored uin and any other text against each
   * name, so "12345" is never compared with a name. With no stored accounts the result is false.
   */
  private boolean accountExists(String account)
  {
    boolean ret = false;
    boolean isqqAccount = TextUtils.isDigitsOnly(account);
    for (LoginAccount info : (ArrayList<LoginAccount>) this.accountList) {
      if (isqqAccount) {
        if (account.equals(info.uin)) {
          ret = true;
          break;
        }
      }
      else if (account.equals(info.name)) {
        ret = true;
        break;
      }
    }

    return ret;
  }

  void showMessage(String msg) {
    // Because the Handler is bound to the main looper, the runnable runs on the UI thread even
    // when showMessage is called from another thread.
    Handler handler1 = new Handler(getMainLooper());
    handler1.post(new ChangeAccountRunnable(this, msg));
  }

  /**
   * Finds and wires every view of the form, so it has to run after inflateView has built the
   * layout. Both checkboxes start checked.
   */
  private void isLargeScreen()
  {
    this.loginBodyLayout = ((LinearLayout)findViewById(R.id.login_body_layout));
    this.loggingLayout = ((LinearLayout)findViewById(R.id.logining_layout));
    this.signUpButton = ((Button)findViewById(R.id.btn_signup));

    this.signUpButton.setOnClickListener(this);
    this.signInButton = ((Button)findViewById(R.id.btn_signin));

    this.signInButton.setOnClickListener(this);

    this.savePwdCheck = ((CheckBox)findViewById(R.id.cb_savepwd));

    this.savePwdCheck.setOnClickListener(this);
    this.savePwdCheck.setChecked(true);
    this.autoLoginCheck = ((CheckBox)findViewById(R.id.cb_autologin));
    this.autoLoginCheck.setOnClickListener(this);
    this.autoLoginCheck.setChecked(true);

    this.accountEdit = ((EditText)findViewById(R.id.et_account));
    this.accountEdit.setOnFocusChangeListener(new FirstFieldFocusListener(this));
    this.accountEdit.addTextChangedListener(new AccountEditTextWatcher(this));
    this.passwordEdit = ((EditText)findViewById(R.id.et_psw));
    this.passwordEdit.setOnFocusChangeListener(new SecondFieldFocusListener(this));
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = null;
    String acc;
    switch (v.getId())
    {
    case R.id.btn_signin:
      acc = this.accountEdit.getText().toString();

      String psw = this.passwordEdit.getText().toString();
      if ((!TextUtils.isEmpty(acc)) && (!TextUtils.isEmpty(psw))) {
        if (accountExists(acc)) {
          showToastResource(R.string.str_acc_exist);
          return;
        }
        byte[] pwd = MD5.toMD5Byte(psw);
        // The listener is registered before login2 is called and stays registered until onDestroy
        // removes it.
        app.getSearchManager().getCallbacks().register(this.loginListener);

        boolean isLogin = app.getSearchManager().login2(acc, pwd);
        // On true the sign-in button is disabled so it cannot be pressed again, and the form is
        // hidden (8 is GONE) while the logging layout is shown (0 is VISIBLE). On false only a
        // toast appears and the form stays editable.
        if (isLogin) {
          Utils.hideSoftInput(this, this.accountEdit);
          this.signInButton.setEnabled(false);
          this.loginBodyLayout.setVisibility(8);
          this.loggingLayout.setVisibility(0);
        } else {
          showToastResource(R.string.account_not_validate);
        }
      } else {
        showToastResource(R.string.tip_cantnull);
      }
      break;
    case R.id.btn_signup:
      intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse("http://signup.example/reg/index.php"));
      startActivity(intent);
      break;
    // These two cases keep the checkboxes consistent. Unchecking save-password clears auto-login,
    // and checking auto-login sets save-password, so auto-login is never left on without a saved
    // password.
    case R.id.cb_savepwd:
      if (!this.savePwdCheck.isChecked()) {
        this.autoLoginCheck.setChecked(false);
      }
      break;
    case R.id.cb_autologin:
      if (this.autoLoginCheck.isChecked())
        this.savePwdCheck.setChecked(true);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    this.fullScreen = true;
    super.onCreate(savedInstanceState);

    // The params start as wrap-content (-2) and centered. The width and height are then replaced
    // by the tablet or small-screen dimension resources.
    FrameLayout.LayoutParams mainLayoutParam = new FrameLayout.LayoutParams(-2, -2);

    mainLayoutParam.gravity = Gravity.CENTER;

    if (ScreenLayout.getInstance().isTablet()) {
      mainLayoutParam.width = ((int)getResources().getDimension(R.dimen.am_default_width));
      mainLayoutParam.height = (int)getResources().getDimension(R.dimen.am_default_height);
    } else {
      mainLayoutParam.width = ((int)getResources().getDimension(R.dimen.am_small_width));
      mainLayoutParam.height = (int)getResources().getDimension(R.dimen.am_small_height);
    }

    inflateView(R.layout.add_account, mainLayoutParam);

    this.accountList = app.getShareManager().getAllAccounts();
    this.accountManager = AccountSettingStore.getInstance();

    isLargeScreen();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return false;
  }

  @Override
  public void onDestroy() {
    app.getSearchManager().getCallbacks().unregister(this.loginListener);

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // For the back key (code 4), the first press closes the activity only while the logging layout
    // is not visible. That press is consumed either way, so back cannot leave during a login.
    // Repeated key events go to the base class.
    if (keyCode == 4) {
      if (event.getRepeatCount() == 0)
      {
        if (this.loggingLayout.getVisibility() != 0) {
          finish();
        }
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
