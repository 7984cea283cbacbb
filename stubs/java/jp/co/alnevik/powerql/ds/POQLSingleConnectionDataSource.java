package jp.co.alnevik.powerql.ds;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in (stubs/) for the data source of PowerQL, an outside library of the maker that cannot
 * be had: loads the JDBC driver and holds one connection, which close() closes.
 */
public class POQLSingleConnectionDataSource {

	private final Connection connection;

	public POQLSingleConnectionDataSource(String driver, String url, String user, String password)
			throws ClassNotFoundException, SQLException {
		Class.forName(driver);
		connection = DriverManager.getConnection(url, user, password);
	}

	public Connection getConnection() {
		return connection;
	}

	public void close() throws SQLException {
		connection.close();
	}
}
