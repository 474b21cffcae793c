// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
package org.appcelerator.titanium;

public interface ITiAppInfo {
	String getId();

	String getName();

	String getVersion();
}
