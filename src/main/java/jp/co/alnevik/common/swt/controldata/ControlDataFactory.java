package jp.co.alnevik.common.swt.controldata;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * コントロールデータファクトリー
 * 
 */
public final class ControlDataFactory {

	/**
	 * Keyed by the exact widget class, so a subclass of Text, Combo or Button finds no entry here.
	 */
	private final static Map<Class<?>, Class<?>> controlTypeMap = new HashMap<Class<?>, Class<?>>();

	static {
		controlTypeMap.put(Text.class, PBTextControlData.class);
		controlTypeMap.put(Combo.class, PBComboControlData.class);
		controlTypeMap.put(Button.class, PBButtonControlData.class);
	}

	/**
	 * The first control decides the type. An empty array or an unmapped class ends in a
	 * RuntimeException that wraps the cause.
	 */
	public static ControlData createInstance(Control[] control) {
		try {
			Class type = control[0].getClass();
			Class cdclass = controlTypeMap.get(type);
			if (!ControlData.class.isAssignableFrom(cdclass))
				throw new RuntimeException(type.getName()
						+ " is not implements ControlData.");
			// Every mapped class must have a public constructor that takes a Control[].
			Constructor ct = cdclass.getConstructor(Control[].class);
			return (ControlData) ct.newInstance(new Object[] { control });
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
