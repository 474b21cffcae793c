// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
package org.appcelerator.kroll;

import android.app.Activity;

import org.appcelerator.titanium.TiApplication;

public class KrollProxy {
	protected KrollDict properties = new KrollDict();

	public boolean hasProperty(String name) {
		return properties.containsKey(name);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public KrollDict getProperties() {
		return properties;
	}

	public void handleCreationDict(KrollDict dict) {
		properties.putAll(dict);
	}

	public Activity getActivity() {
		return TiApplication.getInstance().getCurrentActivity();
	}

	/**
	 * Hands an event to JavaScript's listeners; with no JavaScript here, nobody hears it.
	 */
	public boolean fireEvent(String event, Object data) {
		return false;
	}
}
