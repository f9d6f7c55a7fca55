package Util;

import java.io.File;

/**
 * The program's folder: the folder it is started from. Its runtime files (records, history,
 * settings, logs) and the Temp folder live there.
 */
public class CL_Path {

	static {
		new File(getDefault() + "Temp").mkdirs();
	}

	/**
	 * @return the program's folder, with a trailing separator
	 */
	public static String getDefault() {
		return new File(System.getProperty("user.dir")).getAbsolutePath() + File.separator;
	}
}
