package com.tencent.qphone.base.util;

/**
 * A listener told through onLoginFailed when the server signs its account out.
 */
public abstract class LoginActionListener extends BaseActionListener {
	public abstract void onLoginFailed(String uin, int code, String msg);
}
