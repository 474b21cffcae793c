// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
// No JavaScript assets are read here, so there is nothing to cache.
package org.appcelerator.kroll.util;

import android.content.Context;

public class KrollAssetCache {
	public static void init(Context context) {
	}
}
