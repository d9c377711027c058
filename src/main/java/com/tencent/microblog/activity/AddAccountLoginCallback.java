/*
 * Handles the reply to a sign-in started from AddAccountActivity. On success it stops listening,
 * stores the account's login choices and shows the account. On failure it stops listening and
 * posts the error code and text to the activity's handler2. It reads the form fields and account
 * manager straight from the activity.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.TextCallbackStub;
import com.tencent.microblog.utils.Utils;
import com.tencent.qphone.base.util.MD5;

class AddAccountLoginCallback extends TextCallbackStub {

	final AddAccountActivity activity;

	AddAccountLoginCallback(AddAccountActivity activity) {
		this.activity = activity;
	}

	private void saveLoginInfo(String account) {
		// Nothing is saved, not even the checkbox states, if any of the four form views is null.
		if (activity.accountEdit == null || activity.savePwdCheck == null
				|| activity.autoLoginCheck == null
				|| activity.passwordEdit == null) {
			return;
		}
		activity.accountManager.loadAccount(account);
		activity.accountManager.saveBooleanValue(3,
				activity.savePwdCheck.isChecked());
		activity.accountManager.saveBooleanValue(4,
				activity.autoLoginCheck.isChecked());
		if (activity.savePwdCheck.isChecked()) {
			// The stored length and hex MD5 digest go together; unchecking writes 0 and an empty
			// string, replacing anything saved before.
			activity.accountManager.saveIntValue(2,
					activity.passwordEdit.getText().toString().length());
			byte[] cipher = MD5.toMD5Byte(activity.passwordEdit.getText()
					.toString());
			activity.accountManager.saveStringValue(1,
					Utils.bytesToHex(cipher));
		} else {
			activity.accountManager.saveIntValue(2, 0);
			activity.accountManager.saveStringValue(1, "");
		}
	}

	/**
	 * 登录失败回调。
	 */
	@Override
	public void onError(int errId, String msg) {
		activity.app.getSearchManager().getCallbacks()
				.unregister(activity.loginListener);
		// errId becomes the message's what and msg its obj.
		activity.handler2.obtainMessage(errId, msg)
				.sendToTarget();
	}

	/**
	 * 登录成功回调。
	 */
	@Override
	public void onMessage(String account) {
		activity.app.getSearchManager().getCallbacks()
				.unregister(activity.loginListener);
		// Saving comes before showMessage, so the choices are stored before the activity acts on
		// the success.
		saveLoginInfo(account);
		activity.showMessage(account);
	}

}
