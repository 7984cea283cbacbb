/*
 * Composes and sends mail for a chosen account and customer list. Picking a past subject in the
 * history combo fills cc, bcc, subject and body from that SendMailHistory row. Send saves the
 * composed mail as a new history row, then hands everything to the SendMailConfirmType, which
 * reports progress back through onSend with this window as listener.
 */
package jp.co.alnevik.websukui.swt;

import jp.co.alnevik.common.db.DBCacheManager;
import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.common.swt.ChkConvSwt;
import jp.co.alnevik.common.swt.MsgSwt;
import jp.co.alnevik.websukui.Msg;
import jp.co.alnevik.websukui.model.Customer;
import jp.co.alnevik.websukui.model.MailConfig;
import jp.co.alnevik.websukui.model.SendMailHistory;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

public class SendMailConfirmSwt extends PBSwt implements SendMailStatusListener {

	/**
	 * The TEST type adds a To field prefilled with the account's own address; other types have no
	 * To field.
	 */
	private SendMailConfirmType type;
	private Text toText;
	private MailConfig account;
	private Customer[] customers;
	private Text fromText;
	private Text ccText;
	private Text bccText;
	private Text subjectText;
	private Text bodyText;
	private Button sendButton;
	private Text logText;
	private Combo sendHistCombo;

	public SendMailConfirmSwt(SendMailConfirmType type, final MailConfig account, final Customer[] customers) {
		createSShell("Send mail confirm", 600, 620, true);
		this.type = type;
		this.account = account;
		this.customers = customers;
		initialize();
	}

	private void initialize() {
		createComposit();
		createItems();
		updateButtons();
	}

	protected void createComposit() {
		setGridLayout(1);
	}

	protected void createItems() {
		this.sendHistCombo = addLabelComboByModelOrgRow(Msg.getSendedHistory(), "sendHistCombo", SendMailHistory.class, "subject", "sendHistChange");
		if (this.type == SendMailConfirmType.TEST) {
			toText = addLabelTextOrgRow(Msg.getTo(), "toText");
			toText.setText(this.account.getMailEmail());
		}
		ccText = addLabelTextOrgRow(Msg.getCc(), "ccText");
		bccText = addLabelTextOrgRow(Msg.getBcc(), "bccText");
		subjectText = addLabelTextOrgRow(Msg.getSubject(), "subjectText");
		addLabel_left(Msg.getBody());
		bodyText = addTextBoxMulti("bodyText", 1, 300);

		sendButton = addSimpleButton_Left(Msg.getSend(), "send");
		logText = addTextBoxMultiReadOnly("logText", 1, 100);
	}

	private void updateButtons() {
	}

	public void cmdSendHistChange() {
		SendMailHistory his = (SendMailHistory)ChkConvSwt.getSelectObject(sendHistCombo);
		ccText.setText(his.getCc());
		bccText.setText(his.getBcc());
		subjectText.setText(his.getSubject());
		bodyText.setText(his.getBody());
	}

	public void cmdSend() {
		// The button is disabled while sending and enabled again afterwards, whether or not the
		// send threw.
		sendButton.setEnabled(false);
		logText.setText("");

		// send history
		SendMailHistory his = new SendMailHistory();
		his.setSubject(subjectText.getText());
		his.setBody(bodyText.getText());
		his.setCc(ccText.getText());
		his.setBcc(bccText.getText());

		// History is stored before sending, so it is kept even when the send fails; the cache is
		// cleared after the insert.
		DBManager.insert(his);
		DBCacheManager.clear();

		// Without a To field, as in non-TEST types, the account's own address is passed as the
		// recipient.
		String to = (toText == null) ? this.account.getMailEmail() : toText.getText();
		try {
			this.type.send(this.account, this.customers, to, ccText.getText(), bccText.getText(), subjectText.getText(), bodyText.getText(), this);
			MsgSwt.info(Msg.getSendedAll());
		} catch (Exception e) {
			// Errors are logged into the window and not rethrown; the "sent all" message is
			// shown only when every send went through.
			onSendExption(e);
		}

		sendButton.setEnabled(true);

	}
	private void onSendExption(Exception e) {
		e.printStackTrace();
		// The error text is appended after any progress lines already in the log.
		this.logText.append("Error: " + e.getMessage());
	}
	public void onSend(int sended_num, int all_num) {
		// Appends one line per progress report, e.g. "sended 3 / 10", ending with CRLF.
		this.logText.append("sended " + sended_num + " / " + all_num + "\r\n");
	}
}
