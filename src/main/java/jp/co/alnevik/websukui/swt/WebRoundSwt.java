/*
 * Drives the main crawling window: the user enters a start URL, target pattern, depth and repeat
 * count, and cmdStart runs WebRoundMgr with this window as its listener. Matches arrive through
 * onMatch as numbered log-table rows, and progress messages go to the text box. Start URLs are
 * stored as Config rows and offered again in the URL combo. The menu exports the log to HTML,
 * clears it, or imports its rows as customers of a chosen group.
 */
package jp.co.alnevik.websukui.swt;

import java.io.IOException;

import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.common.db.DBUtil;
import jp.co.alnevik.common.swt.MsgSwt;
import jp.co.alnevik.websukui.Msg;
import jp.co.alnevik.websukui.logic.WebRoundMatchListener;
import jp.co.alnevik.websukui.logic.WebRoundMgr;
import jp.co.alnevik.websukui.model.Config;
import jp.co.alnevik.websukui.model.Customer;
import jp.co.alnevik.websukui.model.CustomerGrp;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * メイン画面
 *
 */
public class WebRoundSwt extends PBSwt implements WebRoundMatchListener {

	private static final String TITLE = Msg.getTitleMain();

	static final int WINDOW_WIDTH = 800;

	static final int WINDOW_HEIGTH = 600;

	static final int BUTTON_WIDTH = 800;

	static final int BUTTON_HEIGTH = 50;

	/**
	 * Each entry is a label, one space, then a regular expression; in regex mode cmdStart keeps
	 * only the part after the space.
	 */
	private static final String[] DEF_PTNS = {
			"E-mail ([a-zA-Z0-9-_\\.]+@[a-zA-Z0-9-_\\.]+)",
			"URL (https?://[-_.!~*'a-zA-Z0-9;/\\?:\\@&=+\\$,%#]+html?)" };

	/**
	 * Labels and command names are matched by position, so both arrays must keep the same order
	 * and length.
	 */
	private static final String[] LABELS = { Msg.getMenuOutputHtml(),
			Msg.getMenuClear(), Msg.getMenuImportEmail() };

	private static final String[] CMDS = { "export", "clear", "importEmail" };

	private static final String[] DEPTHS = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9" };

	private static final String[] TIMES = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9" };

	/**
	 * Matched by position to the log table's columns: the number column has no property, the URL
	 * column feeds url, and the matched value feeds email.
	 */
	private static final String[] IMPORT_EMAIL_PROPNAMES = { "", "url", "email" };

	private Combo targetPtnCombo;

	private String[] cols = new String[] { Msg.getColumnNo(),
			Msg.getColumnUrl(), Msg.getColumnTargetValue() };

	private int[] wids = new int[] { 50, 400, 200 };

	private Table logTable;

	/**
	 * Next row number shown in the log; it is incremented per added row and reset to 1 by
	 * cmdClear.
	 */
	private int rownum = 1;

	private Text logText;

	private Combo depthCombo;

	private Combo urlCombo;

	private Combo timesCombo;

	private Button duplicateDataDustCheck;

	private Button regCheckBox;

	public WebRoundSwt() {
		initialize();
	}

	private void initialize() {
		createSShell(TITLE, WINDOW_WIDTH, WINDOW_HEIGTH, true);
		createItems();
		createMenu();
	}

	private void createMenu() {
		create1LayerMenu(LABELS, CMDS);
	}

	private void createItems() {
		setGridLayout(4);
		addLabel(Msg.getRoundUrl());
		urlCombo = addComboBoxEditable("urlCombo", new String[] {}, 2, 400);
		addSimpleButton_Left(Msg.getStartRound(), "start");

		addLabel(Msg.getTargetPtn());
		targetPtnCombo = addComboBoxEditable("targetPtnConbo", DEF_PTNS, 1, 300);
		targetPtnCombo.select(0);
		regCheckBox = addCheckBox("正規表現");
		addLabel();

		addLabel(Msg.getRoundDepth());
		depthCombo = addComboBox("depthCombo", DEPTHS);
		depthCombo.select(0);
		duplicateDataDustCheck = addCheckBox(Msg.getDuplicateDataDust());
		addLabel();
		
		addLabel(Msg.getRoundTimes());
		timesCombo = addComboBoxEditable("timesCombo", TIMES, 1, 100);
		timesCombo.select(0);
		addLabel();
		addLabel();

		logTable = addSimpleTable(cols, wids, 4);
		setCmdToTableOnSingleClick(logTable, "logTableClick");
		logText = addTextBoxMultiReadOnly("logText", 4, 50);

		setInitValues();
	}

	private void setInitValues() {
		// Seeds one Config holding the default URL when none exist, so the URL combo never starts
		// empty.
		if(DBManager.countByAll(Config.class) == 0) {
			Config config = new Config();
			config.setConfigId(1);
			config.setRootUrl(Msg.getDefaultUrl());
			DBManager.insert(config);
		}

		// 過去のURLを新しい順に最大20件候補へ追加
		Config[] configs = (Config[])DBManager.findBy(Config.class, "", " configId DESC ");
		for(int i = 0; i < configs.length && i < 20; i++) {
			urlCombo.add(configs[i].getRootUrl());
		}
		if(urlCombo.getItemCount() > 0) {
			urlCombo.select(0);
		}
	}

	public void cmdLogTableClick() {
		TableItem item = logTable.getItem(logTable.getSelectionIndex());
		String url = item.getText(1);
		try {
			Runtime.getRuntime().exec(new String[] { "explorer", url });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the crawl "times" times; a non-numeric count warns and focuses the field, and a count
	 * of zero or less runs nothing.
	 */
	public void cmdStart() {
		int times = 0;
		try {
			times = Integer.parseInt(timesCombo.getText());
		} catch (NumberFormatException e1) {
			MsgSwt.warn(Msg.getInvalidTimes());
			timesCombo.forceFocus();
			return;
		}
		try {
			for(int i = 0; i < times; i++) {
				// Example: in regex mode, "URL (https?://...html?)" split on spaces yields the
				// regex itself at index 1. Text without a space throws, and the catch below
				// reports it as an invalid pattern.
				String ptn = regCheckBox.getSelection() ? targetPtnCombo.getText().split(" ")[1] : targetPtnCombo.getText();
				Config config = new Config();
				config.setRootUrl(urlCombo.getText());
				// Single quotes are doubled for the SQL literal, so a'b is matched as 'a''b'. The
				// URL is stored only if it is not already present.
				if(DBManager.countBy(Config.class, " rootUrl = '"+config.getRootUrl().replace("'", "''")+"'") == 0) {
					DBManager.insert(config);
				}
				if(urlCombo.indexOf(config.getRootUrl()) == -1) {
					urlCombo.add(config.getRootUrl());
				}

				WebRoundMgr mgr = new WebRoundMgr(urlCombo.getText(), ptn, this, regCheckBox.getSelection());
				mgr.start(Integer.parseInt(depthCombo.getText()));
			}
		} catch(RuntimeException e) {
			MsgSwt.warn(Msg.getInvalieTargetPtn());
			e.printStackTrace();
		}
	}

	public void cmdExit() {
		sShell.close();
	}

	public void cmdExport() {
		output1TableToHtml("result.html", "round result", logTable);
	}

	public void cmdClear() {
		logTable.removeAll();
		logText.setText("");
		rownum = 1;
	}

	public void cmdImportEmail() {
		CustomerGrp m = new CustomerGrp();
		PBMasterSelectComboSwt swt = new PBMasterSelectComboSwt(m, "取り込むユーザーのグループを指定してください", "グループ", "groupName");
		// The dialog fills m, so the group id is read only after it returns "ok"; rows from the
		// log table are then inserted as customers of that group.
		if("ok".equals(swt.show())) {
			Customer[] cs = (Customer[])DBUtil.swtTableToModels(logTable, IMPORT_EMAIL_PROPNAMES, Customer.class);
			for(int i = 0; i < cs.length; i++) {
				cs[i].setCustomerGrpId(m.getCustomerGrpId());
				DBManager.insert(cs[i]);
			}
			MsgSwt.info(Msg.getRegisted());
		}
	}

	public void onMatch(String url, String[] vals) {
		for(int i = 0; i < vals.length; i++) {
			// With the duplicate check on, a value already present in column 2 is skipped and does
			// not consume a row number.
			if(duplicateDataDustCheck.getSelection() && tableExist(logTable, 2, vals[i]))continue;
			addTableRow(logTable, new String[] {""+(rownum++), url, vals[i]});
		}
		// Forces a repaint so rows appear while the crawl is still running.
		super.sShell.update();
		logTable.update();
	}

	public void onParseStartUrl(String root_url, int depth) {
		String msg = "parse depth=" + depth + " url="+root_url + "\r\n";
		logText.append(msg);
	}

	public void onFinish() {
		logText.append("end.\r\n");
	}

}
