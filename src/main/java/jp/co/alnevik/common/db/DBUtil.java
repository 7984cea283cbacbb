/*
 * Converts model beans to and from display forms by reflection. modelsToStrings reads the named
 * bean properties of each model into a string grid; it formats dates, maps booleans through
 * DictUtil and replaces foreign-key ints with a column of the joined row fetched through
 * DBCacheManager. The SWT and Swing helpers build on that grid to fill tables and combos, and
 * store the source models on the widget with setData so that a row or item index maps back to the
 * model at the same index. The remaining methods build SQL fragments (date bounds, IN lists) and
 * edit property values in place across a model array.
 */
package jp.co.alnevik.common.db;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import jp.co.alnevik.common.ChkConv;
import jp.co.alnevik.websukui.swt.DictUtil;

import org.apache.commons.beanutils.BeanUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class DBUtil {

	public static String[][] modelsToStrings(Object[] models, String[] columns) {
		if (models == null || columns == null) {
			// Null input gives one row with no columns rather than an empty array.
			return new String[][] { new String[0] };
		}
		String[][] res = new String[models.length][columns.length];
		try {
			Map<String, PropertyDescriptor> propmap = new HashMap<String, PropertyDescriptor>();
			if (models.length > 0) {
				// Only the first model's class is introspected, so every model is read with that
				// class's property descriptors; an empty array leaves propmap empty.
				BeanInfo info = Introspector.getBeanInfo(models[0].getClass());
				PropertyDescriptor[] properties = info
						.getPropertyDescriptors();
				for (int i = 0; i < properties.length; i++) {
					// The "class" property that comes from getClass() is left out so it is never
					// treated as a column.
					if (!properties[i].getName().equals("class")) {
						propmap.put(properties[i].getName(),
								properties[i]);
					}
				}
			}
			for (int i = 0; i < models.length; i++) {
				for (int j = 0; j < columns.length; j++) {
					// The raw string value is read first; it stays as the cell text when the
					// column is not a bean property or when none of the conversions below apply.
					String val = BeanUtils.getProperty(models[i], columns[j]);
					if (propmap.containsKey(columns[j])) {
						PropertyDescriptor pd = propmap
								.get(columns[j]);
						// Dateを文字列に変換
						Class<?> typ = pd.getPropertyType();
						if (typ.isAssignableFrom(java.util.Date.class)) {
							val = ChkConv.toString((java.util.Date) pd
									.getReadMethod().invoke(models[i], null));
						} else {
							Class<? extends Object> cls = models[i].getClass();
							String name = pd.getName();
							if (typ.isAssignableFrom(boolean.class)) {
								// Boolean values are passed through DictUtil.getBooleanValues
								// together with the model class and property name.
								val = DictUtil.getBooleanValues(cls, name, val);
							} else if (typ.isAssignableFrom(int.class)
									&& DictUtil.hasFKey(cls, name)) {
								// 外部キーのときはJOIN処理
								Class fcls = DictUtil.getJoinClass(cls, name);
								String column = DictUtil.getJoinColumn(cls,
										name);
								try {
									// val is a String here, so this uses the String overload of
									// DBCacheManager.findByPrimaryKey; for example, an int
									// property holding 3 looks up the joined row with key "3" and
									// shows that row's join column instead of the number.
									Object obj = DBCacheManager
											.findByPrimaryKey(fcls, val);
									// If the lookup or the property read throws a
									// RuntimeException, the raw key string is kept.
									val = BeanUtils.getProperty(obj, column);
								} catch (RuntimeException ex) {
									// 対象が存在なし
								}
							}
						}
					}
					// Null values become "", so every filled cell is non-null.
					if (val == null) {
						val = "";
					}
					res[i][j] = val;
				}
			}
			return res;
		} catch (IllegalAccessException e) {
			// On a reflection failure the stack trace is printed and the partly filled grid is
			// returned; cells not yet reached stay null.
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static ComboBoxModel modelsToComboBoxModel(Object[] models) {
		return modelsToDefaultComboBoxModel(models);
	}

	public static DefaultComboBoxModel modelsToDefaultComboBoxModel(
			Object[] models) {
		return new DefaultComboBoxModel<>(models);
	}

	public static DefaultComboBoxModel modelsToDefaultComboBoxModel(
			Object[] models, DefaultComboBoxModel cmb_model) {
		// The given model is cleared first, then refilled in array order, and that same instance
		// is returned.
		cmb_model.removeAllElements();
		for (int i = 0; i < models.length; i++) {
			cmb_model.addElement(models[i]);
		}
		return cmb_model;
	}

	public static void modelsToSwtTable(Table table, String[][] datas) {
		for (int i = 0; i < datas.length; i++) {
			// Rows are appended after any existing items; the table is not cleared here.
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(datas[i]);
		}
	}

	public static void modelsToSwtTable(Table table, Object[] objects,
			String[] columns) {
		String[][] datas = modelsToStrings(objects, columns);
		modelsToSwtTable(table, datas);
		// Storing the model array lets callers map a selected row back to its model, which lines
		// up only when the table held no rows before this call.
		table.setData(objects);
	}

	public static Object[] swtTableToModels(Table table, String[] propnames,
			Class cls) {
		List list = new ArrayList();
		for (int i = 0; i < table.getItemCount(); i++) {
			// Column i of each row is written to propnames[i], so propnames must follow the
			// table's column order.
			list.add(tableItemsToModel(table.getItems()[i], propnames, cls));
		}
		return list.toArray((Object[]) Array.newInstance(cls, list.size()));
	}

	private static Object tableItemsToModel(TableItem row, String[] propnames,
			Class cls) {
		Object obj = null;
		try {
			// cls needs an accessible no-argument constructor; if creation fails, the error is
			// printed and null is returned and added to the list.
			obj = cls.newInstance();
			for (int i = 0; i < propnames.length; i++) {
				// A null or empty property name skips that column; BeanUtils.setProperty converts
				// the cell text to the property's type.
				if (propnames[i] != null && propnames[i].length() > 0) {
					BeanUtils.setProperty(obj, propnames[i], row.getText(i));
				}
			}
			return obj;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// When setProperty fails partway, the partly filled object is returned.
		return obj;
	}

	public static void modelsToSwtCombobox(Combo combo, Object[] models,
			String disp_col) {
		String[][] datas = modelsToStrings(models, new String[] { disp_col });
		combo.removeAll();
		for (int i = 0; i < datas.length; i++) {
			combo.add(datas[i][0]);
		}
		// Combo item i corresponds to models[i] through the stored array.
		combo.setData(models);
	}

	public static String formatDate(Date dt, int add_date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// add_date shifts by whole calendar days, so -1 gives the same time one day earlier; the
		// pattern ends in a literal ".0".
		cal.add(Calendar.DATE, add_date);
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.0");
		return df.format(cal.getTime());
	}

	public static String formatDate(Date dt) {
		return formatDate(dt, 0);
	}

	public static String sqlDate(String colname, Date date) {
		// The from bound uses >= (sqlDateBetween turns it into <= for the to bound), and the date is
		// inserted as an unescaped literal.
		return " YEAR(" + colname + ")+'/'+MONTH(" + colname + ")+'/'+DAY("
				+ colname + ") >= '" + ChkConv.toStringNoZero(date) + "' ";
	}

	public static String sqlDateBetween(String colname, Date from_dt, Date to_dt) {
		StringBuffer sub = new StringBuffer();
		// Each bound that is present adds a leading " AND ", so the result is meant to follow an
		// existing condition; with both dates null the result is empty.
		if (from_dt != null) {
			sub.append(" AND " + sqlDate(colname, from_dt));
		}
		if (to_dt != null) {
			// The to bound reuses sqlDate and swaps its >= for <=, so both bounds are inclusive.
			sub.append(" AND " + sqlDate(colname, to_dt).replace(">=", "<="));
		}
		return sub.toString();
	}

	/**
	 * モデル列で直前と同じ値が続く場合、その値を空文字にする
	 * @param objs 対象モデル列
	 * @param propname 対象プロパティ名
	 */
	public static void clearDuplicate(Object[] objs, String propname) {
		try {
			String last_name = "";
			// A null value compares equal only to another null value.
			if(objs.length>0) {
				last_name = BeanUtils.getProperty(objs[0], propname);
			}
			// Each value is compared with the last value kept, not with the cleared ones, so A, A,
			// A, B, B becomes A, "", "", B, "".
			for (int i = 1; i < objs.length; i++) {
				if(Objects.equals(last_name, BeanUtils.getProperty(objs[i], propname))) {
					BeanUtils.setProperty(objs[i],propname,"");
				} else {
					last_name = BeanUtils.getProperty(objs[i], propname);
				}
			}
		} catch(Exception ex) {
			// Any failure is printed and stops the loop, and models already processed stay
			// changed.
			ex.printStackTrace();
		}
	}
	public static void replace(Object[] objs, String propname, String matchstr, String replacestr) {
		try {
			for (int i = 0; i < objs.length; i++) {
				String val = BeanUtils.getProperty(objs[i], propname);
				// A null matchstr matches null values; otherwise equals is used, so the match is
				// exact and case-sensitive.
				if(val == matchstr || (val!=null && val.equals(matchstr))) {
					BeanUtils.setProperty(objs[i],propname, replacestr);
				} 
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String sqlToIn(Object[] vals) {
		StringBuffer buf = new StringBuffer("(");
		// For example, {"a", "b'c"} gives ('a','b''c'); a null element becomes 'null', and an
		// empty array gives "()".
		for (int i = 0; i < vals.length; i++) {
			if(i>0) {
				buf.append(",");
			}
			// 値中のシングルクォートをエスケープ
			buf.append("'"+String.valueOf(vals[i]).replace("'", "''")+"'");
		}
		buf.append(")");
		return buf.toString();
	}
	public static String sqlToIn(int[] vals) {
		StringBuffer buf = new StringBuffer("(");
		for (int i = 0; i < vals.length; i++) {
			if(i>0) {
				buf.append(",");
			}
			// Numbers are written unquoted, so {1, 2} gives (1,2).
			buf.append(vals[i]);
		}
		buf.append(")");
		return buf.toString();
	}

	
}
