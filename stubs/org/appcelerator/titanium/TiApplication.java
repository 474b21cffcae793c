// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;

public abstract class TiApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private static final String TAG = "TiApplication";
	private static TiApplication instance;

	protected ITiAppInfo appInfo;
	private Activity currentActivity;
	private final List<KrollProxy> appEventProxies = new ArrayList<KrollProxy>();

	public static TiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
	}

	public void postAppInfo() {
		android.util.Log.i(TAG, "Titanium app: " + appInfo.getId() + ", " + appInfo.getName() + " " + appInfo.getVersion());
	}

	public void postOnCreate() {
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void addAppEventProxy(KrollProxy appEventProxy) {
		appEventProxies.add(appEventProxy);
	}

	/** Hands an app event (Ti.App.fireEvent) to each proxy that listens for app events. */
	public boolean fireAppEvent(String eventName, KrollDict data) {
		boolean handled = false;
		for (KrollProxy proxy : appEventProxies) {
			handled |= proxy.fireEvent(eventName, data);
		}
		return handled;
	}

	public abstract void verifyCustomModules(TiRootActivity rootActivity);

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
