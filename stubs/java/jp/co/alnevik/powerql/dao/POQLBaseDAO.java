package jp.co.alnevik.powerql.dao;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Stand-in (stubs/) for PowerQL, an outside library of the maker that cannot be had: what its
 * DAOs share. Runs SQL with its values as parameters, fills one bean per row (columns to
 * properties by name, any case), and either throws SQL errors as RuntimeException or prints them
 * and gives the empty result (setThrowException).
 */
abstract class POQLBaseDAO {

	protected final Connection connection;
	private boolean throwException;

	protected POQLBaseDAO(Connection connection) {
		this.connection = connection;
	}

	public void setThrowException(boolean throw_exception) {
		this.throwException = throw_exception;
	}

	protected <T> T run(Callable<T> body, T on_error) {
		try {
			return body.call();
		} catch (Exception e) {
			if (throwException) {
				throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
			}
			e.printStackTrace();
			return on_error;
		}
	}

	private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	protected List select(Class bean_class, String sql, Object... params) throws Exception {
		List list = new ArrayList();
		PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(bean_class);
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Object bean = bean_class.getDeclaredConstructor().newInstance();
				for (int c = 1; c <= md.getColumnCount(); c++) {
					Object val = rs.getObject(c);
					for (int i = 0; val != null && i < props.length; i++) {
						if (props[i].getWriteMethod() != null
								&& props[i].getName().equalsIgnoreCase(md.getColumnLabel(c))) {
							BeanUtils.setProperty(bean, props[i].getName(), val);
						}
					}
				}
				list.add(bean);
			}
		}
		return list;
	}

	protected int selectInt(String sql, Object... params) throws SQLException {
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getInt(1);
		}
	}

	protected int execute(String sql, Object... params) throws SQLException {
		try (PreparedStatement ps = prepare(sql, params)) {
			return ps.executeUpdate();
		}
	}
}
