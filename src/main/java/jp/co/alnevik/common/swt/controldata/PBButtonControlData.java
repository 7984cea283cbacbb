package jp.co.alnevik.common.swt.controldata;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

public class PBButtonControlData extends ControlDataBase {

	public PBButtonControlData(Control[] control) {
		super(control);
	}

	/**
	 * A selection cannot be set from text, so calls to this method have no effect.
	 */
	@Override
	public void setText(String val) {
	}

	/**
	 * Returns the data object of the first selected radio button, cast to String, or null when
	 * none is selected. Buttons that are not radio buttons are ignored.
	 */
	@Override
	public String getText() {
		Button[] buttons = (Button[]) getControl();
		for (int i = 0; i < buttons.length; i++) {
			Button button = buttons[i];
			if ((button.getStyle() & SWT.RADIO) != 0 && button.getSelection()) {
				return (String) button.getData();
			}
		}
		return null;
	}

	@Override
	public Object getBeanValue() {
		return getText();
	}

}
