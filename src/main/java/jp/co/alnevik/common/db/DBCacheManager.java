package jp.co.alnevik.common.db;

import java.util.HashMap;
import java.util.Map;

/**
 * 全件取得,ID取得のキャッシュ可能なDBCANCHE. <br>
 * （一時キャッシュなので長時間キャッシュは想定されていない） <br>
 * 実体はDBManager <br>
 */
public final class DBCacheManager {
	/** DBキャッシュ */
	private static Map<String, Object> dbcache = new HashMap<String, Object>();

	/**
	 * 完全キャッシュ.
	 * 
	 * @param cls
	 *            model
	 * @param where
	 *            where
	 * @param orderby
	 *            orderby
	 * @return list
	 */
	public static Object[] findBy(Class cls, String where, String orderby) {
		// The key joins Class.toString() with the raw where and orderby text; null parts become
		// "null", so a null and the literal string "null" share a cache entry.
		String key = "findBy" + cls + where + orderby;
		// A null result means a cache miss, so a lookup that returns null is sent to the database
		// again each time.
		Object[] res = (Object[]) getCache(key);
		if (res == null) {
			res = DBManager.findBy(cls,where,orderby);
			registCache(key, res);
		}
		return res;
	}

	/**
	 * 指定キーのキャッシュを作成.
	 * 
	 * @param id
	 *            キー
	 * @param val
	 *            値
	 */
	private static void registCache(String id, Object val) {
		// Entries are never evicted, and the plain HashMap has no synchronization; clear() is the
		// only way to drop stale rows.
		dbcache.put(id, val);
	}

	/**
	 * 指定キーのキャッシュを取得.
	 * 
	 * @param id
	 *            id
	 * @return パラメタ
	 */
	private static Object getCache(String id) {
		return dbcache.get(id);
	}

	/**
	 * @param cls
	 *            DAOクラス
	 * @param id
	 *            ID値
	 * @return row
	 */
	public static Object findByPrimaryKey(Class cls, int id) {
		// The int and String overloads build the same key for the same value, e.g. 5 and "5", so
		// each may receive the row cached by the other.
		String key = "findByPrimaryKey" + cls + id;
		Object res = getCache(key);
		if (res == null) {
			res = DBManager.findByPrimaryKey(cls,id);
			registCache(key, res);
		}
		return res;
	}

	/**
	 * @param cls
	 *            DAOクラス
	 * @param id
	 *            ID値
	 * @return row
	 */
	public static Object findByPrimaryKey(Class cls, String id) {
		String key = "findByPrimaryKey" + cls + id;
		Object res = getCache(key);
		if (res == null) {
			// With a String id this resolves to DBManager.findByPrimaryKey(Class, Object), not the
			// int overload.
			res = DBManager.findByPrimaryKey(cls,id);
			registCache(key, res);
		}
		return res;
	}

	/**
	 * キャッシュクリア. <br>
	 * データ変更/廃棄時 に使用する.
	 */
	public static void clear() {
		// Call this after any insert, update or delete; cached arrays otherwise keep showing the
		// old rows.
		dbcache.clear();
	}

	/**
	 * 全件取得のキャッシュ可能な.
	 * 
	 * @param cls
	 *            model
	 * @return model datas
	 */
	public static Object[] findByAll(Class cls) {
		String key = "findByAll" + cls;
		Object[] res = (Object[]) getCache(key);
		if (res == null) {
			res = DBManager.findByAll(cls);
			registCache(key, res);
		}
		return res;
	}
}
