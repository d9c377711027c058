/*
 * Runs the login screen: a splash layout covers a background picked by orientation and tablet size
 * until handlers and animations reveal the input box, which is pre-filled from the saved account
 * list and the account settings store. Sign-in turns the typed password into MD5 bytes, or reuses
 * the stored hex string when the field still shows its saved prefix, and passes them to the search
 * manager's login2 while the form gives way to a loading view. loginCancelled is both the cancel
 * flag and a monitor that the cancel button and Back notify. The text callback registered in
 * onCreate is unregistered in onDestroy.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.AvatarListScroller;
import com.tencent.microblog.component.LoginInputBox;
import com.tencent.microblog.component.OnItemCountListener;
import com.tencent.microblog.manager.AccountSettingStore;
import com.tencent.microblog.manager.callback.TextCallback;
import com.tencent.microblog.model.LoginAccount;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;
import com.tencent.qphone.base.util.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginActivity extends BaseActivity {

	LinearLayout	logoLoginBody;
	ImageView		logoImage;
	LoginInputBox	inputBox;
	EditText		accountInput, passwordInput;
	CheckBox		savePwdBox, autoLoginBox;
	LinearLayout	loginLayout, loadingLayout;
	TextView		loggingInAccount;
	AvatarListScroller	avatarList;

	/**
	 * 标识是否主动触发该Activity退出
	 */
	AtomicBoolean	exitRequested	= new AtomicBoolean(false);
	/**
	 * Set false at each sign-in and true on cancel or Back-finish; the cancel paths also notify
	 * threads waiting on this object's monitor.
	 */
	AtomicBoolean	loginCancelled	= new AtomicBoolean(false);

	/**
	 * 已保存的账号列表
	 */
	ArrayList			accounts;

	/**
	 * 当前选中的账号
	 */
	LoginAccount			currentAccount	= null;

	/**
	 * 账号管理器
	 */
	AccountSettingStore	accountManager	= null;
	/**
	 * 是否可以取消该Activity
	 */
	private boolean	canCancel		= false;

	/**
	 * 标识是否不需要登录
	 */
	boolean			noLogin			= false;
	/**
	 * Uin from the launching intent; selectCurrentAccount prefers the saved account with this uin,
	 * and falls back to the first account when it is empty.
	 */
	String			loginUin		= "";

	String pendingTip = "";
	boolean resumeFlag = false;
	int counter = 0;

	private RelativeLayout	rootView;
	private ImageView	loginBgImage;
	private RelativeLayout splashLayout;
	Button		signInButton;
	private Button		signUpButton, cancelLoginButton;
	/**
	 * Default splash drawables; isLargeScreen may swap all four for the festive set before
	 * updateBackground reads them.
	 */
	private int	splashImage		= R.drawable.splash;
	private int	splashPortImage	= R.drawable.splash_port;
	private int	splashSmallImage		= R.drawable.splash_small;
	private int	splashPortSmallImage	= R.drawable.splash_port_small;
	Animation slideDownAnimation, fadeInAnimation;
	private Animation fadeOutAnimation;

	Handler			splashHandler	= new LoginHandler(this);
	private TextCallback		accountListener	= new LoginCallback(this);
	TextWatcher		inputWatcher	= new LoginAccountTextWatcher(this);

	private Animation.AnimationListener	slideDownListener	= new LoginAnimationListener(this);

	private OnItemCountListener	avatarSelectListener = new LoginAccountSelectListener(this);

	@Override
	protected boolean requiresLogin() {
		return false;
	}

	@Override
	protected boolean canShowSearch() {
		return false;
	}

	/**
	 * 删除账号
	 *
	 * @param index
	 */
	void removeAccount(int index) {
		// The bounds check makes an out-of-range index or a null list a no-op. The account is
		// removed from accounts and avatarList at the same index so both stay aligned, and only
		// when the share manager reports it deletable.
		if (accounts != null && index >= 0 && index < accounts
				.size()) {
			LoginAccount account = (LoginAccount) accounts.get(index);
			if (app.getShareManager().isDeletable(account.uin)) {
				app.getShareManager().deleteAccount(account.uin);
				accounts.remove(index);
				avatarList.removeItem(index);
			}
		}
	}

	/**
	 * 将输入框的内容设置为select的内容
	 *
	 * @param account
	 */
	void applyAccount(LoginAccount account) {
		if (passwordInput == null || accountInput == null
				|| savePwdBox == null || autoLoginBox == null)
			return;

		// loginType 0, 1 and 2 fill the account field with uin, name or email; any other value
		// leaves the field unchanged.
		switch (account.loginType) {
			case 0:
				accountInput.setText(account.uin);
				break;
			case 1:
				accountInput.setText(account.name);
				break;
			case 2:
				accountInput.setText(account.email);
				break;
			default:
				break;
		}

		// loadAccount must run first, because the getters below read keys 1 to 4 of whichever
		// account is loaded.
		accountManager.loadAccount(account.name);
		String password = accountManager.getStringValue(1, "");
		int pwdLen = accountManager.getIntValue(2, 0);
		boolean save = accountManager.getBooleanValue(3, false);
		boolean auto = accountManager.getBooleanValue(4, false);
		if (save && !TextUtils.isEmpty(password)) {
			// Only the first pwdLen characters of the stored string are shown, and the full string
			// goes into the tag. For example, a stored "9f86d081" with pwdLen 4 shows "9f86", and
			// sign-in later recognises that prefix and reuses "9f86d081".
			passwordInput.setText(password.substring(0, pwdLen));
			LabelCount tag = new LabelCount(password, pwdLen);
			passwordInput.setTag(tag);
		} else {
			passwordInput.setText("");
			LabelCount tag = new LabelCount("", 0);
			passwordInput.setTag(tag);
		}
		savePwdBox.setChecked(save);
		autoLoginBox.setChecked(auto);
	}



	void showToast2(final String tip) {
		// Posting to the main looper lets background threads call this.
		new Handler(getMainLooper()).post(new LoginSwitchRunnable(this, tip));
	}

	void startBackgroundTask(String tip) {
		// LoginWaitRunnable runs on its own thread, so this returns at once.
		Thread thread = new Thread(new LoginWaitRunnable(this, tip));
		thread.start();
	}

	/**
	 * Selects the festive splash drawables when the current date falls strictly inside either of
	 * two fixed windows, and the default set otherwise. A parse failure is only printed, leaving
	 * the fields as they were.
	 */
	private void isLargeScreen() {
		try {
			Date date = new Date();
			SimpleDateFormat format= new SimpleDateFormat("MM-dd-yyyy");
			// 新年活动
			Date newyearStartDate = format.parse("12-31-2011");
			Date newyearEndDate = format.parse("1-6-2012");
			Date festivalStartDate = format.parse("1-20-2012");
			Date festivalEndDate = format.parse("1-31-2012");

			if (date.after(newyearStartDate) && date.before(newyearEndDate)) {
				this.splashImage  = R.drawable.splash_newyear;
				this.splashPortImage = R.drawable.splash_newyear_port;
				this.splashSmallImage = R.drawable.splash_newyear_small;
				this.splashPortSmallImage = R.drawable.splash_newyear_port_small;
			} else if (date.after(festivalStartDate)
					&& date.before(festivalEndDate)) {
				this.splashImage  = R.drawable.splash_newyear;
				this.splashPortImage = R.drawable.splash_newyear_port;
				this.splashSmallImage = R.drawable.splash_newyear_small;
				this.splashPortSmallImage = R.drawable.splash_newyear_port_small;
			} else {
				this.splashImage  = R.drawable.splash;
				this.splashPortImage = R.drawable.splash_port;
				this.splashSmallImage = R.drawable.splash_small;
				this.splashPortSmallImage = R.drawable.splash_port_small;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showLoginPanel() {
		new Handler(getMainLooper()).post(new LoginGuideRunnable(this));
	}

	private void updateBackground() {
		Resources r = getResources();
		// Four cases: landscape or portrait, each with a tablet or small variant. Any other
		// orientation leaves both images unchanged.
		if (r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if( ScreenLayout.getInstance().isTablet()) {
				loginBgImage.setImageDrawable(r.getDrawable(R.drawable.login_bg));
				splashLayout.setBackgroundDrawable(r.getDrawable(this.splashImage));

			}
			else {
				loginBgImage.setImageDrawable(r.getDrawable(R.drawable.login_bg_small));
				splashLayout.setBackgroundDrawable(r.getDrawable(this.splashSmallImage));
			}
		} else if (r.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if( ScreenLayout.getInstance().isTablet()) {
				loginBgImage.setImageDrawable(r.getDrawable(R.drawable.login_bg_port));
				splashLayout.setBackgroundDrawable(r.getDrawable(this.splashPortImage));
			}
			else {
				loginBgImage.setImageDrawable(r.getDrawable(R.drawable.login_bg_port_small));
				splashLayout.setBackgroundDrawable(r.getDrawable(this.splashPortSmallImage));
			}
		}
	}

	private void initViews() {
		rootView = (RelativeLayout)findViewById(R.id.rootview);
		loginBgImage = (ImageView)findViewById(R.id.loginbg);	
		splashLayout = (RelativeLayout)findViewById(R.id.splash);			

		final LayoutInflater inflater = LayoutInflater.from(this);
		// The input box is inflated into rootView, so the lookups below only work after this call.
		inflater.inflate(R.layout.login_input_box, rootView);
		this.logoLoginBody = (LinearLayout) findViewById(R.id.logo_loginbody);
		this.logoImage = (ImageView)findViewById(R.id.microblog_logo);
		this.inputBox = (LoginInputBox)findViewById(R.id.body);
		inputBox.setTargetView(logoImage);

		this.loginLayout = (LinearLayout) findViewById(R.id.loginlayout);
		this.loadingLayout = (LinearLayout) findViewById(R.id.loading);

		// 帐号密码均为登录输入框
		this.accountInput = (EditText) findViewById(R.id.et_account);
		this.passwordInput = (EditText) findViewById(R.id.et_psw);
		// 储存密码
		this.savePwdBox = (CheckBox) findViewById(R.id.savepwd);
		// 记住密码勾选框初始化为true
		this.savePwdBox.setChecked(true);
		// onclick事件
		savePwdBox.setOnClickListener(this);

		// 自动登录
		this.autoLoginBox = (CheckBox) findViewById(R.id.autologin);
		autoLoginBox.setChecked(true);
		autoLoginBox.setOnClickListener(this);

		signInButton = (Button) findViewById(R.id.btn_signin);
		signInButton.setOnClickListener(this);

		signUpButton = (Button) findViewById(R.id.btn_signup);
		signUpButton.setOnClickListener(this);

		this.loggingInAccount = (TextView) findViewById(R.id.logining_account);

		this.cancelLoginButton = (Button) findViewById(R.id.btn_cancel_login);
		cancelLoginButton.setOnClickListener(this);

		this.avatarList = (AvatarListScroller) findViewById(R.id.avatar_list);
		avatarList.setSelectListener(avatarSelectListener);
		this.slideDownAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_down);
		slideDownAnimation.setAnimationListener(slideDownListener);
		this.fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		this.fadeOutAnimation = AnimationUtils
				.loadAnimation(this, R.anim.fadeout);
		// Only the fade-out animation gets an end listener; the slide-down listener was set above.
		fadeOutAnimation.setAnimationListener(new LoginAnimationEndListener(this));
	}

	final void fadeOutSplash() {
		// selectCurrentAccount fills the inputs before the splash is hidden and the fade-out
		// starts, so the form is populated by the time it appears.
		inputBox.setAnimation(slideDownAnimation);
		logoImage.setAnimation(fadeInAnimation);
		splashLayout.setAnimation(fadeOutAnimation);
		selectCurrentAccount();

		splashLayout.setVisibility(View.GONE);
		fadeOutAnimation.start();
	}

	/**
	 * 重设输入框内容
	 */
	final void resetInputs() {
		if (currentAccount != null) {
			currentAccount = null;
			// The account field is cleared only when a saved account was applied, so text the user
			// typed survives when nothing was selected.
			accountInput.setText("");
		}
		passwordInput.setText("");
		// A fresh LabelCount tag means sign-in will no longer match a saved password and will hash
		// whatever is typed.
		LabelCount tag = new LabelCount();
		passwordInput.setTag(tag);
		savePwdBox.setChecked(true);
		autoLoginBox.setChecked(true);
	}

	/**
	 * 选中一个账号
	 */
	private void selectCurrentAccount() {
		if (TextUtils.isEmpty(loginUin)) {
			if (accounts != null && accounts.size() > 0) {
				currentAccount = (LoginAccount) accounts.get(0);
			}
		} else {
			if (accounts != null && accounts.size() > 0) {
				// If no saved account has loginUin, currentAccount keeps its earlier value and no
				// reordering is done.
				for (int i = 0; i < accounts.size(); i++) {
					LoginAccount account = (LoginAccount) accounts.get(i);
					if (loginUin.equals(account.uin)) {
						currentAccount = account;
						break;
					}
				}
			}
		}
		if (accounts != null && currentAccount != null) {
			// Moves the chosen account to the front; for [A, B, C] with B matching, the list
			// becomes [B, A, C] before the avatar list is reloaded from it.
			accounts.remove(currentAccount);
			accounts.add(0, currentAccount);
			applyAccount(currentAccount);
		}
		avatarList.setItems(accounts);
		avatarList.reloadItems();
	}

	private boolean hasAutoLoginAccount() {
		if (accounts != null) {
			// Returns true as soon as any saved account has autoLogin set, and false for a null or
			// empty list.
			for (Object item : accounts) {
				if (((LoginAccount) item).autoLogin) {
					return true;
				}
			}
		}
		return false;
	}

	private void releaseViews() {
		// Nulling the inputs makes applyAccount and onConfigurationChanged skip their work after
		// release.
		accountInput = null;
		passwordInput = null;
		if( loginBgImage != null ) {
			loginBgImage.setImageBitmap(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled: the splash is shown again, the input views and
		// background image are dropped, and then the background task is started with pendingTip.
		if (requestCode == 0) {
			if( rootView != null && splashLayout != null ) {
				splashLayout.clearAnimation();
				splashLayout.setVisibility(View.VISIBLE);
				releaseViews();
				rootView.removeView(loginBgImage);
				System.gc();
			}

			startBackgroundTask(pendingTip);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_signup:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://t.qq.com/reg/index.php"));
				startActivity(intent);
				break;
			case R.id.btn_signin:
				loginCancelled.set(false);
				String account = accountInput.getText().toString();
				String password = passwordInput.getText().toString();
				if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
					LabelCount tag = null;
					String pwd = "";
					int pwdLen = 0;
					byte[] realPwd;
					// Without a tag, pwd stays empty and the typed password is always hashed.
					if (passwordInput.getTag() != null) {
						tag = (LabelCount) passwordInput.getTag();
						pwd = tag.text;
						pwdLen = tag.count;
					}
					// 已保存过密码，使用保存的密码
					if (!TextUtils.isEmpty(pwd)
							&& pwd.substring(0, pwdLen).equals(password)) {
						realPwd = Utils.hexToBytes(pwd);
					} else { // 密码未保存过，使用用户输入的密码
						realPwd = MD5.toMD5Byte(password);
					}

					// When login2 returns true, the form is swapped for the loading view and
					// sign-in is disabled until a cancel re-enables it. A false return only shows
					// a toast.
					if (app.getSearchManager().login2(account, realPwd)) {
						Utils.hideSoftInput(this, accountInput);
						loginLayout.setVisibility(View.GONE);
						if (currentAccount != null) {
							loggingInAccount.setText(currentAccount.nick);
							loggingInAccount.setVisibility(View.VISIBLE);
						} else {
							loggingInAccount.setVisibility(View.GONE);
						}
						loadingLayout.setVisibility(View.VISIBLE);
						signInButton.setEnabled(false);
					} else {
						showToastResource(R.string.account_not_validate);
					}
				} else {
					showToastResource(R.string.tip_cantnull);
				}
				break;
			case R.id.savepwd:
				// Unchecking save-password also clears auto-login.
				if (!savePwdBox.isChecked()) {
					autoLoginBox.setChecked(false);
				}
				break;
			case R.id.autologin:
				// Checking auto-login forces save-password on, so the two boxes never end up as
				// auto-login without a saved password.
				if (autoLoginBox.isChecked()) {
					savePwdBox.setChecked(true);
				}
				break;
			case R.id.btn_cancel_login:
				// The layout changes and the flag set happen while holding loginCancelled's
				// monitor, which notifyAll requires.
				if (loadingLayout.getVisibility() == View.VISIBLE) {
					synchronized (loginCancelled) {
						loginLayout.setVisibility(View.VISIBLE);
						loadingLayout.setVisibility(View.GONE);
						signInButton.setEnabled(true);
						loginCancelled.set(true);
						loginCancelled.notifyAll();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//先计算分辨率参数
		ScreenLayout.getInstance().setLandscape( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE );

		// updateBackground reads the new orientation from the resources, so it must run after the
		// screen layout has been told about landscape.
		updateBackground();
		if( inputBox != null ) {
			inputBox.skipNextLayout();
		}
		if( accountInput != null && accountInput.hasFocus() ) {
			// The keyboard is reshown for whichever input field had focus before the rotation.
			Utils.showKeyboardDelayed(this, accountInput);
		}
		else if( passwordInput != null && passwordInput.hasFocus() ) {
			Utils.showKeyboardDelayed(this, passwordInput);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView, so it affects the
		// inflated views.
		ScreenLayout.getInstance().applyTheme(this, false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		accounts = app.getShareManager().getAllAccounts();
		accountManager = AccountSettingStore.getInstance();
		canCancel = getIntent().getBooleanExtra("can_cancel", false);
		loginUin = getIntent().getStringExtra("login_uin");
		noLogin = getIntent().getBooleanExtra("no_login", false);
		app.getSearchManager().getCallbacks().register(accountListener);
		// The splash drawables are chosen here, before updateBackground uses them.
		isLargeScreen();
		initViews();
		updateBackground();
		// Message 0 reaches splashHandler after 1500 ms; onDestroy removes it if the activity goes
		// away first.
		splashHandler.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public void onDestroy() {
		// Passing null removes every pending message and callback, including the delayed splash
		// message.
		splashHandler.removeCallbacksAndMessages(null);
		releaseViews();
		app.getSearchManager().getCallbacks().unregister(accountListener);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is handled here; repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// With cancel allowed and an auto-login account saved, Back marks the login cancelled
			// and closes the screen. Otherwise it cancels an in-progress login, or asks to exit
			// when the form is showing.
			if (canCancel && hasAutoLoginAccount()) {
				loginCancelled.set(true);
				finish();
			} else {
				if (loadingLayout.getVisibility() == View.VISIBLE) {
					synchronized (loginCancelled) {
						loginLayout.setVisibility(View.VISIBLE);
						loadingLayout.setVisibility(View.GONE);
						signInButton.setEnabled(true);
						loginCancelled.set(true);
						loginCancelled.notifyAll();
					}
				} else {
					exitRequested.set(true);
					showExitDialog(exitRequested);
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
