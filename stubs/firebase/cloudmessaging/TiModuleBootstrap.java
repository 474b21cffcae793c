// Stand-in for the firebase.cloudmessaging Titanium module's bootstrap, which is not rebuilt here.
package firebase.cloudmessaging;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
