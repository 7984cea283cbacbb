/*
 * Shows the splash, opens the database, closes the splash, runs the main menu, then closes the
 * database.
 */
package jp.co.alnevik.websukui.swt;

import jp.co.alnevik.common.db.DBManager;

/**
 * メインクラス。
 *
 */
public class WebSukuiMain {

	public static void main(String[] args) {
		PBSwt splash = new SplashSwt();
		splash.show(false);
		DBManager.init();
		splash.cmdOk();
		new MainMenuSwt().show();
		DBManager.close();
	}

}
