package com.tencent.microblog.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.TestMicroblogApp;
import com.tencent.microblog.cache.PictureCache;
import com.tencent.microblog.manager.AccountSettingStore;
import com.tencent.microblog.manager.LbsLocationManager;
import com.tencent.microblog.utils.BackgroundRefreshStrategy;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;
import com.tencent.microblog.utils.NotificationHelper;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.view.PanelSwitcher;
import com.tencent.microblog.view.PanelView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part around the screens: a tablet screen the app supports, tabs that start their
 * activities, the launcher activity from the manifest, the activities the app starts brought up in
 * turn (results handed back to the caller, a running single-top activity given the new intent),
 * display frames drawn while the app runs, and finished activities destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMicroblogApp.class, qualifiers = "w1280dp-h800dp-land-mdpi", shadows = { RealTabs.Group.class,
		RealTabs.Tabs.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Children.class, RealTabs.Starts.class,
		RealTabs.Results.class })
public abstract class ScreenTest {
	final ArrayList<ActivityController<?>> running = new ArrayList<ActivityController<?>>();
	final HashMap<Activity, Object[]> callers = new HashMap<Activity, Object[]>();

	/** Each test is a fresh start of the app's process: the singletons of the last one are gone, its timers stopped. */
	@Before
	public void freshProcess() {
		for (Class<?> c : new Class<?>[] { ForegroundRefreshStrategy.class, BackgroundRefreshStrategy.class }) {
			Object strategy = ReflectionHelpers.getStaticField(c, "instance");
			if (strategy != null) {
				ReflectionHelpers.callInstanceMethod(strategy, "stop");
			}
		}
		for (Class<?> c : new Class<?>[] { ForegroundRefreshStrategy.class, BackgroundRefreshStrategy.class, MicroblogTab.class,
				AccountSettingStore.class, ScreenLayout.class, NotificationHelper.class, PictureCache.class, LbsLocationManager.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		ReflectionHelpers.setStaticField(BaseActivity.class, "largeScreen", false);
		ShadowProcess.clearKilledProcesses();
	}

	/** The manifest's launcher activity, started as from the home screen. */
	Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** Starts the app from its launcher and waits until the sign-in form is shown (splash gone, form slid in). */
	LoginActivity login() {
		LoginActivity login = (LoginActivity) launch();
		await(() -> login.findViewById(R.id.splash).getVisibility() == View.GONE && login.inputBox.getAnimation() == null);
		pause(1000);
		return login;
	}

	/** Types an account and password, signs in and, the first time, goes through the guide to the main window. */
	MicroblogTab signIn(LoginActivity login, String account, String password) {
		login.accountInput.setText(account);
		login.passwordInput.setText(password);
		login.signInButton.performClick();
		return enter(login);
	}

	/** After a sign-in: the first-run guide, paged through to its end, then the main window. */
	MicroblogTab enter(LoginActivity login) {
		UserGuideActivity guide = awaitStart(login, UserGuideActivity.class);
		guide.gallery.performItemClick(null, 0, 0);
		guide.gallery.performItemClick(null, 1, 0);
		returnResult(guide);
		return awaitStart(login, MicroblogTab.class);
	}

	/** The screen shown in the main window's top side panel. */
	static BaseActivity topPanel(MicroblogTab tab) {
		PanelSwitcher panels = tab.getPanelSwitcher();
		return (BaseActivity) ((PanelView) panels.getChildAt(panels.getChildCount() - 1)).getActivity();
	}

	/** Starts the activity the intent resolves to, as the system would. */
	Activity start(Intent intent) {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
		for (ActivityController<?> c : running) {
			if (c.get().getClass().getName().equals(info.name) && !c.get().isFinishing()
					&& (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
							&& (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
				c.newIntent(intent);
				return c.get();
			}
		}
		try {
			ActivityController<?> c = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
			running.add(c);
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Waits (the main looper's clock and real time both moving) until the app has started an
	 * activity of the given class and brings it up; activities started before it are left alone.
	 * Its result goes back to from when it finishes.
	 */
	<T extends Activity> T awaitStart(Activity from, Class<T> cls) {
		ShadowActivity shadow = shadowOf(from);
		await(() -> {
			while (shadow.peekNextStartedActivity() != null) {
				Intent next = shadow.peekNextStartedActivity();
				ActivityInfo info = next.resolveActivityInfo(from.getPackageManager(), 0);
				if (info != null && info.name.equals(cls.getName())) {
					return true;
				}
				shadow.getNextStartedActivity();
			}
			return false;
		});
		ShadowActivity.IntentForResult r = shadow.peekNextStartedActivityForResult();
		T to = cls.cast(start(shadow.getNextStartedActivity()));
		if (r != null && r.requestCode >= 0) {
			callers.put(to, new Object[] { from, r.intent });
		}
		return to;
	}

	/** Hands a finished activity's result to the activity that started it for one. */
	void returnResult(Activity finished) {
		Object[] caller = callers.remove(finished);
		shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Lays out and draws the activity's window as a display frame would, at the main looper's clock. */
	static Bitmap frame(Activity activity) {
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		View v = activity.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, m.widthPixels, m.heightPixels);
		Object attachInfo = ReflectionHelpers.getField(v, "mAttachInfo");
		if (attachInfo != null) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		}
		Bitmap b = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Writes what the activity's window shows into a PNG file. */
	static void shot(Activity activity, String file) {
		try (FileOutputStream o = new FileOutputStream(file)) {
			frame(activity).compress(Bitmap.CompressFormat.PNG, 100, o);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the app run for ms of the main looper's clock, as a user looking at the screen. */
	void pause(long ms) {
		long end = SystemClock.uptimeMillis() + ms;
		await(() -> SystemClock.uptimeMillis() >= end);
	}

	/** Runs the main looper, 100 ms of its clock per step, for up to 20 s of real time until done holds. */
	void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (ActivityController<?> c : running) {
				if (c.get().isDestroyed()) {
					continue;
				} else if (c.get().isFinishing()) {
					c.pause().stop().destroy();
				} else {
					frame(c.get());
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
