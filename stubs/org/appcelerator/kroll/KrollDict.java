// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
package org.appcelerator.kroll;

import java.util.HashMap;

public class KrollDict extends HashMap<String, Object> {
}
