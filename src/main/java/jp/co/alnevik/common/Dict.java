package jp.co.alnevik.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * "dict.properties"の単語を元にカラム表示用文字列に変換する.
 * 
 * <pre>
 * [使用法]
 * 　以下のON/OFFの場合,以下のように記述する.
 * male=0
 * female=1
 * male=男
 * female=女
 * 
 * [注意]
 * 「1,2,OK,キャンセル」のように値が複数になる場合は
 * カンマ区切りで必ず等しい数を指定すること.
 * 
 * 「XXXXX".order」を設定できる
 * [例] sample.Sample.order
 * この場合、sample.Sample.name,sample.Sample.oldを設定する
 * 
 * クラスのorderが設定されていない場合、上記のように設定
 * メンバ変数のついてのみの並び替えの場合
 * 上記のＳｔｒｉｎｇのみを設定
 * </pre>
 */
public final class Dict {
	/** リソースのプレフィックス名 */
	private static final String PROP = "dict";
	/** オーダー用のサフィックス */
	private static final String ORDER = ".order";
	/** プロパティノード */
	private static ResourceBundle bundle;

	/**
	 * バンドル初期化
	 */
	static {
		try {
			bundle = ResourceBundle.getBundle(PROP);
		} catch (MissingResourceException ex) {
			System.err.println("[PBSWT] create \"" + PROP
					+ ".properties\" in source root.");
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param value
	 *            変換対象文字列
	 * @return 「プロパティの値」
	 */
	public static String trans(String value) {
		// Returns an empty string, not the key, when dict.properties was never loaded; a missing
		// key instead falls back to the key itself.
		if (!bundleCheck()) {
			return "";
		}
		try {
			// The key must exist in dict.properties; the caller gets the raw key back rather than
			// an exception when it does not.
			return bundle.getString(value);
		} catch (MissingResourceException ex) {
			System.err.println("[PBSWT] can't translate from " + value
					+ ". please add value to " + PROP
					+ ".properties (ex: " + value + "=DisplayLabel");
			return value;
		} catch (RuntimeException ex) {
			throw ex;
		}
	}

	/**
	 * @param value
	 *            変換対象文字列
	 * @return 「プロパティの値」
	 */
	public static String[] transMulti(String value, String[] default_vals) {
		// default_vals must not be null; its length sets how many comma-separated labels the
		// property has to contain.
		int itemnum = default_vals.length;
		if (!bundleCheck()) {
			return default_vals;
		}
		try {
			// The split does not trim, so "OK, Cancel" yields " Cancel" with a leading space.
			String[] items = bundle.getString(value).split(",");
			// A count mismatch falls back to the defaults as a whole; a partial list is never
			// returned. Example: defaults of length 2 and the value "a,b,c" return the defaults.
			if (items.length == itemnum) {
				return items;
			} else {
				System.err.println("[PBSWT] can't match item num " + value
						+ ". please add value to " + PROP
						+ ".properties (ex: " + value + "=label1,label2,..");
				return default_vals;
			}
		} catch (MissingResourceException ex) {
			System.err.println("[PBSWT] can't translate from " + value
					+ ". please add value to " + PROP
					+ ".properties (ex: " + value + "=DisplayLabel");
			return default_vals;
		} catch (RuntimeException ex) {
			throw ex;
		}
	}

	/**
	 * バンドル初期化チェック.
	 * 
	 * @return 「true:OK/false:NG」
	 */
	private static boolean bundleCheck() {
		if (bundle == null) {
			System.err.println("[PBSWT] can't create resouce. please create \""
					+ PROP + ".properties\" in source root.");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 比較結果を返却する.
	 * 
	 * @param model_name
	 *            モデルクラス名
	 * @param simple_model_name
	 *            モデルクラスの単純名
	 * @param name1
	 *            比較対象１
	 * @param name2
	 *            比較対象２
	 * @return 結果
	 */
	public static int compare(String model_name, String simple_model_name, String name1, String name2) {
		String order = "";
		String key = "";
		try {
			// The fully qualified name is tried first, then the simple name; if both are missing,
			// order stays "" and every name is treated as unknown.
			key = model_name + ORDER;
			// Unlike trans, bundle is not checked here, so a missing dict.properties ends up in
			// the catch through a NullPointerException.
			order = bundle.getString(key);
		} catch (RuntimeException ex) {
			try{
				key = simple_model_name + ORDER;
				order = bundle.getString(key);
			}catch (RuntimeException ex2) {
				System.err.println("[PBSWT] can't get order of "
						+ key
						+ ". please order value to " + PROP
						+ ".properties (ex: " + key + "=name,old");
			}
		}
		// indexOf is a substring search: with order "name,old", the name "am" matches inside
		// "name". A name that is a prefix of another sorts by whichever occurs first.
		int name1ind = order.indexOf(name1);
		int name2ind = order.indexOf(name2);
		
		// When neither name is listed, a warning is printed, and the code falls through and
		// returns 0 because both indices are -1.
		if(name1ind == -1 && name2ind == -1) {
			System.err.println("[PBSWT] can't get order of "
						+ key+"."+name1+","+name2
						+ " . please order value to " + PROP
						+ ".properties (ex: " + key + "=name,old");
		} else if (name1ind == -1) {
			// Names that are not listed sort after the listed ones.
			return 1;
		} else if (name2ind == -1) {
			return -1;
		} 
		// Equal positions, such as the same name compared with itself, return 0.
		if (name1ind == name2ind) {
			return 0;
		}
		if (name1ind > name2ind) {
			return 1;
		}
		return -1;
	}

	/**
	 * キーに対応する値があるか.
	 * 
	 * @param key
	 *            キー
	 * @return 「true:OK / false:NG」
	 */
	public static boolean hasKey(String key) {
		// A null bundle raises a NullPointerException that lands in this catch, so the result is
		// false rather than an error.
		try {
			bundle.getString(key);
		} catch(RuntimeException ex) {
			return false;
		}
		return true;
	}
}
