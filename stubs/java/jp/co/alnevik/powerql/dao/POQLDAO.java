package jp.co.alnevik.powerql.dao;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Stand-in (stubs/) for the table DAO of PowerQL, an outside library of the maker that cannot be
 * had. One bean class, one table named after its simple name: a column for each property with a
 * getter and a setter (String as long text, int, boolean, Date as timestamp), the property
 * <SimpleName>Id (any case) as its key. New keys come from the sequence table, one row a table.
 * The where and order-by text of the callers is used as given; empty or null means none.
 */
public class POQLDAO extends POQLBaseDAO {

	private final Class modelClass;
	private final String tableName;
	private final String seqTableName;
	private final List<PropertyDescriptor> columns;
	private final String keyName;
	private String[] autoTimestampColNames = new String[0];

	public POQLDAO(Connection connection, Class model_class, String seq_table_name) {
		super(connection);
		this.modelClass = model_class;
		this.tableName = model_class.getSimpleName();
		this.seqTableName = seq_table_name;
		this.columns = columns(model_class);
		this.keyName = keyName(model_class);
	}

	private static List<PropertyDescriptor> columns(Class model_class) {
		List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(model_class);
		for (int i = 0; i < props.length; i++) {
			if (props[i].getReadMethod() != null && props[i].getWriteMethod() != null) {
				list.add(props[i]);
			}
		}
		return list;
	}

	private static String keyName(Class model_class) {
		for (PropertyDescriptor p : columns(model_class)) {
			if (p.getName().equalsIgnoreCase(model_class.getSimpleName() + "Id")) {
				return p.getName();
			}
		}
		throw new IllegalArgumentException("no key property " + model_class.getSimpleName() + "Id");
	}

	public static String createTableSql(Class model_class) {
		StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS " + model_class.getSimpleName() + " (");
		String key = keyName(model_class);
		for (PropertyDescriptor p : columns(model_class)) {
			Class type = p.getPropertyType();
			sql.append(p.getName() + (type == int.class ? " INTEGER"
					: type == boolean.class ? " BOOLEAN"
					: Date.class.isAssignableFrom(type) ? " TIMESTAMP" : " LONGVARCHAR"));
			sql.append(p.getName().equals(key) ? " PRIMARY KEY, " : ", ");
		}
		return sql.substring(0, sql.length() - 2) + ")";
	}

	private static String clause(String word, String text) {
		return text == null || text.trim().length() == 0 ? "" : " " + word + " " + text;
	}

	public void setAutoTimestampColName(String[] col_names) {
		this.autoTimestampColNames = col_names;
	}

	public Collection findByAll() {
		return findBy(null, keyName);
	}

	public Collection findBy(String where) {
		return findBy(where, null);
	}

	public Collection findBy(String where, String orderby) {
		return run(() -> select(modelClass, "SELECT * FROM " + tableName + clause("WHERE", where)
				+ clause("ORDER BY", orderby)), new ArrayList());
	}

	public Object find1By(String where) {
		Collection list = findBy(where);
		return list.isEmpty() ? null : list.iterator().next();
	}

	public Object findByPrimaryKey(int id) {
		return run(() -> {
			List list = select(modelClass, "SELECT * FROM " + tableName + " WHERE " + keyName + " = ?", id);
			return list.isEmpty() ? null : list.get(0);
		}, null);
	}

	public Object findByPrimaryKey(Object keys) {
		return findByPrimaryKey(Integer.parseInt(String.valueOf(keys)));
	}

	public int countBy(String where) {
		return run(() -> selectInt("SELECT COUNT(*) FROM " + tableName + clause("WHERE", where)), 0);
	}

	public int countByAll() {
		return countBy(null);
	}

	public int removeBy(String where) {
		return run(() -> execute("DELETE FROM " + tableName + clause("WHERE", where)), 0);
	}

	public int removeByAll() {
		return removeBy(null);
	}

	public int removeByPrimaryKey(int id) {
		return run(() -> execute("DELETE FROM " + tableName + " WHERE " + keyName + " = ?", id), 0);
	}

	/**
	 * 次のキーをシーケンステーブルから取得して設定し、挿入する
	 */
	public int createByPowerQLSeq(Object bean) {
		return run(() -> {
			int seq = selectInt("SELECT COALESCE(MAX(SEQ), -1) FROM " + seqTableName + " WHERE TABLENAME = ?", tableName);
			if (seq == -1) {
				seq = selectInt("SELECT COALESCE(MAX(" + keyName + "), 0) FROM " + tableName);
				execute("INSERT INTO " + seqTableName + " (TABLENAME, SEQ) VALUES (?, ?)", tableName, seq);
			}
			execute("UPDATE " + seqTableName + " SET SEQ = ? WHERE TABLENAME = ?", seq + 1, tableName);
			PropertyUtils.setProperty(bean, keyName, seq + 1);
			Object[] vals = values(bean);
			StringBuffer names = new StringBuffer();
			StringBuffer marks = new StringBuffer();
			for (PropertyDescriptor p : columns) {
				names.append(names.length() == 0 ? "" : ", ").append(p.getName());
				marks.append(marks.length() == 0 ? "?" : ", ?");
			}
			return execute("INSERT INTO " + tableName + " (" + names + ") VALUES (" + marks + ")", vals);
		}, 0);
	}

	public int update(Object bean) {
		return run(() -> {
			Object[] vals = values(bean);
			Object[] params = new Object[vals.length + 1];
			System.arraycopy(vals, 0, params, 0, vals.length);
			params[vals.length] = PropertyUtils.getProperty(bean, keyName);
			StringBuffer sets = new StringBuffer();
			for (PropertyDescriptor p : columns) {
				sets.append(sets.length() == 0 ? "" : ", ").append(p.getName() + " = ?");
			}
			return execute("UPDATE " + tableName + " SET " + sets + " WHERE " + keyName + " = ?", params);
		}, 0);
	}

	/**
	 * 自動タイムスタンプの列に書き込み時刻を設定し、列の値を並べる
	 */
	private Object[] values(Object bean) throws Exception {
		for (int i = 0; i < autoTimestampColNames.length; i++) {
			if (PropertyUtils.isWriteable(bean, autoTimestampColNames[i])) {
				PropertyUtils.setProperty(bean, autoTimestampColNames[i], new Date());
			}
		}
		Object[] vals = new Object[columns.size()];
		for (int i = 0; i < vals.length; i++) {
			vals[i] = columns.get(i).getReadMethod().invoke(bean);
			if (vals[i] instanceof Date) {
				vals[i] = new Timestamp(((Date) vals[i]).getTime());
			}
		}
		return vals;
	}
}
