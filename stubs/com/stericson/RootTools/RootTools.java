// Replacement for the RootTools library (no registry here serves it): the two checks this project calls.
package com.stericson.RootTools;

import java.io.File;
import java.util.Scanner;

public class RootTools {
	private static final String[] BIN_FOLDERS = { "/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/", "/system/sbin/", "/vendor/bin/" };

	private static String findSu() {
		for (String folder : BIN_FOLDERS) {
			if (new File(folder + "su").exists()) {
				return folder + "su";
			}
		}
		return null;
	}

	/** True when an su binary is on the device. */
	public static boolean isRootAvailable() {
		return findSu() != null;
	}

	/** True when su runs a command as root (uid 0), that is when root access is given to the app. */
	public static boolean isAccessGiven() {
		String su = findSu();
		if (su == null) {
			return false;
		}
		try {
			Process process = new ProcessBuilder(su, "-c", "id").redirectErrorStream(true).start();
			Scanner output = new Scanner(process.getInputStream()).useDelimiter("\\A");
			boolean root = output.hasNext() && output.next().contains("uid=0");
			process.waitFor();
			return root;
		} catch (Exception e) {
			return false;
		}
	}
}
