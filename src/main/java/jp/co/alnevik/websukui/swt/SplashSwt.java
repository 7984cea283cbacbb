/*
 * Shows a small untitled 300 by 200 window with a centred "please wait..." label while the program
 * starts.
 */
package jp.co.alnevik.websukui.swt;

/**
 * スプラッシュ画面
 *
 */
public class SplashSwt extends PBSwt {

	private static final String TITLE = "";

	static final int WINDOW_WIDTH = 300;

	static final int WINDOW_HEIGTH = 200;

	public SplashSwt() {
		initialize();
	}


	private void initialize() {
		createSShell(TITLE, WINDOW_WIDTH, WINDOW_HEIGTH, false);
		setGridLayout(1);
		addLabel_hvcenter("please wait...");
	}

}
