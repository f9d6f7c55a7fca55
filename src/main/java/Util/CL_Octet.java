/*
 * Turns a byte count given as text into a size with decimal units, dividing by powers of 1000 and
 * keeping at most two decimals, cut rather than rounded, and turns seconds into minutes and
 * seconds.
 */
package Util;

/**
 * Readable sizes and durations.
 */
public class CL_Octet {

	/* ############################################################### */
	/* # CONVERT ##################################################### */
	/* ############################################################### */
	public static String convert(String _sValue) {

		// Text that is not a whole number makes Long.parseLong throw NumberFormatException.
		float f = Long.parseLong(_sValue);
		// Example: "1500000" fails this test, passes the next since 1500000 > 1000001, and gives
		// dec(1.5) + " Mo", that is "1.5 Mo".
		if (f > 1000 * 1000 * 1000){
			return dec(f / (1000 * 1000 * 1000)) + " Go";
		}
		else if (f > 1000 * 1000 + 1){
			return dec(f / (1000 * 1000)) + " Mo";
		}
		else if (f > 1000 + 1){
			return dec(f / 1000) + " Ko";
		}
		else if (f > 0){
			return f + " o";
		}
		else {
			return "0 o";
		}
	}

	
	
	/* ############################################################### */
	/* # DEC ######################################################### */
	/* ############################################################### */
	private static String dec(float _s) {

		String s = _s + "";
		if (s.indexOf(".") > 0) {
			// Keeps the point and two digits, so 2.34567 gives "2.34"; a shorter fraction such as
			// "1.5" stays whole.
			if (s.substring(s.indexOf(".")).length() > 2){
				return s.substring(0, s.indexOf(".") + 3);
			}
			else {
				return s;
			}
		}
		else {
			return s;
		}
	}

	/**
	 * @param _lSeconds, a duration in seconds
	 * @return the duration in minutes and seconds, such as 2:05
	 */
	public static String conv60(long _lSeconds) {
		// Example: 125 seconds gives 2 and 5, printed as "2:05".
		return String.format("%d:%02d", _lSeconds / 60, _lSeconds % 60);
	}
}
