/*
 * Runs once the login window's animation ends, then wires the inputs and picks what happens next.
 * Focus listeners and the account text watcher are installed only here, after the animation. Then
 * exactly one of three paths runs: the no-login path looks up stored info for the uin in the
 * intent, auto-login tries to sign in the current account, and otherwise focus goes to the first
 * empty field.
 */
package com.tencent.microblog.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.tencent.microblog.utils.Utils;

/** 登录窗口动画完成监听 */
class LoginAnimationListener implements AnimationListener {

	final LoginActivity activity;

	LoginAnimationListener(LoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The first avatar is selected before the listeners are added.
		activity.avatarList.selectItem(0);
		activity.accountInput.setOnFocusChangeListener(new SelectAllFocusListener(this));
		activity.accountInput.addTextChangedListener(activity.inputWatcher);
		activity.passwordInput.setOnFocusChangeListener(new SelectAllOnFocusListener(this));

		// 是否 noLogin
		if (activity.noLogin) {
			// The toast runnable is posted with a 50 ms delay so it runs after this method
			// returns.
			activity.splashHandler.postDelayed(new NoLoginToastRunnable(this), 50);
			String uin = activity.getIntent().getStringExtra("login_uin");
			// The uin comes from the "login_uin" intent extra; an empty lookup result leaves the
			// account field for the user to fill.
			String pwd = activity.app.getSearchManager().findAccountInfo(uin);
			if (!TextUtils.isEmpty(pwd)) {
				// The looked-up value goes into the account field and the password is cleared, so
				// only the password must be typed.
				activity.accountInput.setText(pwd);
				activity.passwordInput.setText("");
				LabelCount label = new LabelCount();
				// The password field is tagged with a fresh LabelCount before it takes focus.
				activity.passwordInput.setTag(label);
				activity.passwordInput.requestFocus();
				Utils.showKeyboardDelayed(activity, activity.passwordInput);
			} else {
				activity.accountInput.requestFocus();
				Utils.showKeyboardDelayed(activity, activity.accountInput);
			}
			// 是否自登
		} else if (activity.autoLoginBox.isChecked() && activity.currentAccount != null) {
			// An empty loginUin selects loginDefault, otherwise isUserLogined2, both with
			// currentAccount.uin. A false return swaps the loading view for the login form.
			if (TextUtils.isEmpty(activity.loginUin) ? !activity.app.getSearchManager().loginDefault(activity.currentAccount.uin) : !activity.app.getSearchManager()
					.isUserLogined2(activity.currentAccount.uin)) {
				// 显示登录界面, 隐藏等待界面
				activity.loginLayout.setVisibility(View.VISIBLE);
				activity.loadingLayout.setVisibility(View.GONE);
			}
		} else {
			// 设置焦点
			String accountText = activity.accountInput.getText().toString();
			String passwordText = activity.passwordInput.getText().toString();
			// With both fields filled, the sign-in button takes focus instead of a field.
			if (TextUtils.isEmpty(accountText)) {
				activity.accountInput.requestFocus();
				Utils.showKeyboardDelayed(activity, activity.accountInput);
			} else if (TextUtils.isEmpty(passwordText)) {
				activity.passwordInput.requestFocus();
				Utils.showKeyboardDelayed(activity, activity.passwordInput);
			} else {
				activity.signInButton.requestFocus();
			}
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
