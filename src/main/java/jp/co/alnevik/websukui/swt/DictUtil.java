/*
 * Turns a model class's bean properties into column lists for list and edit screens, and reads
 * dictionary entries for boolean labels and foreign-key joins. Each column method introspects the
 * class, keeps only properties with a setter, drops those whose upper-cased name ends with a hide
 * suffix, and sorts the rest with ColumnCompare. Join lookups read a key of the form
 * SimpleName.property.IdName whose value is a class name and a column, separated by a comma.
 */
package jp.co.alnevik.websukui.swt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.alnevik.common.Dict;

public class DictUtil {

	/**
	 * Compared against the upper-cased property name, so "memoLH" and "memolh" are both hidden
	 * from list columns.
	 */
	private final static String MODEL_SUFFIX_LIST_HIDDEN = "LH";
	private final static String MODEL_SUFFIX_EDIT_HIDDEN = "EH";
	private final static String MODEL_SUFFIX_BOOL_LABELS = ".LABELS";
	private final static String[] DEF_BOOL_LABELS = { "No", "Yes" };

	private final static String IDNAME="." + "IdName";

	/**
	 * Returns translated headers; if introspection fails the result is an empty array.
	 */
	public static String[] getListDisplayColumns(Class master_cls) {
	List cols = new ArrayList();
	String[] colary = new String[0];

	try {
		BeanInfo info = Introspector.getBeanInfo(master_cls);
		PropertyDescriptor[] ps = info.getPropertyDescriptors();

		for (int i = 0; i < ps.length; i++) {
			PropertyDescriptor p = ps[i];
			if (p.getWriteMethod() != null&& (!p.getName().toUpperCase().endsWith(MODEL_SUFFIX_LIST_HIDDEN))) {
				cols.add(p.getName());
			}
		}
		Collections.sort(cols, new ColumnCompare(master_cls));
		colary = (String[])cols.toArray(new String[0]);

		for (int i = 0; i < colary.length; i++) {
			colary[i] = Dict.trans(colary[i]);
		}
	}
	catch (IntrospectionException e) {
		e.printStackTrace();
	}
	return colary;
}
	/**
	 * Same filter and sort as getListDisplayColumns but untranslated, so index i here names the
	 * property behind header i there.
	 */
	public static String[] getListDisplayRowColumns(Class master_cls) {
	List cols = new ArrayList();
	String[] colary = new String[0];

	try {
		BeanInfo info = Introspector.getBeanInfo(master_cls);
		PropertyDescriptor[] ps = info.getPropertyDescriptors();

		for (int i = 0; i < ps.length; i++) {
			PropertyDescriptor p = ps[i];
			if (p.getWriteMethod() != null&& (!p.getName().toUpperCase().endsWith(MODEL_SUFFIX_LIST_HIDDEN))) {
				cols.add(p.getName());
			}
		}
		Collections.sort(cols, new ColumnCompare(master_cls));
		colary = (String[])cols.toArray(new String[0]);
	}
	catch (IntrospectionException e) {
		e.printStackTrace();
	}
	return colary;
}
	public static String[] getEditDisplayRowColumns(Class master_cls) {
		List cols = new ArrayList();
		String[] colary = new String[0];

		try {
			BeanInfo info = Introspector.getBeanInfo(master_cls);
			PropertyDescriptor[] ps = info.getPropertyDescriptors();

			for (int i = 0; i < ps.length; i++) {
				PropertyDescriptor p = ps[i];
				// Uses the edit-hidden suffix instead, so a property can appear in the list but
				// not in the editor, or the reverse.
				if (p.getWriteMethod() != null&& (!p.getName().toUpperCase().endsWith(MODEL_SUFFIX_EDIT_HIDDEN))) {
					cols.add(p.getName());
				}
			}
			Collections.sort(cols, new ColumnCompare(master_cls));
			colary = (String[])cols.toArray(new String[0]);
		}
		catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return colary;
	}
	public static String[] convertRowToDisp(String[] row_names) {
		String[] res = new String[row_names.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = Dict.trans(row_names[i]);
		}
		return res;
	}
	/**
	 * Looks up the key SimpleName.name.LABELS, e.g. "Customer.flag.LABELS" for Customer.class,
	 * with {"No","Yes"} as the default.
	 */
	public static String[] getBooleanLabels(Class cls, String name) {
		return Dict.transMulti(cls.getSimpleName() + "." + name + MODEL_SUFFIX_BOOL_LABELS, DEF_BOOL_LABELS);
	}
	public static String getBooleanValues(Class<? extends Object> cls, String name, String src_val) {
		String[] labels = getBooleanLabels(cls, name);
		// Case-insensitive for "false" and "no" but exact for "0"; e.g. "FALSE" gives labels[0],
		// while "1", "" or "yes" give labels[1]; src_val must not be null.
		int ind = ("0".equals(src_val) || 
				"false".equals(src_val.toLowerCase()) ||
				"no".equals(src_val.toLowerCase())) ? 0 : 1;
		return labels[ind];
	}

	public static boolean hasFKey(Class<? extends Object> cls, String name) {
		// The "Id" suffix check is case-sensitive, so "groupId" qualifies but "groupid" does not;
		// for a Customer class the dictionary must also hold "Customer.groupId.IdName".
		if(name.endsWith("Id") && Dict.hasKey(cls.getSimpleName() + "." + name + IDNAME)) {
			return true;
		}
		return false;
	}
	public static Class getJoinClass(Class<? extends Object> cls, String name) {
		try {
			// Element 0 of the split dictionary value is taken as a fully qualified class name; if
			// it cannot be loaded, a hint is printed and null is returned.
			String ret_cls = getJoinVal(cls, name)[0];
			return Class.forName(ret_cls);
		} catch (ClassNotFoundException e) {
			System.err.println("can't get valid Class.property. please check value (ex: " + cls.getSimpleName() + "." + name + IDNAME + "=jp.co.alnevik.CustomerGrp,groupName");
			return null;
		}
	}

	public static String getJoinColumn(Class<? extends Object> cls, String name) {
		return getJoinVal(cls, name)[1];
	}

	private static String[] getJoinVal(Class<? extends Object> cls, String name) {
		return Dict.trans(cls.getSimpleName() + "." + name + IDNAME).split(",");
	}
}
