package jp.co.alnevik.common.swt.controldata;

import jp.co.alnevik.common.swt.ChkConvSwt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;

public class PBComboControlData extends ControlDataBase {

	public PBComboControlData(Control[] control) {
		super(control);
	}

	@Override
	public void setText(String val) {
		Combo combo = getCombo();
		combo.setText(val);
	}

	private Combo getCombo() {
		return (Combo) getControl()[0];
	}

	@Override
	public String getText() {
		Combo combo = getCombo();
		// An editable combo returns the typed text. A read-only combo returns the selected key,
		// falling back to the shown text when the key is null or empty.
		if ((combo.getStyle() & SWT.READ_ONLY) == 0) {
			return combo.getText();
		} else {
			String val = ChkConvSwt.getSelectObjectPK(combo);
			if(val == null || val.length() == 0){
				val = combo.getText();
			}
			return val;
		}
	}

	@Override
	public Object getBeanValue() {
		// One-based selection index: the first item gives 1, and no selection (-1) gives 0.
		return getCombo().getSelectionIndex() + 1;
	}

}
