package jp.co.alnevik.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 値の変換
 */
public final class ChkConv {

	private ChkConv() {
	}

	/**
	 * @return 「yyyy/MM/dd」
	 */
	public static String toString(Date date) {
		return new SimpleDateFormat("yyyy/MM/dd").format(date);
	}

	/**
	 * 月日の先頭の0なし (SQLの YEAR/MONTH/DAY の連結と比較する)
	 * 
	 * @return 「yyyy/M/d」
	 */
	public static String toStringNoZero(Date date) {
		// Example: 2020-01-05 gives "2020/1/5". Padding with MM/dd would never equal the SQL text.
		return new SimpleDateFormat("yyyy/M/d").format(date);
	}
}
