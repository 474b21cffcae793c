// Stand-in for the OneSignal Titanium module, which is not rebuilt here: only the hook the app runs.
package com.williamrijksen.onesignal;

import org.appcelerator.titanium.TiApplication;

public class ComWilliamrijksenOnesignalModule {
	public static void onAppCreate(TiApplication app) {
	}
}
