/*
 * Shows a small dialog for picking a row of the given object's class from a combo and, on OK,
 * copies the chosen row's properties into that same object, so the caller sees the choice through
 * the object it passed in. The combo shows the show_column property and starts on its first entry.
 */
package jp.co.alnevik.websukui.swt;

import java.lang.reflect.InvocationTargetException;

import jp.co.alnevik.common.swt.ChkConvSwt;

import org.apache.commons.beanutils.BeanUtils;
import org.eclipse.swt.widgets.Combo;

public class PBMasterSelectComboSwt extends PBMiniSwt {

	private Class masterCls;
	private String message;
	private String comboLabel;
	private String showColumn;
	private Combo masterCombo;
	private Object masterSelObj;

	public PBMasterSelectComboSwt(final Object obj, final String message, final String combo_label, final String show_column) {
		createSShell("Select " + obj.getClass().getSimpleName(), true);

		masterCls = obj.getClass();
		this.masterSelObj = obj;
		this.message = message;
		this.comboLabel = combo_label;
		this.showColumn = show_column;
		initialize();
	}
	private void initialize() {
		createComposit();
		createItems();
	}

	protected void createComposit() {
		setGridLayout(2);
	}

	protected void createItems() {
		addLabelWithColspan(this.message, 2);
		addLabel(this.comboLabel);
		masterCombo = addComboBoxByModel("mastercmb", this.masterCls, this.showColumn, null);
		masterCombo.select(0);
		addOKCancelButton();
	}

	public void cmdOk() {
		try {
			BeanUtils.copyProperties(this.masterSelObj, ChkConvSwt.getSelectObject(masterCombo));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		super.cmdOk();
	}
}
