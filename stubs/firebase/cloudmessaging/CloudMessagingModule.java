// Stand-in for the Firebase Cloud Messaging Titanium module, which is not rebuilt here: only the hook the app runs.
package firebase.cloudmessaging;

import org.appcelerator.titanium.TiApplication;

public class CloudMessagingModule {
	public static void onAppCreate(TiApplication app) {
	}
}
