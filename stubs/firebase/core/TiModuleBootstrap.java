// Stand-in for the firebase.core Titanium module's bootstrap, which is not rebuilt here.
package firebase.core;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
