/*
 * Turns numeric message codes into login screen updates. Each message first puts the sign-in form
 * back in place of the loading view, then its code picks either the splash fade or one error
 * toast.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.microblog.R;

/**
 * First restores the login form; then code 0 (the splash timer) fades out the splash and other
 * codes show an error toast.
 */
class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity loginactivity) {
    	super();
        activity = loginactivity;
    }

    @Override
    public void handleMessage(Message message) {
        // The form is restored before the switch, so every outcome, the splash timer included,
        // leaves the sign-in button usable again.
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loginLayout.setVisibility(View.VISIBLE);
        activity.signInButton.setEnabled(true);
        switch (message.what) {
            case 0: 
                activity.fadeOutSplash();
                break;
            case 2001: 
                activity.showToastResource(R.string.no_login);
                break;

            case 2005: 
                activity.showToastResource(R.string.login_pwd_err);
                break;

            case 2002:
                activity.showToastResource(R.string.login_verify_err);
                break;

            case 1002:
                activity.showToastResource(R.string.login_timeout_err);
                break;

            case 1007:
                activity.showToastResource(R.string.login_format_err);
                break;

            // Code 1001 carries its own message text in obj; a null or empty text falls back to
            // the generic unknown-error string.
            case 1001: 
                String s = (String) message.obj;
                if (TextUtils.isEmpty(s)) {
                    s = activity.getString(R.string.login_unknown_err);
                }
                activity.showToast(s);
                break;

            // Any code not listed above gets the network error toast.
            default:
                activity.showToastResource(R.string.login_net_err);
                break;
        }
    }

}
