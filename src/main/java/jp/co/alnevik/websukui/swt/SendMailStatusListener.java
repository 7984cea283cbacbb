/*
 * Receives progress after each sent message: the count sent so far and the total.
 */
package jp.co.alnevik.websukui.swt;

public interface SendMailStatusListener {
	void onSend(int now_size, int all_size);
}
