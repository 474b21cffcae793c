// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
package org.appcelerator.titanium.proxy;

import android.app.Activity;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.view.TiUIView;

public abstract class TiViewProxy extends KrollProxy {
	private TiUIView view;

	public abstract TiUIView createView(Activity activity);

	/** Makes the view once, as Titanium does when the proxy goes into a window. */
	public TiUIView getOrCreateView() {
		if (view == null) {
			view = createView(getActivity());
			view.processProperties(properties);
		}
		return view;
	}
}
