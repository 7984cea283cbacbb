/*
 * Prints warnings to standard error with a [WARN] prefix.
 */
package jp.co.alnevik.websukui.log;

/**
 * ログ出力
 */
public final class Log {

	private Log() {
	}

	public static void warn(String msg) {
		System.err.println("[WARN] " + msg);
	}
}
