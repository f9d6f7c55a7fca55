package Util;

/**
 * Reversible encoding of the default password kept in the settings: each character is shifted by
 * the key.
 */
public class CL_Crypto {

	public static String cr(String _s, int _iKey) {
		StringBuilder sb = new StringBuilder();
		for (char c : _s.toCharArray()) sb.append((char)(c + _iKey));
		return sb.toString();
	}

	public static String decr(String _s, int _iKey) {
		return cr(_s, -_iKey);
	}
}
