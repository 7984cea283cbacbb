package jp.co.alnevik.powerql.dao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in (stubs/) for the joining DAO of PowerQL, an outside library of the maker that cannot
 * be had: the rows of the join classes' tables joined on the columns they share (a natural join),
 * each filled into the result class.
 */
public class POQLAutoJoinDAO extends POQLBaseDAO {

	private final Class resultClass;
	private final Class[] joinClasses;

	public POQLAutoJoinDAO(Connection connection, Class result_class, Class[] join_classes) {
		super(connection);
		this.resultClass = result_class;
		this.joinClasses = join_classes;
	}

	public Collection findByAll() {
		StringBuffer sql = new StringBuffer("SELECT * FROM " + joinClasses[0].getSimpleName());
		for (int i = 1; i < joinClasses.length; i++) {
			sql.append(" NATURAL JOIN " + joinClasses[i].getSimpleName());
		}
		return run(() -> select(resultClass, sql.toString()), new ArrayList());
	}
}
