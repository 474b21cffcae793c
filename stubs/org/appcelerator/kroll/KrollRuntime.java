// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
package org.appcelerator.kroll;

import android.content.Context;

public class KrollRuntime {
	private static KrollRuntime instance;

	/** Starts the runtime: from here on it is the app's one runtime. */
	public static void init(Context context, KrollRuntime runtime) {
		instance = runtime;
	}

	public static KrollRuntime getInstance() {
		return instance;
	}
}
