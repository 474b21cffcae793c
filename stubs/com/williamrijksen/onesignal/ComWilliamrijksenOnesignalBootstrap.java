// Stand-in for the OneSignal Titanium module's bootstrap, which is not rebuilt here.
package com.williamrijksen.onesignal;

import org.appcelerator.kroll.KrollExternalModule;

public class ComWilliamrijksenOnesignalBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
