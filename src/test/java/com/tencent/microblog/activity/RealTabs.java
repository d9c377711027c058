package com.tencent.microblog.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ComponentCaller;
import android.app.Instrumentation;
import android.app.Instrumentation.ActivityResult;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The platform's part in a tab screen: the real TabActivity, ActivityGroup and TabHost in place of
 * Robolectric's stand-ins, starts for a result that carry the tab activity's id, and a LocalActivityManager that starts each tab's activity (resolved
 * from the manifest) with Robolectric's controller under its tab's id, as the system would inside the parent.
 */
public final class RealTabs {
	private RealTabs() {
	}

	/** Results handed on with their caller, as the system does: the form an ActivityGroup passes on to the child a result is for. */
	@Implements(Activity.class)
	public static class Results extends ShadowActivity {
		@Implementation
		protected void dispatchActivityResult(String who, int requestCode, int resultCode, Intent data, String reason) {
			ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "dispatchActivityResult", ClassParameter.from(String.class, who),
					ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, resultCode),
					ClassParameter.from(Intent.class, data), ClassParameter.from(ComponentCaller.class, null),
					ClassParameter.from(String.class, reason));
		}
	}

	@Implements(ActivityGroup.class)
	public static class Group extends Results {
	}

	/** A tab's activity starts another for a result under its id, so the result comes back to it through the parent. */
	@Implements(Instrumentation.class)
	public static class Starts extends ShadowInstrumentation {
		@Implementation
		@Override
		protected ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target, Intent intent,
				int requestCode, Bundle options) {
			String id = target == null ? null : ReflectionHelpers.getField(target, "mEmbeddedID");
			return id == null ? super.execStartActivity(who, thread, token, target, intent, requestCode, options)
					: execStartActivity(who, thread, token, id, intent, requestCode, options);
		}
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Children {
		@RealObject
		LocalActivityManager real;
		final LinkedHashMap<String, ActivityController<?>> started = new LinkedHashMap<String, ActivityController<?>>();
		String current;
		boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			if (current != null && !current.equals(id) && resumed) {
				started.get(current).pause();
				resumed = false;
			}
			ActivityController<?> c = started.get(id);
			if (c == null) {
				String name = parent.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
				c = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
				shadowOf(c.get()).setParent(parent);
				started.put(id, c);
				c.create();
				// the id an embedded activity is given when it is attached to its parent
				ReflectionHelpers.setField(c.get(), "mEmbeddedID", id);
				c.start().postCreate(null);
			}
			current = id;
			if (!resumed) {
				c.resume();
				resumed = true;
			}
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : started.get(current).get();
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<?> c = started.get(id);
			return c == null ? null : c.get();
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null && !resumed) {
				started.get(current).resume();
				resumed = true;
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && resumed) {
				started.get(current).pause();
				resumed = false;
			}
		}

		@Implementation
		protected void dispatchStop() {
			for (ActivityController<?> c : started.values()) {
				c.stop();
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			removeAllActivities();
		}

		@Implementation
		protected void removeAllActivities() {
			for (ActivityController<?> c : started.values()) {
				c.destroy();
			}
			started.clear();
			current = null;
		}
	}
}
