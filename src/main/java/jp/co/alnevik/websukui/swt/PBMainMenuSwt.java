/*
 * Base for menu windows that adds one show-window button per WindowInfo, with the window height
 * growing by button count.
 */
package jp.co.alnevik.websukui.swt;

public abstract class PBMainMenuSwt extends PBSwt {

	private final static String TITLE = "メインメニュー";

	static final int WINDOW_WIDTH = 450;
	static final int WINDOW_HEIGTH = 50;

	static final int BUTTON_WIDTH = 450;
	static final int BUTTON_HEIGTH = 30;

	public PBMainMenuSwt(WindowInfo[] window_infos) {
		this(window_infos, TITLE);
	}
	public PBMainMenuSwt(WindowInfo[] window_infos, String title) {
		// Height is 50 plus 30 per button; five entries give 200 pixels.
		createSShell(title, WINDOW_WIDTH, WINDOW_HEIGTH + BUTTON_HEIGTH * window_infos.length);
		for (int i = 0; i < window_infos.length; i++) {
			addShowWindowButton(window_infos[i]);
		}
	}
}
