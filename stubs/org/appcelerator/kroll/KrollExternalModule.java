// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
package org.appcelerator.kroll;

public interface KrollExternalModule {
	void bootstrap();
}
