package Util;

import java.text.SimpleDateFormat;

/**
 * Format of every stored date.
 */
public class CL_Dateformat {

	/**
	 * @return a new format "dd/MM/yyyy HH:mm" (a new one each call: SimpleDateFormat is not thread safe)
	 */
	public static SimpleDateFormat getddMMyyyyHHmm() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm");
	}
}
