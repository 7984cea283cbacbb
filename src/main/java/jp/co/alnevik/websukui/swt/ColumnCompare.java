/*
 * Orders property names of a model class by passing each pair, with the class's full and simple
 * names, to Dict.compare.
 */
package jp.co.alnevik.websukui.swt;

import java.util.Comparator;

import jp.co.alnevik.common.Dict;

public class ColumnCompare implements Comparator<String> {

	private Class masterCls;

	public ColumnCompare(final Class master_cls) {
		masterCls = master_cls;
	}

	public int compare(String o1, String o2) {
		return Dict.compare(masterCls.getName(), masterCls.getSimpleName(), o1, o2);
	}
}
