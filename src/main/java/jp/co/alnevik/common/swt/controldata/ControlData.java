package jp.co.alnevik.common.swt.controldata;

/**
 * コントロールデータインターフェース
 * 
 */
public interface ControlData {

	/**
	 * @param val
	 *            設定値
	 */
	void setText(String val);

	/**
	 * @return 値（コントロールに入力されている、または選択されている値を文字列で返す）
	 */
	String getText();

	/**
	 * @return オブジェクトベース値　コントロール種類ごとにJavaの型へのマッピングを行う。数値は数値型に文字列は文字列に変換する。
	 */
	Object getBeanValue();

}
