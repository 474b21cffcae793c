// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
package org.appcelerator.titanium.util;

public class TiConvert {
	public static String toString(Object value) {
		return value == null ? null : value.toString();
	}
}
