/*
 * Starts the application through main and lets a queued check inspect the main menu shell: five
 * visible buttons with the given labels and no other children. The check then closes the menu,
 * after which the database must be closed.
 */
package jp.co.alnevik.websukui.swt;

import static jp.co.alnevik.websukui.swt.SwtTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.websukui.model.Config;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class WebSukuiMainTest {

	@Test
	void startShowsTheMenuWithFiveButtonsAndClosingItClosesTheDatabase() {
		String[] labels = { "アドレス管理", "アドレスグループ管理", "WEBから取得", "メール配信設定", "メール配信" };
		later(() -> {
			Shell menu = shell("メインメニュー");
			for (String label : labels) {
				assertTrue(button(menu, label).isVisible());
			}
			assertEquals(5, menu.getChildren().length);
			menu.close();
		});
		// main returns only after the menu closes, so the queued check must close it.
		WebSukuiMain.main(new String[0]);

		assertThrows(RuntimeException.class, () -> DBManager.countByAll(Config.class));
	}
}
