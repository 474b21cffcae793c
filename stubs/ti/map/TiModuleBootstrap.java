// Stand-in for the ti.map Titanium module's bootstrap, which is not rebuilt here.
package ti.map;

import org.appcelerator.kroll.KrollExternalModule;

public class TiModuleBootstrap implements KrollExternalModule {
	@Override
	public void bootstrap() {
	}
}
