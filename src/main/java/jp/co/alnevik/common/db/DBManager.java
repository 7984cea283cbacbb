/*
 * Runs every database query for the application against one embedded HSQLDB file through a single
 * shared connection, and turns PowerQL results into typed model arrays, string grids, Swing combo
 * models and SWT widgets. The static block builds the data source and the POQLManager once. After
 * that, each public method gets a DAO from createDAO, createRawSqlDAO or the manager itself and
 * calls it. Most readers hit the database on each call. findByAllToSwtComboBox is the exception:
 * it goes through DBCacheManager, so its rows stay cached until DBCacheManager.clear(). close()
 * releases the shared connection.
 */
package jp.co.alnevik.common.db;

import java.lang.reflect.Array;
import java.sql.SQLException;
import java.util.Collection;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import jp.co.alnevik.powerql.POQLManager;
import jp.co.alnevik.powerql.dao.POQLAutoJoinDAO;
import jp.co.alnevik.powerql.dao.POQLDAO;
import jp.co.alnevik.powerql.dao.POQLRawSqlDAO;
import jp.co.alnevik.powerql.ds.POQLSingleConnectionDataSource;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;

/**
 * 全データベースの問い合わせを行う. <br>
 * 一時キャッシュしたい場合はDBCacheManagerを利用すること.
 */
public class DBManager {
	/**
	 * Set once in the static block; every DAO in this class is made from it.
	 */
	private static POQLManager poqlManager = null;

	private static POQLSingleConnectionDataSource ds;

	static {
		// Any exception during setup is only printed, which leaves ds or poqlManager unset.
		try {
			// A single-connection data source means all DAOs share one connection, and close()
			// closes that connection.
			ds = new POQLSingleConnectionDataSource(
					// JDBC接続DB (HSQLDBファイル)
					"org.hsqldb.jdbcDriver",
					"jdbc:hsqldb:file:data/websukui;shutdown=true", "sa", "");
			poqlManager = new POQLManager(ds, "SeqTable");
			poqlManager.setAutoCreateTable(true);
		} catch (Exception ex) { ex.printStackTrace(); }

	}
	public static Object[] findByAll(Class model_class) {
		POQLDAO dao = createDAO(model_class);
		Collection list = dao.findByAll();
		// The array is sized to the list and created with model_class as its component type, so
		// the returned Object[] is a real model_class[] at run time and callers can cast it to the
		// model's array type.
		return list.toArray((Object[]) Array.newInstance(model_class, list
				.size()));
	}


	public static Object[] find(Class model_class, String sql) {
		POQLRawSqlDAO dao = createRawSqlDAO();
		// Runs the raw SQL as given and maps each row to model_class.
		Collection list = dao.find(sql, model_class);
		return list.toArray((Object[]) Array.newInstance(model_class, list
				.size()));
	}

	public static Object[] findByAll(Class result_class, Class[] join_classes) {
		// The auto-join DAO comes straight from the manager, so it does not go through createDAO's
		// throw-exception setting; the result array is typed by result_class.
		POQLAutoJoinDAO dao = poqlManager.createAutoJoinDAO(
				result_class, join_classes);
		Collection list = dao.findByAll();
		return list.toArray((Object[]) Array.newInstance(result_class, list
				.size()));
	}

	public static String[][] findByAllToStrArray(Class model_class,
			String[] columns) {
		// Each model becomes one String[] of the named columns, rendered by
		// DBUtil.modelsToStrings.
		return DBUtil.modelsToStrings(findByAll(model_class), columns);
	}

	public static String[][] findByAllToStrArray(Class model_class,
			String sql, String[] columns) {
		return DBUtil.modelsToStrings(find(model_class, sql), columns);
	}

	public static String[][] findByAllToStrArray(Class model_class,
			Class[] join_classes, String[] columns) {
		return DBUtil.modelsToStrings(findByAll(model_class, join_classes),
				columns);
	}

	public static String[][] findByToStrArray(Class model_class, String where,
			String[] columns) {
		POQLDAO dao = createDAO(model_class);
		// A zero-length typed array still fixes the component type, so toArray allocates a new
		// model_class[] of the right size.
		return DBUtil.modelsToStrings(dao.findBy(where).toArray(
				(Object[]) Array.newInstance(model_class, 0)), columns);
	}

	public static Object findByPrimaryKey(Class model_class, int id) {
		POQLDAO dao = createDAO(model_class);
		return dao.findByPrimaryKey(id);
	}

	/**
	 * DBCacheManager.findByPrimaryKey(Class, String) reaches this overload, because a String
	 * argument matches Object.
	 */
	public static Object findByPrimaryKey(Class model_class, Object keys) {
		POQLDAO dao = createDAO(model_class);
		return dao.findByPrimaryKey(keys);
	}

	public static int insert(Object m) {
		POQLDAO dao = createDAO(m.getClass());
		// insert names both timestamp columns, while update names only updateDt.
		dao.setAutoTimestampColName(new String[] { "createDt", "updateDt" });
		return dao.createByPowerQLSeq(m);
	}

	public static int update(Object m) {
		POQLDAO dao = createDAO(m.getClass());
		dao.setAutoTimestampColName(new String[] { "updateDt" });
		return dao.update(m);
	}

	/**
	 * Every POQLDAO made here, and every raw-SQL DAO made by createRawSqlDAO, is set to throw on
	 * errors.
	 */
	private static POQLDAO createDAO(Class cls) {
		POQLDAO dao = poqlManager.createDAO(cls);
		dao.setThrowException(true);
		return dao;
	}

	private static POQLRawSqlDAO createRawSqlDAO() {
		POQLRawSqlDAO dao = poqlManager.createRawSqlDAO();
		dao.setThrowException(true);
		return dao;
	}

	public static int removeByPrimaryKey(Class cls, int id) {
		POQLDAO dao = createDAO(cls);
		return dao.removeByPrimaryKey(id);
	}

	public static ComboBoxModel findByAllToComboBox(Class cls) {
		return DBUtil.modelsToComboBoxModel(findByAll(cls));
	}

	public static DefaultComboBoxModel findByAllToDefaultComboBox(Class cls) {
		return DBUtil.modelsToDefaultComboBoxModel(findByAll(cls));
	}

	public static void findByAllToDefaultComboBox(Class cls,
			DefaultComboBoxModel cmb_model) {
		// Refills the caller's model in place instead of building a new one.
		DBUtil.modelsToDefaultComboBoxModel(findByAll(cls), cmb_model);
	}

	public static void removeBy(Class cls, String where) {
		POQLDAO dao = createDAO(cls);
		dao.removeBy(where);
	}

	/**
	 * @param cls
	 *            model key
	 * @param where
	 *            where文 省略不可
	 * @return キー合計
	 */
	public static int countBy(Class cls, String where) {
		POQLDAO dao = createDAO(cls);
		return dao.countBy(where);
	}

	/**
	 * @param cls
	 *            model key
	 * @return キー合計
	 */
	public static int countByAll(Class cls) {
		POQLDAO dao = createDAO(cls);
		return dao.countByAll();
	}

	/**
	 * @param cls
	 *            model class
	 * @param where
	 *            where文省略のどき null
	 * @param orderby
	 *            orderby文省略のとき null
	 * @return list
	 */
	public static Object[] findBy(Class cls, String where, String orderby) {
		POQLDAO dao = createDAO(cls);
		return dao.findBy(where, orderby).toArray(
				(Object[]) Array.newInstance(cls, 0));
	}

	public static Object[] findBy(Class cls, String where) {
		POQLDAO dao = createDAO(cls);
		return dao.findBy(where).toArray(
				(Object[]) Array.newInstance(cls, 0));
	}
	public static Object find1By(Class cls, String where) {
		POQLDAO dao = createDAO(cls);
		return dao.find1By(where);
	}

	public static void findByAllToSwtTable(Table table, Class model_class,
			String[] columns) {
		DBUtil.modelsToSwtTable(table, findByAllToStrArray(model_class, columns));
	}

	public static void findByAllToSwtTable(Table table, Class model_class,
			String sql, String[] columns, Class[] check_cls) {
		// The loop is skipped when check_cls is null; each countByAll result is discarded before
		// the table query runs.
		for (int i = 0; check_cls != null && i < check_cls.length; i++) {
			countByAll(check_cls[i]);
		}
		DBUtil.modelsToSwtTable(table, findByAllToStrArray(model_class, sql,
				columns));
	}

	public static void findByToSwtTable(Table table, Class model_class,
			String[] columns, String where) {
		// Goes through the DBUtil overload that also stores the model array on the table with
		// setData.
		DBUtil.modelsToSwtTable(table, findBy(model_class, where), columns);
	}

	public static void findByAllToSwtComboBox(Combo combo, Class model_class,
			String column) {
		// Unlike the other readers, this one reads through DBCacheManager, so a repeated call
		// returns the same cached array until DBCacheManager.clear().
		DBUtil.modelsToSwtCombobox(combo, DBCacheManager.findByAll(model_class),
				column);
	}

	public static void findByToSwtComboBox(Combo combo, Class model_class,
			String column, String where) {
		DBUtil.modelsToSwtCombobox(combo, findBy(model_class, where), column);
	}

	/**
	 * Empty, but calling it initializes the class, which runs the static block and opens the data
	 * source.
	 */
	public static void init() {
	}

	public static void close() {
		try {
			// An SQLException on close is printed and not rethrown.
			ds.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static int removeByAll(Class cls) {
		POQLDAO dao = createDAO(cls);
		return dao.removeByAll();
	}

}
