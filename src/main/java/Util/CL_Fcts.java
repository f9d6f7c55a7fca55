package Util;

/**
 * Small text helpers.
 */
public class CL_Fcts {

	/**
	 * Cuts a number after its n-th digit: ("33.33333", 3) gives "33.3", ("25.0", 3) stays "25.0".
	 * @param _sNumber, the number as text
	 * @param _iDigits, digits kept
	 * @return the number cut
	 */
	public static String maxDigits(String _sNumber, int _iDigits) {
		int iDigits = 0;
		for (int i = 0; i < _sNumber.length(); i++) {
			if (Character.isDigit(_sNumber.charAt(i)) && ++iDigits == _iDigits) return _sNumber.substring(0, i + 1);
		}
		return _sNumber;
	}
}
