/*
 * Serializable holder describing a window to open: the label of the button that shows it, the
 * window class and optional constructor arguments.
 */
package jp.co.alnevik.websukui.swt;

import java.io.Serializable;

public class WindowInfo implements Serializable {

	private static final long serialVersionUID = -3393138411848473378L;

	private String showButtonLabel;

	private Class swtClass;

	private Object[] constParams;

	public WindowInfo(String show_button_label, Class swt_class) {
		// Without constructor arguments, the parameter array is null rather than empty, so callers
		// of getConstParams must handle null.
		this(show_button_label, swt_class, null);
	}

	public WindowInfo(String show_button_label, Class swt_class, Object[] const_params) {
		showButtonLabel = show_button_label;
		swtClass = swt_class;
		constParams = const_params;
	}

	public String getShowButtonLabel() {
		return showButtonLabel;
	}

	public void setShowButtonLabel(String showButtonLabel) {
		this.showButtonLabel = showButtonLabel;
	}

	public Class getSwtClass() {
		return swtClass;
	}

	public void setSwtClass(Class swtClass) {
		this.swtClass = swtClass;
	}

	public Object[] getConstParams() {
		return constParams;
	}

	public void setConstParams(Object[] constParams) {
		this.constParams = constParams;
	}

}
