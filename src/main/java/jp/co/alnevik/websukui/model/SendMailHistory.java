/*
 * Serializable bean holding one sent mail's key, subject, body, CC and BCC, with plain getters and
 * setters.
 */
package jp.co.alnevik.websukui.model;

import java.io.Serializable;

/**
 * メール送信履歴
 */
public class SendMailHistory implements Serializable {

	private final static long serialVersionUID = -6011290372905286413L;

	/**
	 * Named as simple class name plus Id, the key form ChkConvSwt.getSelectObjectPK reads;
	 * renaming the class or this field breaks that lookup.
	 */
	private int sendMailHistoryId;
	private String subject;
	private String body;
	private String cc;
	private String bcc;

	public int getSendMailHistoryId() {
		return sendMailHistoryId;
	}

	public void setSendMailHistoryId(int sendMailHistoryId) {
		this.sendMailHistoryId = sendMailHistoryId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getBcc() {
		return bcc;
	}

	public void setBcc(String bcc) {
		this.bcc = bcc;
	}

}
