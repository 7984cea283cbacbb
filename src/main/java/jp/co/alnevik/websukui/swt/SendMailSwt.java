/*
 * Builds the send-mail wizard: the user picks a sending account and a customer group, then moves
 * customers from a candidate table filled from the database into a selected table. From there a
 * confirmation window is opened for a test or real send. Both send buttons stay disabled until the
 * selected table has rows, and updateButtons runs after every move. If no account exists, the
 * window warns and cancels before the remaining widgets are created.
 */
package jp.co.alnevik.websukui.swt;

import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.common.db.DBUtil;
import jp.co.alnevik.common.swt.ChkConvSwt;
import jp.co.alnevik.common.swt.MsgSwt;
import jp.co.alnevik.websukui.Msg;
import jp.co.alnevik.websukui.model.Customer;
import jp.co.alnevik.websukui.model.CustomerGrp;
import jp.co.alnevik.websukui.model.MailConfig;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;

public class SendMailSwt extends PBSwt {

	/**
	 * The column lists of the two tables are identical, so rows copied between them, and rows read
	 * back with TABLE_COLS, keep the same field order.
	 */
	private static final String[] SEL_COLS = { "customerId", "name",
			"companyName", "email" };

	private static final int[] SEL_WIDS = { 50, 200, 200, 300 };

	private static final String[] TABLE_COLS = { "customerId", "name",
			"companyName", "email" };

	private static final int[] TABLE_COL_WIDTHS = { 50, 200, 200, 300 };

	private Table selectTable;

	private Table table;

	private Combo mailAccountCombo;

	private Combo customerGropCombo;

	private Button sendTestButton;

	private Button sendButton;

	public SendMailSwt() {
		createSShell("Send mail wizard", true);
		initialize();
	}

	private void initialize() {
		createComposit();
		createItems();
		updateButtons();
	}

	protected void createComposit() {
		setGridLayout(2);
	}

	protected void createItems() {
		mailAccountCombo = addLabelComboByModelOrgRow(Msg.getSendAccount(),
				"accountCombo", MailConfig.class, "mailName",
				"accountComboChange");
		// With no account there is nothing to send from, so construction stops here; the later
		// fields stay null, which updateButtons checks.
		if (mailAccountCombo.getItemCount() == 0) {
			MsgSwt.warn(Msg.getAddAccountBeforeSendMail());
			super.cmdCancel();
			return;
		}
		mailAccountCombo.select(0);

		customerGropCombo = addLabelComboByModelOrgRow(Msg.getGroup(),
				"customerGropCombo", CustomerGrp.class, "groupName",
				"customerGropComboChange");

		addLabel_left(Msg.getToCand());
		addSimpleButton(Msg.getSelect(), "toDown");
		// Must follow the group combo's creation, because filling the table reads
		// customerGropCombo's selection.
		createTable();

		addLabel_left(Msg.getSelectedTo());
		addSimpleButton(Msg.getClearSelect(), "toUp");
		createSelectTable();

		sendTestButton = addSimpleButton(Msg.getToConfirmText(), "sendTest");
		sendButton = addSimpleButton(Msg.getToConfirm(), "send");
	}

	private void createTable() {
		if (table == null) {
			table = addSimpleTable(TABLE_COLS, TABLE_COL_WIDTHS, 2, 200);
			cmdCustomerGropComboChange();
		}
	}

	private void createSelectTable() {
		if (selectTable == null) {
			selectTable = addSimpleTable(SEL_COLS, SEL_WIDS, 2, 200);
		}
	}

	/**
	 * Copies the selected rows to the other table before deleting them from the source, so the
	 * rows are moved rather than lost.
	 */
	private void selectTableToTable() {
		ChkConvSwt.addSelectItem(selectTable, table);
		ChkConvSwt.deleteSelectItem(selectTable);
	}

	private void tableToSelectTable() {
		ChkConvSwt.addSelectItem(table, selectTable);
		ChkConvSwt.deleteSelectItem(table);
	}

	public void cmdToUp() {
		selectTableToTable();
		updateButtons();
	}

	public void cmdToDown() {
		tableToSelectTable();
		updateButtons();
	}

	public void cmdAccountComboChange() {
	}

	public void cmdCustomerGropComboChange() {
		// With no group selected the condition is empty and every customer is loaded; otherwise
		// only customers whose customerGrpId equals the chosen group's key are loaded.
		String where = customerGropCombo.getSelectionIndex() == -1 ? ""
				: "customerGrpId = "
						+ ChkConvSwt.getSelectObjectPK(customerGropCombo);
		table.removeAll();
		DBManager.findByToSwtTable(table, Customer.class, TABLE_COLS, where);
	}

	/**
	 * Shared by both send commands: passes the chosen account, the customers in the selected table
	 * and the send type to the confirmation window.
	 */
	public void cmdSendTest(SendMailConfirmType type) {
		MailConfig config = (MailConfig) ChkConvSwt
				.getSelectObject(mailAccountCombo);
		Customer[] customers = (Customer[]) DBUtil.swtTableToModels(
				selectTable, TABLE_COLS, Customer.class);
		SendMailConfirmSwt send = new SendMailConfirmSwt(type, config, customers);
		send.show();
	}

	public void cmdSendTest() {
		cmdSendTest(SendMailConfirmType.TEST);
	}

	public void cmdSend() {
		cmdSendTest(SendMailConfirmType.OFFICIAL);
	}

	private void updateButtons() {
		// アカウント未登録で画面を閉じた場合は部品が作られていない
		if (selectTable == null) {
			return;
		}
		boolean sendable = selectTable.getItemCount() > 0;
		sendTestButton.setEnabled(sendable);
		sendButton.setEnabled(sendable);
	}

}
