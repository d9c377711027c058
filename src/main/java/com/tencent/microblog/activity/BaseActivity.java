/*
 * Gives the app's screens shared lifecycle and input behaviour. onCreate applies the screen theme
 * before the superclass runs, registers the activity with the search, session and share managers,
 * and sets orientation from a stored setting. onDestroy undoes those same registrations. onResume
 * admits a screen only on a large enough display and, when requiresLogin is true, only with a
 * logged-in user, redirecting otherwise. onKeyDown handles the back and search keys, and
 * backBehavior picks between an exit dialog and a plain finish. Helpers build dialogs, show toasts
 * tied to the resumed flag, and wire a go-to-top button into a list's scrolling.
 */
package com.tencent.microblog.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.AdapterPanelController;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.manager.callback.CompletionAdapter;
import com.tencent.microblog.manager.callback.CompletionListener;
import com.tencent.microblog.manager.callback.UpdateCallback;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseActivity extends SkinActivity
		implements
			OnClickListener,
			CompletionListener
{

	/**
	 * Static, so every instance shares it. Once it is true, isLargeScreen returns it without
	 * measuring the screen again.
	 */
	private static boolean largeScreen = false;
	protected AdapterPanelController contentHolder = new AdapterPanelController();
	private CompletionAdapter activityCallback = null;
	protected boolean fullScreen = false;
	View gotoTopButton = null;
	UpdateCallback themeListener = null;
	/**
	 * Set true only at the end of a successful onResume and false in onPause. The toast helpers
	 * pass it to the utilities.
	 */
	protected boolean resumed = false;
	/**
	 * A value of 0 makes the back key open the exit confirmation; any other value finishes the
	 * activity directly.
	 */
	protected byte backBehavior = 1;
	/**
	 * Registered only when the activity hosts itself. onDestroy applies the same test, so the
	 * register and unregister calls stay paired.
	 */
	private BroadcastReceiver exitReceiver = new BaseActivityFinishReceiver(
			this);
	/**
	 * Fed every touch through dispatchTouchEvent before normal dispatch.
	 */
	protected GestureDetector gestureDetector = new GestureDetector(
			new BaseActivityGestureListener(this));
	Handler handler = new BaseActivityHandler(this);
	
	public BaseActivity() {
		super();
	}
	
	public BaseActivity(Object hostObject, Context context) {
		super(hostObject, context);
	}

	// The result is cached once a large enough screen has been seen.
	private boolean isLargeScreen() {
		if (largeScreen == true) {
			return largeScreen;
		}
		ScreenLayout screenLayout = ScreenLayout.getInstance();
		// The longer side is taken as width and the shorter as height, so orientation does not
		// matter. For example, 480x800 gives 800 and 480, which counts as large, while 854x400
		// fails because its shorter side is below 480.
		int width = Math.max(screenLayout.getScreenHeight(),
				screenLayout.getScreenWidth());
		int height = Math.min(screenLayout.getScreenHeight(),
				screenLayout.getScreenWidth());
		largeScreen = (width >= 800 && height >= 480);
		return largeScreen;
	}

	protected void setBackBehavior(byte type) {
		backBehavior = type;
	}

	public void showDeleteDialog(long msgId) {
		AlertDialog dialog = new AlertDialog.Builder(hostContext)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.dialog_delete_message)
				.setPositiveButton(R.string.dialog_ok,
						new BaseActivityDeleteListener(this, msgId))
				.setNegativeButton(R.string.dialog_cancel,
						new BaseActivityDismissListener(this)).create();
		dialog.show();
	}

	protected void setupGotoTop(ListView listView,
			OnScrollListener scrollListener) {
		this.setupGotoTopWithVisibility(listView, scrollListener, 0);
	}

	protected void setupGotoTopWithVisibility(ListView listView,
			OnScrollListener scrollListener, int gotoTopVisibility)
	{

		// No button is wired when the activity is its own host, or when its host activity is the
		// tab's current activity.
		if (hostContext == this
				|| getHostActivity() == MicroblogTab.getInstance()
						.getCurrentActivity())
		{
			return;
		}

		gotoTopButton = findViewById(R.id.btn_goto_top);
		if (gotoTopButton == null) {
			return;
		}
		final BaseActivityScrollToTopListener goToTopListener = new BaseActivityScrollToTopListener(
				this, listView);
		// The button is hidden first, then shown only if gotoTopVisibility is positive.
		// setupGotoTop passes 0, so the button stays hidden there.
		gotoTopButton.setVisibility(View.GONE);
		gotoTopButton.setOnClickListener(goToTopListener);
		OnScrollListener adapterScrollListener = null;
		// A ListView holds one scroll listener, so an adapter that also listens for scrolls is
		// handed to the combined listener together with the caller's listener.
		if (listView.getAdapter() instanceof OnScrollListener) {
			adapterScrollListener = (OnScrollListener) listView.getAdapter();
		}

		listView.setOnScrollListener(new BaseActivityScrollListener(this,
				scrollListener, adapterScrollListener));
		int visibility = gotoTopVisibility > 0 ? View.VISIBLE : View.GONE;
		if (gotoTopButton.getVisibility() != visibility) {
			gotoTopButton.setVisibility(visibility);
		}
	}

	public void setContentHolder(AdapterPanelController contentHolder2) {
		this.contentHolder = contentHolder2;
	}

	@Override
	public void initView(Object hostObject) {
		
	}

	protected void showExitDialog(final AtomicBoolean checkBoxBack) {
		Activity activity = (Activity) hostContext;
		// Walks the getParent chain so the dialog is built on the outermost activity. checkBoxBack
		// may be null, since confirmExit passes null.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.dialog_exitmessage)
				.setPositiveButton(R.string.dialog_exit,
						new BaseActivityConfirmListener(this, checkBoxBack))
				.setNegativeButton(R.string.dialog_cancel,
						new BaseActivityDialogCancelListener(this, checkBoxBack))
				.create();
		dialog.show();
	}

	protected UpdateCallback createThemeListener() {
		UpdateCallback updateCallback = new BaseActivityProgressCallback(this);
		return updateCallback;
	}

	protected void showToast(String message) {
		Utils.showToastText(hostContext, message, resumed);
	}

	public void showToastResource(int messageRes) {
		Utils.showToast(hostContext, messageRes, resumed);
	}

	protected boolean requiresLogin() {
		return true;
	}

	protected void onInitData() {

	}

	protected void setOrientation(int orientation) {
		// The orientation is requested only when it differs from the current one, which avoids a
		// needless request.
		if (this.getRequestedOrientation() != orientation) {
			this.setRequestedOrientation(orientation);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	protected ListView findListView() {
		// Assumes the layout contains R.id.list, and makes it visible before returning it.
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setVisibility(View.VISIBLE);
		return listView;
	}

	protected void confirmExit() {
		showExitDialog(null);
	}

	@Override
	protected void finalize() throws Throwable {
		AppLog.logError(this.getClass().getSimpleName() + " finalize....");
		super.finalize();
	}

	@Override
	public void onComplete() {
	}

	protected boolean canShowSearch() {
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the theme is applied before the superclass does any
		// setup.
		ScreenLayout.getInstance().applyTheme(hostContext, fullScreen);
		super.onCreate(savedInstanceState);

		if (hostContext == this) {
			registerReceiver(exitReceiver, new IntentFilter(
					"com.tencent.microblog.intent.action.EXIT_APP"));
		}
		app.getSearchManager().addActivity((Activity) hostContext);
		themeListener = createThemeListener();
		app.getSessionManager().getListener().register(themeListener);
		activityCallback = new CompletionAdapter(this);
		app.getShareManager().getExecutor()
				.register(activityCallback);
		// The stored value 0 means landscape and 1 means portrait. Any other value, such as -1
		// from the follow-system choice, leaves orientation unspecified.
		int orientation = app.getSettingManager().getScreenOrientation();
		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (1 == orientation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	@Override
	public void onDestroy() {
		if (hostContext == this) {
			unregisterReceiver(exitReceiver);
		}
		// Unregistration needs the app object, so it is skipped when app is null.
		if (app != null) {
			app.getSessionManager().getListener().unregister(themeListener);
			app.getSearchManager().removeActivity((Activity) hostContext);
			app.getShareManager().getExecutor()
					.unregister(activityCallback);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checked before any key. If the tab closes its wallpaper area, the key is consumed
		// whatever it was.
		if (MicroblogTab.getInstance() != null
				&& MicroblogTab.getInstance().dismissWallpaperArea())
		{
			return true;
		}
		// search key is consumed either way
		if (keyCode == 84) {
			if (!canShowSearch()) {
				return true;
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Acting only when the repeat count is 0 means holding the back key triggers the exit
			// or finish once.
			if (event.getRepeatCount() == 0) {
				if (backBehavior == 0) {
					confirmExit();
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Displays below 800x480 are sent to NotSupportedScreen and this activity finishes.
		if (isLargeScreen()) {
			if (requiresLogin()
					&& (MicroblogTab.getInstance() == null || app.getCurrentUin() == 0l))
			{
				Intent intent = new Intent(hostContext, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				hostContext.startActivity(intent);
				finish();
			}
			app.getSearchManager().moveActivityToTop((Activity) hostContext);
			resumed = true;
		} else {
			startActivity(new Intent(hostContext, NotSupportedScreen.class));
			finish();
		}
	}

	protected DragRefreshListView findRefreshList() {
		// The surrounding layout is optional, but the list itself is cast and used without a null
		// check.
		View parent = findViewById(R.id.drag_refresh_layout);
		if (parent != null) {
			parent.setVisibility(View.VISIBLE);
		}
		DragRefreshListView listView = (DragRefreshListView) findViewById(R.id.drag_refersh_list_view);
		listView.setVisibility(View.VISIBLE);
		return listView;
	}
}
