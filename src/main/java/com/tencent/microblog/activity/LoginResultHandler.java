/*
 * Handles a login result message: it restores the login form, re-enables the sign-in button, and
 * shows a toast picked by the message's what code.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.microblog.R;

/**
 * 登录结果消息处理器。
 * 
 */
class LoginResultHandler extends Handler {

	final AddAccountActivity activity;

	LoginResultHandler(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// These three steps run for every code, so the form is usable again before any toast
		// appears.
		activity.loggingLayout.setVisibility(View.GONE);
		activity.loginBodyLayout.setVisibility(View.VISIBLE);
		activity.signInButton.setEnabled(true);
		switch (msg.what) {
		case 2001:
			activity.showToastResource(R.string.no_login);
			break;
		case 1002:
			activity.showToastResource(R.string.login_timeout_err);
			break;
		case 1007:
			activity.showToastResource(R.string.login_format_err);
			break;
		case 2005:
			activity.showToastResource(R.string.login_pwd_err);
			break;
		case 2002:
			activity.showToastResource(R.string.login_verify_err);
			break;
		// For code 1001 the message object carries the text to show. A null or empty string falls
		// back to login_unknown_err.
		case 1001: {
			String unknownError = (String) msg.obj;
			if (TextUtils.isEmpty(unknownError)) {
				unknownError = activity
						.getString(R.string.login_unknown_err);
			}
			activity.showToast(unknownError);
			break;
		}
		// Any code not listed above shows login_net_err.
		default:
			activity.showToastResource(R.string.login_net_err);
			break;
		}
	}

}
