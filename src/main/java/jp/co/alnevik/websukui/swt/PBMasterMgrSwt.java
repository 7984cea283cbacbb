/*
 * Manages any model class's master table: a table listing all rows plus a menu whose commands open
 * editors, delete, refresh, copy and paste. MENU_LABELS, MENU_ACC and MENU_CMDS are parallel
 * arrays matched by index, e.g. "Del", 'D' and "del". Edit, add, confirmed delete and paste each
 * end with cmdUpdate, which clears and reloads the table and then clears DBCacheManager.
 */
package jp.co.alnevik.websukui.swt;

import jp.co.alnevik.common.db.DBCacheManager;
import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.common.swt.ChkConvSwt;
import jp.co.alnevik.common.swt.MsgSwt;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class PBMasterMgrSwt extends PBSwt {

	/**
	 * TABLE_ROW_COLS holds the raw property names given to the loader, and TABLE_COLS the
	 * translated headers at the same indexes.
	 */
	private String[] TABLE_COLS = new String[0];
	private String[] TABLE_ROW_COLS = new String[0];

	private int[] TABLE_COL_WIDTHS = new int[0];

	protected Class masterCls;
	private final String title;
	protected Composite comp;
	protected Table table;
	private int[] copyIds;

	private static final String[] MENU_LABELS = new String[] {"Edit", "Add", "Del", "Refresh", "Copy", "Paste"};
	private static final char[] MENU_ACC = new char[] {'E', 'A', 'D', 'R', 'C', 'V'};
	private static final String[] MENU_CMDS = new String[] {"edit", "add", "del", "update", "copy", "paste"};

	public PBMasterMgrSwt(final Class master_cls) {
		this(master_cls, master_cls.getSimpleName() + " Manage");
	}
	public PBMasterMgrSwt(final Class master_cls, String title) {
		this.title = title;
		this.masterCls = master_cls;
		createSShell(title, true);

		this.TABLE_ROW_COLS = DictUtil.getListDisplayRowColumns(master_cls);
		this.TABLE_COLS = DictUtil.convertRowToDisp(TABLE_ROW_COLS);
		this.TABLE_COL_WIDTHS = new int[TABLE_COLS.length];
		for (int i = 0; i < TABLE_COLS.length; i++) {
			// Width is 24 pixels per header character, e.g. a 4-character header gets 96.
			TABLE_COL_WIDTHS[i] = TABLE_COLS[i].length() * 24;
		}
		initialize();
	}
	private void initialize() {
		createComposit();
		createItems();
		createMenu();
	}
	protected void createComposit() {
		if (comp == null) {
			comp = createNRow1ColComposit();
		}
	}
	protected void createItems() {
		createTable();
	}
	private void createTable() {
		if (table == null) {
			table = addSimpleTable(comp, this.TABLE_COLS, this.TABLE_COL_WIDTHS);
			setCmdToTableOnDoubleClick(table, "edit");
			cmdUpdate();
		}
	}
	public void cmdUpdate() {
		table.removeAll();
		DBManager.findByAllToSwtTable(table, masterCls, this.TABLE_ROW_COLS);
		DBCacheManager.clear();
	}
	protected void createMenu() {
		create1LayerMenu(MENU_LABELS, MENU_CMDS, MENU_ACC);
	}
	public void cmdEdit() {
		int id = ChkConvSwt.getSelectId(table);
		PBSwt window = new PBMasterEditSwt("edit", masterCls, id);
		// After show returns, the table is reloaded from the database.
		window.show();

		cmdUpdate();
	}
	public void cmdAdd() {
		PBSwt window = new PBMasterEditSwt("add", masterCls);
		window.show();

		cmdUpdate();
	}
	public void cmdDel() {
		int[] ids = ChkConvSwt.getSelectIds(table);
		// Cancelling returns before cmdUpdate and leaves the table as it is; confirming removes
		// each selected id in turn.
		if (MsgSwt.confirm("remove " + ids.length + " items ? ")) {
			for (int i = 0; i < ids.length; i++) {
				DBManager.removeByPrimaryKey(masterCls, ids[i]);
			}
		}
		else {
			return;
		}
		cmdUpdate();
	}
	public void cmdCopy() {
		// Only ids are kept, so paste reads the rows again at paste time; copyIds is not cleared,
		// so the same selection can be pasted repeatedly.
		copyIds = ChkConvSwt.getSelectIds(table);
	}
	public void cmdPaste() {
		if (copyIds == null) return;
		for (int i = 0; i < copyIds.length; i++) {
			Object src_obj = DBManager.findByPrimaryKey(masterCls, copyIds[i]);
			DBManager.insert(src_obj);
		}
		cmdUpdate();
	}
}
