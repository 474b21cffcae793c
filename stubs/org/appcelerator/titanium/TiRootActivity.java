// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

/** The app's launch activity; the JavaScript app would run in it. */
public class TiRootActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TiApplication.getInstance().verifyCustomModules(this);
	}
}
