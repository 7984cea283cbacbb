package jp.co.alnevik.powerql;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import jp.co.alnevik.powerql.dao.POQLAutoJoinDAO;
import jp.co.alnevik.powerql.dao.POQLDAO;
import jp.co.alnevik.powerql.dao.POQLRawSqlDAO;
import jp.co.alnevik.powerql.ds.POQLSingleConnectionDataSource;

/**
 * Stand-in (stubs/) for the manager of PowerQL, an outside library of the maker that cannot be
 * had: hands out DAOs over the one connection of the data source. With auto-create on, the table
 * of a bean class (named after its simple name) and the sequence table are created on first use.
 */
public class POQLManager {

	private final POQLSingleConnectionDataSource dataSource;
	private final String seqTableName;
	private boolean autoCreateTable;
	private final Set<Class> createdClasses = new HashSet<Class>();

	public POQLManager(POQLSingleConnectionDataSource data_source, String seq_table_name) {
		this.dataSource = data_source;
		this.seqTableName = seq_table_name;
	}

	public void setAutoCreateTable(boolean auto_create_table) {
		this.autoCreateTable = auto_create_table;
	}

	public POQLDAO createDAO(Class model_class) {
		createTable(model_class);
		return new POQLDAO(dataSource.getConnection(), model_class, seqTableName);
	}

	public POQLRawSqlDAO createRawSqlDAO() {
		return new POQLRawSqlDAO(dataSource.getConnection());
	}

	public POQLAutoJoinDAO createAutoJoinDAO(Class result_class, Class[] join_classes) {
		for (int i = 0; i < join_classes.length; i++) {
			createTable(join_classes[i]);
		}
		return new POQLAutoJoinDAO(dataSource.getConnection(), result_class, join_classes);
	}

	private void createTable(Class model_class) {
		if (!autoCreateTable || createdClasses.contains(model_class)) {
			return;
		}
		try (Statement st = dataSource.getConnection().createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS " + seqTableName
					+ " (TABLENAME VARCHAR(128) PRIMARY KEY, SEQ INTEGER)");
			st.execute(POQLDAO.createTableSql(model_class));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		createdClasses.add(model_class);
	}
}
