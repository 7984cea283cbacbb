package jp.co.alnevik.common.swt.controldata;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Textコントロール用ControlData
 * 
 */
public class PBTextControlData extends ControlDataBase {

	/**
	 * @param control
	 */
	public PBTextControlData(Control[] control) {
		super(control);
	}

	@Override
	public void setText(String val) {
		Text text = getTextControl();
		text.setText(val);
	}

	/**
	 * Only the first control is used, so the array must hold a Text at index 0.
	 */
	private Text getTextControl() {
		return (Text) getControl()[0];
	}

	@Override
	public String getText() {
		Text text = getTextControl();
		return text.getText();
	}

	/**
	 * The text value is passed through as a String, with no numeric conversion.
	 */
	@Override
	public Object getBeanValue() {
		return getText();
	}

}
