/*
 * Tests the main menu's management windows by driving real SWT shells: a main menu button opens a
 * modal window, and work inside it is queued with later so it runs in that window's own event
 * loop. Inside, the Add and Edit menus open an edit form that is filled and confirmed the same
 * way, then the list table and the database are checked. Each test begins with empty Customer,
 * CustomerGrp and MailConfig tables and a freshly activated main menu, which is disposed
 * afterwards.
 */
package jp.co.alnevik.websukui.swt;

import static jp.co.alnevik.websukui.swt.SwtTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.websukui.model.Customer;
import jp.co.alnevik.websukui.model.CustomerGrp;
import jp.co.alnevik.websukui.model.MailConfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PBMasterMgrSwtTest {

	private MainMenuSwt menu;

	@BeforeEach
	void open() {
		DBManager.removeByAll(Customer.class);
		DBManager.removeByAll(CustomerGrp.class);
		DBManager.removeByAll(MailConfig.class);
		menu = new MainMenuSwt();
		// Activation gives message boxes opened later an active parent shell.
		activate(menu.sShell);
	}

	@AfterEach
	void close() {
		menu.sShell.dispose();
	}

	/** メインメニューのボタンで管理画面を開き、その中で inside を実行して閉じる */
	private void inWindow(String label, Runnable inside) {
		// Queued before the button opens the modal window; the finally closes it even when an
		// assertion fails, so select returns and the test ends.
		later(() -> {
			try {
				inside.run();
			} finally {
				shell(label).close();
			}
		});
		select(button(menu.sShell, label));
	}

	/** 管理画面のメニュー Add/Edit で開く編集画面に入力して OK */
	private void edit(Shell mgr, String menu_label, String title, Runnable fill) {
		// Fill and OK run inside the form's modal loop; menu returns once the form closes.
		later(() -> {
			fill.run();
			select(button(shell(title), "OK(&O)"));
		});
		menu(mgr, menu_label);
	}

	private static void type(String title, String label, String text) {
		((Text) input(shell(title), label)).setText(text);
	}

	@Test
	void aColumnNameSortsEquallyWithItselfAndNamesNotInTheOrderTie() {
		ColumnCompare cmp = new ColumnCompare(Customer.class);
		assertEquals(0, cmp.compare("email", "email"));
		// Names not in the column order compare as 0 in both directions.
		assertEquals(0, cmp.compare("zzz", "yyy"));
		assertEquals(0, cmp.compare("yyy", "zzz"));
	}

	@Test
	void theGroupWindowAddsARowThroughTheEditForm() {
		inWindow("アドレスグループ管理", () -> {
			Shell mgr = shell("アドレスグループ管理");
			edit(mgr, "Add", "CustomerGrpADD", () -> {
				assertFalse(input(shell("CustomerGrpADD"), "グループ").getEnabled());
				type("CustomerGrpADD", "グループ名", "得意先");
				type("CustomerGrpADD", "表示順", "3");
			});
			List<List<String>> rows = rows(find(mgr, Table.class));
			assertEquals(1, rows.size());
			// Column 0 holds the key, so columns 1 and 2 are the group name and display order.
			assertEquals(List.of("得意先", "3"), rows.get(0).subList(1, 3));
		});
	}

	@Test
	void theAddressWindowSavesTheChosenGroupAndShowsItsNameAndTheEditFormLoadsTheRow() {
		// 削除済みのグループがあるとキーとコンボの位置は一致しない
		DBManager.removeByPrimaryKey(CustomerGrp.class, group("gone"));
		group("A");
		int b = group("B");
		inWindow("アドレス管理", () -> {
			Shell mgr = shell("アドレス管理");
			edit(mgr, "Add", "CustomerADD", () -> {
				Combo combo = (Combo) input(shell("CustomerADD"), "グループ");
				// Only existing groups are listed; index 1 is B, yet the saved key is b, which
				// differs from 1 because of the deleted group, so the form maps the selection
				// through the combo's models.
				assertArrayEquals(new String[] { "A", "B" }, combo.getItems());
				combo.select(1);
				type("CustomerADD", "名前", "山田");
				type("CustomerADD", "メールアドレス", "yamada@example.com");
			});
			Table table = find(mgr, Table.class);
			assertEquals(List.of("B", "山田", "", "yamada@example.com"), rows(table).get(0).subList(1, 5));
			Customer saved = (Customer) DBManager.findByAll(Customer.class)[0];
			assertEquals(b, saved.getCustomerGrpId());

			// Edit acts on the selected row, so one must be selected first.
			table.setSelection(0);
			edit(mgr, "Edit", "CustomerEDIT", () -> {
				assertEquals("" + saved.getCustomerId(), ((Text) input(shell("CustomerEDIT"), "ID")).getText());
				assertEquals("B", ((Combo) input(shell("CustomerEDIT"), "グループ")).getText());
				assertEquals("山田", ((Text) input(shell("CustomerEDIT"), "名前")).getText());
				((Combo) input(shell("CustomerEDIT"), "グループ")).select(0);
			});
			assertEquals(List.of("A", "山田"), rows(table).get(0).subList(1, 3));
			// Still one row: Edit updated the customer rather than adding one.
			assertEquals(1, table.getItemCount());
		});
	}

	@Test
	void theMailAccountWindowHidesPasswordAndPortsAndSavesSmtpAuthNoYes() {
		inWindow("メール配信設定", () -> {
			Shell mgr = shell("メール配信設定");
			edit(mgr, "Add", "MailConfigADD", () -> {
				// 一番行の多い編集画面でも OK ボタンはウィンドウの中に見える
				Shell form = shell("MailConfigADD");
				Button ok = button(form, "OK(&O)");
				// The OK button's bounds are mapped from its parent into form coordinates so that
				// its bottom-right pixel can be tested against the client area.
				Rectangle bounds = display().map(ok.getParent(), form, ok.getBounds());
				assertTrue(form.getClientArea().contains(bounds.x + bounds.width - 1, bounds.y + bounds.height - 1),
						bounds + " " + form.getClientArea());
				type("MailConfigADD", "名前", "営業");
				type("MailConfigADD", "パスワード", "secret");
				type("MailConfigADD", "SMTPポート", "2525");
				Combo auth = (Combo) input(shell("MailConfigADD"), "SMTP認証");
				assertArrayEquals(new String[] { "No", "Yes" }, auth.getItems());
				auth.select(1);
			});
			Table table = find(mgr, Table.class);
			// Seven columns: the password and port fields are left out of the list but still
			// saved, as the asserts below show.
			assertEquals(7, table.getColumnCount());
			assertEquals("Yes", rows(table).get(0).get(5));
			MailConfig saved = (MailConfig) DBManager.findByAll(MailConfig.class)[0];
			assertTrue(saved.isMailUseSmtpAuth());
			assertEquals("secret", saved.getMailPasswordLH());
			assertEquals(2525, saved.getMailSmtpPortLH());

			table.setSelection(0);
			edit(mgr, "Edit", "MailConfigEDIT", () -> {
				Combo auth = (Combo) input(shell("MailConfigEDIT"), "SMTP認証");
				assertEquals("Yes", auth.getText());
				auth.select(0);
			});
			assertFalse(((MailConfig) DBManager.findByAll(MailConfig.class)[0]).isMailUseSmtpAuth());
			assertEquals("No", rows(table).get(0).get(5));
		});
	}

	@Test
	void delAsksFirstAndCopyPasteInsertsCopiesUnderNewKeys() {
		group("A");
		int b = group("B");
		inWindow("アドレスグループ管理", () -> {
			Shell mgr = shell("アドレスグループ管理");
			Table table = find(mgr, Table.class);
			table.setSelection(1);
			menu(mgr, "Copy");
			menu(mgr, "Paste");
			List<List<String>> rows = rows(table);
			assertEquals(3, rows.size());
			assertEquals("B", rows.get(2).get(1));
			// Paste inserts a copy of B under a key above b, appended as the third row.
			assertTrue(Integer.parseInt(rows.get(2).get(0)) > b);

			table.setSelection(0);
			// Esc dismisses the confirmation, so nothing is deleted.
			assertTrue(answer(() -> menu(mgr, "Del"), "", SWT.ESC));
			assertEquals(3, table.getItemCount());
			table.setSelection(0);
			// Yes deletes row 0, A, leaving B and its copy.
			assertTrue(answerYes(() -> menu(mgr, "Del")));
			assertEquals(List.of("B", "B"), List.of(rows(table).get(0).get(1), rows(table).get(1).get(1)));
		});
	}
}
