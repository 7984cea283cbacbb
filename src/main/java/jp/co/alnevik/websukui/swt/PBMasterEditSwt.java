/*
 * Add or edit dialog for one record of a model class, where each edit column becomes a label and a
 * control chosen by addControlByType for that property. With "edit" and a non-zero id the record
 * is loaded first; OK inserts for "add" and updates otherwise.
 */
package jp.co.alnevik.websukui.swt;

import java.util.HashMap;
import java.util.Map;

import jp.co.alnevik.common.Dict;
import jp.co.alnevik.common.db.DBManager;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class PBMasterEditSwt extends PBSwt {

	private String cmd;
	private Class masterCls;
	private int editId;
	private Control[] controls;
	private Map<String, Control> contMap;
	private String[] cols;

	public PBMasterEditSwt(final String cmd, final Class master_cls) {
		this(cmd, master_cls, 0);
	}
	public PBMasterEditSwt(final String cmd, final Class master_cls, int id) {
		this.cmd = cmd;
		masterCls = master_cls;
		editId = id;
		contMap = new HashMap<String, Control>();
		initialize();
	}
	private void initialize() {
		cols = DictUtil.getEditDisplayRowColumns(masterCls);
		// Height is 60 plus 25 per column, so 8 columns give 260; the title is the simple name
		// plus the upper-cased command, e.g. CustomerEDIT.
		createSShell(masterCls.getSimpleName() + cmd.toUpperCase(), 400, 60 + cols.length * 25, true);
		setGridLayout(2);
		createItems();

		if ("edit".equals(cmd) && editId != 0) {
			Object  obj = DBManager.findByPrimaryKey(masterCls, editId);
			copyModelToControlMap(obj);
		}

	}
	private void createItems() {
		controls = new Control[cols.length];

		for (int i = 0; i < cols.length; i++) {
			final String col = cols[i];
			addLabel(Dict.trans(col));
			controls[i] = addControlByType(this.masterCls, col);
			contMap .put(col.toUpperCase(), controls[i]);
		}
		String pk = (masterCls.getSimpleName() + "Id").toUpperCase();
		if (contMap.containsKey(pk)) {
			Control c = contMap.get(pk);
			c.setEnabled(false);
			// The disabled key field still shows the id being edited; with a zero id, as in add
			// mode, it is not written.
			if (this.editId != 0 && c instanceof Text) {
				((Text)c).setText("" + this.editId);
			}
		}
		addOKCancelButton();
	}
	public void cmdOk() {
		Object obj = copyControlMapToModel(masterCls);
		if ("add".equals(this.cmd)) {
			DBManager.insert(obj);
		}
		else {
			DBManager.update(obj);
		}
		super.cmdOk();
	}
}
