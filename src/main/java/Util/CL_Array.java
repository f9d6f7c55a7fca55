package Util;

import java.util.Arrays;

/**
 * Grows the arrays behind the tables one row at a time.
 */
public class CL_Array {

	/**
	 * @param _objDatas, the rows
	 * @return the rows and one more empty row of the tables' eleven columns, able to hold any value
	 */
	public static Object[][] arrayExpand(Object[][] _objDatas) {
		Object[][] objDatas = Arrays.copyOf(_objDatas, _objDatas.length + 1, Object[][].class);
		objDatas[_objDatas.length] = new Object[11];
		return objDatas;
	}

	/**
	 * @param _iDatas, the values
	 * @return the values and one more 0
	 */
	public static int[] arrayExpand(int[] _iDatas) {
		return Arrays.copyOf(_iDatas, _iDatas.length + 1);
	}
}
