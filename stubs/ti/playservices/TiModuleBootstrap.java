// Stand-in for the ti.playservices Titanium module's bootstrap, which is not rebuilt here.
package ti.playservices;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
