/*
 * Sends the composed mail either once to a test address or once per selected customer. A shared
 * helper builds an ISO-2022-JP plain-text MimeMessage from the account settings and hands it to
 * SMTP. Each constant overrides send: TEST ignores customers and listener, while OFFICIAL reports
 * progress to the listener after every message. Failures from the mail API propagate to the
 * caller.
 */
package jp.co.alnevik.websukui.swt;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import jp.co.alnevik.websukui.model.Customer;
import jp.co.alnevik.websukui.model.MailConfig;

/**
 * 送信メールシミュレートと正規送信の種類です。<br/>
 */
public enum SendMailConfirmType {
	/**
	 * Sends a single message to test_to, with the same cc, bcc, subject and body a real send would
	 * use.
	 */
	TEST {
		@Override
		public void send(MailConfig account, Customer[] customers,
				String test_to, String cc, String bcc, String subject,
				String body, SendMailStatusListener listener)
				throws UnsupportedEncodingException, MessagingException {
			transport(account, test_to, cc, bcc, subject, body);
		}
	},
	OFFICIAL {
		@Override
		public void send(MailConfig account, Customer[] customers,
				String test_to, String cc, String bcc, String subject,
				String body, SendMailStatusListener listener)
				throws UnsupportedEncodingException, MessagingException {
			// Each customer gets a separate message carrying the same cc and bcc. Progress is
			// reported after each successful send, so with 3 customers the listener sees (1,3),
			// (2,3), (3,3). An exception stops the loop, so later customers are neither sent nor
			// reported.
			int all_num = customers.length;
			for (int i = 0; i < customers.length; i++) {
				transport(account, customers[i].getEmail(), cc, bcc, subject, body);
				listener.onSend(i+1, all_num);
			}
		}
	};

	public abstract void send(MailConfig account, Customer[] customers,
			String test_to, String cc, String bcc, String subject, String body, SendMailStatusListener listener)
			throws UnsupportedEncodingException, MessagingException;

	private static void transport(MailConfig account, String to, String cc, String bcc,
			String subject, String body) throws MessagingException,
			UnsupportedEncodingException {
		Properties props = System.getProperties();
		props.put("mail.smtp.host", account.getMailSmtp());
		props.put("mail.host", account.getMailSmtp());
		props.put("mail.smtp.auth", String.valueOf(account.isMailUseSmtpAuth()));
		// ポート未設定(0)はSMTPの標準ポート
		props.put("mail.smtp.port", String.valueOf(account.getMailSmtpPortLH() > 0 ? account.getMailSmtpPortLH() : 25));

		// メール送信の準備をする
		Session session = Session.getDefaultInstance(props, null);
		MimeMessage mimeMessage = new MimeMessage(session);
		mimeMessage.setFrom(new InternetAddress(account.getMailEmail(),
				account.getMailName(), "iso-2022-jp"));
		// The String overload of setRecipients parses a comma-separated address list, so to, cc
		// and bcc may each hold several addresses; an empty cc or bcc is skipped.
		mimeMessage.setRecipients(Message.RecipientType.TO, to);
		if (cc != null && cc.length() > 0) {
			mimeMessage.setRecipients(Message.RecipientType.CC, cc);
		}
		if (bcc != null && bcc.length() > 0) {
			mimeMessage.setRecipients(Message.RecipientType.BCC, bcc);
		}
		mimeMessage.setSubject(subject, "ISO-2022-JP");
		mimeMessage.setText(body + "\n", "ISO-2022-JP");
		// Set after setText, which writes its own Content-Type, so these explicit values replace
		// it.
		mimeMessage.setHeader("Content-Type",
				"text/plain; charset=\"iso-2022-jp\"");
		mimeMessage.setHeader("Content-Transfer-Encoding", "7bit");
		mimeMessage.setSentDate(new Date());

		if (account.isMailUseSmtpAuth()) {
			// 認証付きSMTP送信
			Transport tp = session.getTransport("smtp");
			try {
				tp.connect(account.getMailSmtp(),
						account.getMailAccount(),
						account.getMailPasswordLH());
				// TO, CC, BCC すべての宛先
				Address[] tos = mimeMessage.getAllRecipients();
				// 送信
				tp.sendMessage(mimeMessage, tos);
			} finally {
				// 送信の成否にかかわらず接続を閉じる
				tp.close();
			}
		} else {
			Transport.send(mimeMessage);
		}
	}

}
