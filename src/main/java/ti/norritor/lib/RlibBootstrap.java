package ti.norritor.lib;

import org.appcelerator.kroll.KrollExternalModule;

/**
 * Registered by class name as "ti.norritor.lib"; bootstrapping is handed to native code.
 */
public class RlibBootstrap implements KrollExternalModule {
	/**
	 * Bootstrap entry point with the native Titanium-side.
	 */
	@Override
	public void bootstrap () {
		nativeBootstrap();
	}

	/**
	 * This method performs the native-side of the bootstrap.
	 */
	private native void nativeBootstrap ();
}
