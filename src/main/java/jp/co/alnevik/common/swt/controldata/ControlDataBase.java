package jp.co.alnevik.common.swt.controldata;

import org.eclipse.swt.widgets.Control;

/**
 * コントロールデータの抽象基本クラス
 * 
 */
public abstract class ControlDataBase implements ControlData {

	/**
	 * The array passed to the constructor; subclasses either read element 0 or cast the whole
	 * array to their own widget type.
	 */
	private Control[] control;

	/**
	 * @param control
	 */
	public ControlDataBase(Control[] control) {
		this.control = control;
	}

	/**
	 * @return control
	 */
	public Control[] getControl() {
		return this.control;
	}

}
