/*
 * Drives the configuration window: OK on an empty Config table inserts a row with key 1, reopening
 * the window shows that row, and a second OK updates it so the table keeps one row.
 */
package jp.co.alnevik.websukui.swt;

import static jp.co.alnevik.websukui.swt.SwtTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;

import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.websukui.model.Config;

import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class PBConfigSwtTest {

	/**
	 * Opens a fresh window each time and types the root URL into the field after its label before
	 * pressing OK.
	 */
	private static void okWith(String root_url) {
		PBConfigSwt swt = new PBConfigSwt(Config.class);
		((Text) input(swt.sShell, "巡回URL")).setText(root_url);
		swt.cmdOk();
	}

	@Test
	void okInsertsIntoAnEmptyTableThenTheRowWithKeyOneIsShownAndUpdated() throws Exception {
		DBManager.removeByAll(Config.class);
		// 空の設定テーブルの最初の行はキー1になる (シーケンスも初めから)
		try (Connection con = DriverManager.getConnection("jdbc:hsqldb:file:data/websukui", "sa", "")) {
			con.createStatement().execute("DELETE FROM SeqTable WHERE TABLENAME = 'Config'");
		}
		okWith("http://localhost/a.html");
		assertEquals("http://localhost/a.html", ((Config) DBManager.findByPrimaryKey(Config.class, 1)).getRootUrl());

		PBConfigSwt swt = new PBConfigSwt(Config.class);
		assertEquals("1", ((Text) input(swt.sShell, "ID")).getText());
		assertEquals("http://localhost/a.html", ((Text) input(swt.sShell, "巡回URL")).getText());
		swt.sShell.dispose();

		// The table already has a row, so OK here updates key 1 instead of inserting.
		okWith("http://localhost/b.html");
		Config[] rows = (Config[]) DBManager.findByAll(Config.class);
		assertEquals(1, rows.length);
		assertEquals("http://localhost/b.html", rows[0].getRootUrl());
	}
}
