/*
 * Static helpers that read and change SWT controls: integer keys parsed from the first column of
 * selected table rows, the model behind a combo's selected entry and that model's key, copying or
 * removing selected rows, and parsing yyyy/MM/dd dates. assertEquals, the property read and the
 * date parse report failure through ChkConvSwtRuntimeException.
 */
package jp.co.alnevik.common.swt;

import java.beans.Introspector;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * SWTコントロールの値の検査と変換
 */
public final class ChkConvSwt {

	/** 日付の書式 (PBSwtの出力と同じ) */
	private static final String DATE_FORMAT = "yyyy/MM/dd";

	private ChkConvSwt() {
	}

	/**
	 * 2つの数が等しくない場合は例外
	 */
	public static void assertEquals(int expected, int actual) {
		if (expected != actual) {
			throw new ChkConvSwtRuntimeException("not equals " + expected + " : " + actual);
		}
	}

	/**
	 * 選択行の先頭カラムのID (一覧は先頭にキーを置く)
	 */
	public static int getSelectId(Table table) {
		// With no row selected the array is empty and indexing it throws; with several selected
		// only the first in selection order is returned.
		return getSelectIds(table)[0];
	}

	/**
	 * 全選択行の先頭カラムのID
	 */
	public static int[] getSelectIds(Table table) {
		TableItem[] items = table.getSelection();
		int[] ids = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			// The first column must hold a decimal integer, otherwise parseInt throws
			// NumberFormatException.
			ids[i] = Integer.parseInt(items[i].getText(0));
		}
		return ids;
	}

	/**
	 * コンボの選択行のモデル (DBUtil.modelsToSwtCombobox が setData したモデル列から)
	 */
	public static Object getSelectObject(Combo combo) {
		int ind = combo.getSelectionIndex();
		if (ind == -1 || !(combo.getData() instanceof Object[])) {
			return null;
		}
		// ind is a position in the combo's item list, so the data array must hold the models in
		// the same order as the items.
		return ((Object[]) combo.getData())[ind];
	}

	/**
	 * コンボの選択行のモデルのキー (プロパティ名 <SimpleName>Id)。未選択は空文字
	 */
	public static String getSelectObjectPK(Combo combo) {
		Object obj = getSelectObject(combo);
		if (obj == null) {
			return "";
		}
		try {
			// For a Customer the property read is customerId: the simple class name is
			// decapitalized and Id appended.
			return BeanUtils.getProperty(obj, Introspector.decapitalize(obj.getClass().getSimpleName()) + "Id");
		} catch (Exception e) {
			throw new ChkConvSwtRuntimeException(e);
		}
	}

	/**
	 * 選択行を別のテーブルに追加
	 */
	public static void addSelectItem(Table from, Table to) {
		TableItem[] items = from.getSelection();
		for (int i = 0; i < items.length; i++) {
			String[] texts = new String[from.getColumnCount()];
			for (int c = 0; c < texts.length; c++) {
				texts[c] = items[i].getText(c);
			}
			new TableItem(to, SWT.NONE).setText(texts);
		}
	}

	/**
	 * 選択行の削除
	 */
	public static void deleteSelectItem(Table table) {
		table.remove(table.getSelectionIndices());
	}

	/**
	 * 日付文字列(yyyy/MM/dd)の変換
	 */
	public static Date getDate(String str) {
		try {
			return new SimpleDateFormat(DATE_FORMAT).parse(str);
		} catch (ParseException e) {
			throw new ChkConvSwtRuntimeException(e, "invalid date " + str);
		}
	}
}
