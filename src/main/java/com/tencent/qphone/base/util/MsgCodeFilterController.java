/*
 * Sorts failed replies by result code into the abstract handlers. It returns true when a handler
 * took the reply, so a FilterActionListener then skips its own onFilterActionResult. Successes,
 * and non-sign-in failures without a special code, return false.
 */
package com.tencent.qphone.base.util;

import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.FromServiceMsgFilter;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;

/**
 * Takes the replies whose result code needs the sign-in handled: a signed-out account, a wrong
 * password, a verify picture and any other failed sign-in. Everything else goes on to the
 * listener.
 */
public abstract class MsgCodeFilterController implements FromServiceMsgFilter {
	public static final int CODE_VERIFY = 2002;
	public static final int CODE_PASS_ERROR = 2005;

	@Override
	public boolean doFilter(FromServiceMsg msg, IBaseActionListener listener) {
		boolean login = "login.auth".equals(msg.serviceCmd) || "baseSdk.auth.tencent.micblog".equals(msg.serviceCmd);
		if (msg.isSuccess()) {
			return false;
		} else if (msg.getResultCode() == BaseConstants.CODE_NO_LOGIN) {
			onNoLogin(msg, listener);
		} else if (msg.getResultCode() == CODE_VERIFY) {
			// The command decides whether a verify picture belongs to sign-in or to a business
			// request.
			if (login) {
				onLoginRecvVerifyCode(msg, listener);
			} else {
				onRecvVerifyCode(msg, listener);
			}
		} else if (msg.getResultCode() == CODE_PASS_ERROR) {
			// A wrong password goes to onLoginPassError whatever the command.
			onLoginPassError(msg, listener);
		} else if (login) {
			onLoginFailed(msg, listener);
		} else {
			return false;
		}
		return true;
	}

	public abstract void onLoginFailed(FromServiceMsg msg, IBaseActionListener listener);

	public abstract void onLoginPassError(FromServiceMsg msg, IBaseActionListener listener);

	public abstract void onLoginRecvVerifyCode(FromServiceMsg msg, IBaseActionListener listener);

	public abstract void onNoLogin(FromServiceMsg msg, IBaseActionListener listener);

	public abstract void onRecvVerifyCode(FromServiceMsg msg, IBaseActionListener listener);
}
