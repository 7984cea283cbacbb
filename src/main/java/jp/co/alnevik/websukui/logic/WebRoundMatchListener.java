package jp.co.alnevik.websukui.logic;

public interface WebRoundMatchListener {

	/**
	 * @param url マッチしたURL
	 * @param match_string マッチ文字列
	 */
	void onMatch(String url, String[] match_string);

	/**
	 * @param url 開始URL
	 * @param depth 深さ
	 */
	void onParseStartUrl(String url, int depth);

	/**
	 * Called once, after the whole crawl from the start URL has returned.
	 */
	void onFinish();

}
