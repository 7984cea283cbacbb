package jp.co.alnevik.common;

/**
 * 文字列配列のファクトリ．
 */
public final class StringArrayFactory {
	/**
	 * コンストラクタ.
	 */
	private StringArrayFactory() {
	}

	/**
	 * それぞれ空の２次元配列を生成する.
	 * 
	 * @param i
	 *            頭の配列
	 * @param j
	 *            配列数
	 * @return 配列
	 */
	public static String[][] createEmptyString(int i, int j) {
		// Negative sizes throw NegativeArraySizeException. Every cell starts as "" instead of
		// null, so callers can use the strings without null checks.
		String[][] strs = new String[i][j];
		for (int k = 0; k < strs.length; k++) {
			for (int index = 0; index < strs[k].length; index++) {
				strs[k][index] = "";
			}
		}
		return strs;
	}
}
