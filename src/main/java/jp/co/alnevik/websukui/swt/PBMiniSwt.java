/*
 * Fixes the shell size at 300 by 200 for subclasses by overriding both createSShell variants that
 * take no size.
 */
package jp.co.alnevik.websukui.swt;

public abstract class PBMiniSwt extends PBSwt {
	private static final int WIDTH = 300;
	private static final int HEIGHT = 200;
	@Override
	protected void createSShell(String title, boolean modal) {
		super.createSShell(title, WIDTH, HEIGHT, modal);
	}
	@Override
	protected void createSShell(String title) {
		super.createSShell(title, WIDTH, HEIGHT);
	}
}
