package jp.co.alnevik.powerql.dao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in (stubs/) for the raw SQL DAO of PowerQL, an outside library of the maker that cannot
 * be had: runs the SQL as given and fills one bean of the class per row.
 */
public class POQLRawSqlDAO extends POQLBaseDAO {

	public POQLRawSqlDAO(Connection connection) {
		super(connection);
	}

	public Collection find(String sql, Class bean_class) {
		return run(() -> select(bean_class, sql), new ArrayList());
	}
}
