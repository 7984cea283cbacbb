package jp.co.alnevik.websukui;

import java.util.ResourceBundle;

/**
 * Message lookup from the msg resource bundle for the default locale. Each getter reads one key,
 * and a key missing from the bundle makes ResourceBundle throw MissingResourceException.
 */
public final class Msg {

	/**
	 * The bundle is loaded once, when the class initialises. A missing bundle makes class
	 * initialisation fail with an ExceptionInInitializerError.
	 */
	static ResourceBundle bundle = ResourceBundle
			.getBundle("jp.co.alnevik.websukui.msg");

	public final static String getRegisted() {
		return bundle.getString("registed");
	}

	public final static String getToConfirm() {
		return bundle.getString("to.confirm");
	}

	public final static String getToCand() {
		return bundle.getString("to.cand");
	}

	public final static String getDefaultUrl() {
		return bundle.getString("default.url");
	}

	public final static String getClearSelect() {
		return bundle.getString("clear.select");
	}

	public final static String getBcc() {
		return bundle.getString("bcc");
	}

	public final static String getRoundTimes() {
		return bundle.getString("round.times");
	}

	public final static String getSendedAll() {
		return bundle.getString("sended.all");
	}

	public final static String getStartRound() {
		return bundle.getString("start.round");
	}

	public final static String getMenuOutputHtml() {
		return bundle.getString("menu.output.html");
	}

	public final static String getToConfirmText() {
		return bundle.getString("to.confirm.text");
	}

	public final static String getColumnTargetValue() {
		return bundle.getString("column.target.value");
	}

	public final static String getAddAccountBeforeSendMail() {
		return bundle.getString("add.account.before.send.mail");
	}

	public final static String getSendAccount() {
		return bundle.getString("send.account");
	}

	public final static String getTargetPtn() {
		return bundle.getString("target.ptn");
	}

	public final static String getTitleMain() {
		return bundle.getString("title.main");
	}

	public final static String getBody() {
		return bundle.getString("body");
	}

	public final static String getSelectedTo() {
		return bundle.getString("selected.to");
	}

	public final static String getSend() {
		return bundle.getString("send");
	}

	public final static String getMenuClear() {
		return bundle.getString("menu.clear");
	}

	public final static String getGroup() {
		return bundle.getString("group");
	}

	public final static String getCc() {
		return bundle.getString("cc");
	}

	public final static String getRoundUrl() {
		return bundle.getString("round.url");
	}

	public final static String getRoundDepth() {
		return bundle.getString("round.depth");
	}

	public final static String getInvalidTimes() {
		return bundle.getString("invalid.times");
	}

	public final static String getFrom() {
		return bundle.getString("from");
	}

	public final static String getSelect() {
		return bundle.getString("select");
	}

	public final static String getTo() {
		return bundle.getString("to");
	}

	public final static String getSendedHistory() {
		return bundle.getString("sended.history");
	}

	public final static String getColumnNo() {
		return bundle.getString("column.no");
	}

	public final static  String getMenuImportEmail() {
		return bundle.getString("menu.import.email");
	}

	public final static String getColumnUrl() {
		return bundle.getString("column.url");
	}

	public final static String getDuplicateDataDust() {
		return bundle.getString("duplicate.data.dust");
	}

	public final static String getSubject() {
		return bundle.getString("subject");
	}

	public final static String getSendTest() {
		return bundle.getString("send.test");
	}

	/**
	 * The key string must match the bundle file exactly, spelling included.
	 */
	public final static String getInvalieTargetPtn() {
		return bundle.getString("invalie.target.ptn");
	}
	
	

}
