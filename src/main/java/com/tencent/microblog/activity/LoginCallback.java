/*
 * Login callback: on success it runs startup work on a new thread, on error it posts the code and
 * message to the splash handler. saveLoginState stores the remember-password and auto-login
 * choices with the password data.
 */
package com.tencent.microblog.activity;

import android.text.TextUtils;

import com.tencent.microblog.utils.Utils;
import com.tencent.qphone.base.util.MD5;

/**
 * 登录回调
 */
class LoginCallback extends
		com.tencent.microblog.manager.callback.TextCallbackStub {

	LoginCallback(LoginActivity host) {
		owner = host;
	}

	@Override
	public void onMessage(String userAccount) {
		// Startup runs off the callback thread through LoginStartupTask, which receives this
		// callback and the account.
		Thread thread = new Thread(new LoginStartupTask(this, userAccount));
		thread.start();
	}

	@Override
	public void onError(int error, String msg) {
		owner.splashHandler.obtainMessage(error, msg).sendToTarget();
	}

	/**
	 * 保存登录信息
	 */
	final void saveLoginState(String userAccount) {
		// Quits if any of the login widgets is missing.
		if (owner.accountInput == null || owner.savePwdBox == null
				|| owner.autoLoginBox == null || owner.passwordInput == null) {
			return;
		}
		String pwd = owner.passwordInput.getText().toString();
		// The account is loaded before the values below are written.
		owner.accountManager.loadAccount(userAccount);

		owner.accountManager.saveBooleanValue(3, owner.savePwdBox.isChecked());

		owner.accountManager.saveBooleanValue(4, owner.autoLoginBox.isChecked());

		if (owner.savePwdBox.isChecked() == true) {
			owner.accountManager.saveIntValue(2, pwd.length());

			String lastPwd = "";
			int lastPwdLength = 0;
			// The password field's tag may hold a stored text and length; if the first length
			// characters of that text equal the typed password, the stored text is saved
			// unchanged, otherwise the MD5 hex digest of the typed password is saved.
			if (owner.passwordInput.getTag() != null) {
				LabelCount tag = (LabelCount) owner.passwordInput.getTag();
				lastPwd = tag.text;
				lastPwdLength = tag.count;

			}
			if (!TextUtils.isEmpty(lastPwd)
					&& lastPwd.substring(0, lastPwdLength).equals(pwd)) {
				owner.accountManager.saveStringValue(1, lastPwd);

			} else {

				byte[] tabMd5 = MD5.toMD5Byte(pwd);
				String hexString = Utils.bytesToHex(tabMd5);
				owner.accountManager.saveStringValue(1, hexString);

			}

		} else {
			// With saving off, length 0 and an empty string overwrite any stored password.
			owner.accountManager.saveIntValue(2, 0);
			owner.accountManager.saveStringValue(1, "");
		}
	}

	final LoginActivity owner;
}
