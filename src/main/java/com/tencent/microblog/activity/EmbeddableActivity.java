/*
 * Lets an Activity subclass run either as an ordinary Activity or embedded in another View or
 * Activity that acts as its host. It tracks its own lifecycle in lifecycleState. Its dispatch
 * methods call each callback only from the states that may lead to it, and the callbacks reach the
 * framework only when the screen is its own context. Layout inflation and view lookup are
 * redirected to the host, so subclasses call setContentView and findViewById unchanged. launch
 * runs attach, start and resume in that order, and tearDown runs pause, stop and destroy.
 */
package com.tencent.microblog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.microblog.view.PanelView;

public abstract class EmbeddableActivity extends Activity {
	private PanelView panel = null;
	/**
	 * Where views are inflated and looked up: this when standalone, otherwise a View or Activity;
	 * any other object offered as a host is ignored.
	 */
	protected Object host = this;
	/**
	 * Equals this only when standalone. The lifecycle callbacks use that test to decide whether to
	 * call the framework.
	 */
	protected Context hostContext = null;
	protected Intent intent = null;
	protected Activity hostActivity = null;
	protected View hostView = null;
	// 0 destroyed, 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 restarted
	private int lifecycleState = 0;

	public EmbeddableActivity() {
		super();
		host = this;
		hostContext = this;
	}

	/**
	 * A host that is neither a View nor an Activity leaves host as this, while hostContext still
	 * takes the given context.
	 */
	public EmbeddableActivity(Object host, Context is) {
		super();
		if (host instanceof View || host instanceof Activity) {
			this.host = host;
		}
		hostContext = is;
	}

	public PanelView getPanel() {
		return panel;
	}

	/**
	 * Stores the intent that getIntent returns, then moves to created. dispatchCreate acts only
	 * from state 0 or 5, so a second attach on a created screen does not recreate it.
	 */
	public void attach(Intent intent, Object object) {
		this.intent = intent;
		if (object instanceof View || object instanceof Activity) {
			host = object;
		}
		dispatchCreate(null);
	}

	public void setHostActivity(Activity activity) {
		hostActivity = activity;
	}

	public Activity getHostActivity() {
		return hostActivity;
	}

	public void setPanel(PanelView panelView) {
		panel = panelView;
	}

	/**
	 * From resumed (3), this pauses to 4, stops to 5 and destroys to 0. Each step needs the state
	 * the previous one leaves, so from started (2) all three are skipped, and from paused (4) only
	 * stop and destroy run.
	 */
	public void tearDown() {
		dispatchPause();
		dispatchStop();
		dispatchDestroy();
	}

	public abstract void initView(Object object);

	public void launch(Intent intent, Object object) {
		attach(intent, object);
		dispatchStart();
		dispatchResume();
	}

	/**
	 * Standalone, the layout fills the window with the given params. With a ViewGroup host, the
	 * layout is inflated into it only while it has no children, so repeat calls don't stack
	 * copies. Any other host gets nothing, and hostView keeps its old value.
	 */
	public void inflateView(int layoutResID, ViewGroup.LayoutParams layoutParams) {
		if (host == this) {
			hostView = LayoutInflater.from(this).inflate(layoutResID, null);
			Window window = getWindow();
			window.setContentView(hostView, layoutParams);
		} else if (host instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) host;
			if (parent.getChildCount() == 0) {
				hostView = LayoutInflater.from(hostContext).inflate(
						layoutResID, parent, true);
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		inflateView(layoutResID, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Moves the screen to a new host and rebuilds its views there through initView.
	 */
	public void rebind(Object object) {
		if (object instanceof View || object instanceof Activity) {
			host = object;
		}
		initView(object);
	}

	/**
	 * Searches the framework window only when standalone; otherwise the Activity or View host is
	 * searched instead.
	 */
	@Override
	public View findViewById(int id) {
		View view = null;
		if (host instanceof Activity) {
			Activity host = (Activity) this.host;
			if (host == this) {
				view = super.findViewById(id);
			} else {
				view = host.findViewById(id);
			}
		} else if (host instanceof View) {
			View host = (View) this.host;
			view = host.findViewById(id);
		}
		return view;
	}

	/**
	 * Returns the intent given to attach or launch, or the framework's intent when none was set.
	 */
	@Override
	public Intent getIntent() {
		if (intent == null) {
			intent = super.getIntent();
		}
		return intent;
	}

	/**
	 * Calls from any other state are ignored, for example dispatchResume runs from started (2) or
	 * paused (4) but not again from resumed (3).
	 */
	public void dispatchCreate(Bundle savedInstanceState) {
		if (lifecycleState == 0 || lifecycleState == 5) {
			onCreate(savedInstanceState);
		}
	}

	public void dispatchStart() {
		if (lifecycleState == 1 || lifecycleState == 6) {
			onStart();
		}
	}

	public void dispatchResume() {
		if (lifecycleState == 2 || lifecycleState == 4) {
			onResume();
		}
	}

	public void dispatchPause() {
		if (lifecycleState == 3) {
			onPause();
		}
	}

	public void dispatchStop() {
		if (lifecycleState == 4) {
			onStop();
		}
	}

	public void dispatchDestroy() {
		if (lifecycleState == 5) {
			onDestroy();
		}
	}

	/**
	 * Each callback records its new state before the standalone check that guards the framework
	 * call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		lifecycleState = 1;
		if (hostContext == this) {
			super.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		lifecycleState = 0;
		if (hostContext == this) {
			super.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		lifecycleState = 4;
		if (hostContext == this) {
			super.onPause();
		}
	}

	@Override
	protected void onRestart() {
		lifecycleState = 6;
		if (hostContext == this) {
			super.onRestart();
		}
	}

	@Override
	protected void onResume() {
		lifecycleState = 3;
		if (hostContext == this) {
			super.onResume();
		}
	}

	@Override
	protected void onStart() {
		lifecycleState = 2;
		if (hostContext == this) {
			super.onStart();
		}
	}

	@Override
	protected void onStop() {
		lifecycleState = 5;
		if (hostContext == this) {
			super.onStop();
		}
	}

	public int getLifecycleState() {
		return lifecycleState;
	}
	
}
