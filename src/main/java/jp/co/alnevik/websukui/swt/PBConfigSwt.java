/*
 * Edits a single-record settings table through a two-column form of labels and text boxes built
 * from the class's edit columns, each control kept in contMap under its upper-cased property name.
 */
package jp.co.alnevik.websukui.swt;

import java.util.HashMap;
import java.util.Map;

import jp.co.alnevik.common.Dict;
import jp.co.alnevik.common.db.DBManager;

import org.eclipse.swt.widgets.Control;

public class PBConfigSwt extends PBSwt {

	private Class masterCls;
	private Control[] controls;
	private Map<String, Control> contMap;

	public PBConfigSwt(final Class master_cls) {
		masterCls = master_cls;
		contMap = new HashMap<String, Control>();
		initialize();
	}
	private void initialize() {
		createSShell(masterCls.getSimpleName(), 400, 400, true);
		setGridLayout(2);
		createItems();

		// Only the record with primary key 1 is loaded, and only when the table has at least one
		// row; an empty table leaves the form unfilled.
		if (DBManager.countByAll(masterCls) > 0) {
			Object  obj = DBManager.findByPrimaryKey(masterCls, 1);
			copyModelToControlMap(obj);
		}

	}
	private void createItems() {
		String[] cols = DictUtil.getEditDisplayRowColumns(masterCls);
		controls = new Control[cols.length];

		for (int i = 0; i < cols.length; i++) {
			final String col = cols[i];
			addLabel(Dict.trans(col));
			controls[i] = addTextBox(col);
			contMap .put(col.toUpperCase(), controls[i]);
		}
		// The key field, SimpleName plus "Id" upper-cased (e.g. MAILCONFIGID), is disabled so it
		// cannot be changed.
		String pk = (masterCls.getSimpleName() + "Id").toUpperCase();
		if (contMap.containsKey(pk)) {
			Control c = contMap.get(pk);
			c.setEnabled(false);
		}
		addOKCancelButton();
	}
	public void cmdOk() {
		Object obj = copyControlMapToModel(masterCls);
		// An empty table gets an insert and an existing row an update, matching the load in
		// initialize.
		if (DBManager.countByAll(masterCls) == 0) {
			DBManager.insert(obj);
		}
		else {
			DBManager.update(obj);
		}
		super.cmdOk();
	}
}
