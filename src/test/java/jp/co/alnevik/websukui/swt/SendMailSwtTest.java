/*
 * Tests the mail sending window against an in-process GreenMail SMTP server on a free port: a test
 * send to the account's own address, a real send with SMTP authentication to the selected
 * customers of one group, a failed send to a port nobody listens on, and the warning when no
 * account exists. Before each test the tables are emptied, and group A gets one customer and group
 * B two. Work inside the modal confirm window is queued with later before the call that opens it;
 * send fills the window, presses Send, answers the message box and reads the log.
 */
package jp.co.alnevik.websukui.swt;

import static jp.co.alnevik.websukui.swt.SwtTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.websukui.Msg;
import jp.co.alnevik.websukui.model.Customer;
import jp.co.alnevik.websukui.model.CustomerGrp;
import jp.co.alnevik.websukui.model.MailConfig;
import jp.co.alnevik.websukui.model.SendMailHistory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

class SendMailSwtTest {

	private static final String CONFIRM = "Send mail confirm";

	private GreenMail smtp;
	private Shell parent;
	private int grpB;

	@BeforeEach
	void start() {
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		// The account helper sets the same address, user and password, so SMTP authentication
		// succeeds.
		smtp.setUser("taro@localhost", "taro", "secret");
		smtp.start();
		DBManager.removeByAll(Customer.class);
		DBManager.removeByAll(CustomerGrp.class);
		DBManager.removeByAll(MailConfig.class);
		DBManager.removeByAll(SendMailHistory.class);
		customer(group("A"), "a@example.com");
		grpB = group("B");
		customer(grpB, "b1@example.com");
		customer(grpB, "b2@example.com");
		parent = new Shell();
		// Message boxes need an active parent shell.
		activate(parent);
	}

	@AfterEach
	void stop() {
		smtp.stop();
		parent.dispose();
	}

	private static void customer(int grp_id, String email) {
		Customer c = new Customer();
		c.setCustomerGrpId(grp_id);
		c.setName(email.substring(0, 2));
		c.setEmail(email);
		DBManager.insert(c);
	}

	private static void account(int port, boolean auth) {
		MailConfig mc = new MailConfig();
		mc.setMailName("営業");
		mc.setMailEmail("taro@localhost");
		mc.setMailAccount("taro");
		mc.setMailPasswordLH("secret");
		mc.setMailSmtp("localhost");
		mc.setMailSmtpPortLH(port);
		mc.setMailUseSmtpAuth(auth);
		DBManager.insert(mc);
	}

	/** このポートの開いたままのTCP接続の数 (/proc/net/tcp, tcp6 の状態 01 ESTABLISHED) */
	private static long established(int port) throws IOException {
		// /proc/net/tcp writes ports as four uppercase hex digits, so port 3025 becomes :0BD1.
		String p = String.format(":%04X", port);
		long n = 0;
		for (String f : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
			for (String l : Files.readAllLines(Paths.get(f))) {
				String[] c = l.trim().split("\\s+");
				// Fields 1 and 2 are the local and remote addresses and field 3 is the state; the
				// header line never matches.
				if ((c[1].endsWith(p) || c[2].endsWith(p)) && c[3].equals("01")) {
					n++;
				}
			}
		}
		return n;
	}

	/** 送信画面を開いて候補を全部選択する */
	private SendMailSwt wizard() {
		SendMailSwt swt = new SendMailSwt();
		swt.sShell.open();
		Table table = field(swt, "table");
		// Selecting all three candidates and moving them down leaves every customer chosen.
		table.selectAll();
		swt.cmdToDown();
		return swt;
	}

	/** 確認画面で件名などを入れて送信し、メッセージボックスが出たかを返す */
	private static boolean send(String cc, String subject, String body, String[] log) {
		Shell confirm = shell(CONFIRM);
		((Text) input(confirm, Msg.getCc())).setText(cc);
		((Text) input(confirm, Msg.getSubject())).setText(subject);
		((Text) input(confirm, Msg.getBody())).setText(body);
		// Enter dismisses the message box shown after sending; false means none appeared.
		boolean shown = answer(() -> select(button(confirm, Msg.getSend())), "", SWT.CR);
		List<Text> texts = all(confirm, Text.class);
		// The log is the last Text in the confirm window.
		log[0] = texts.get(texts.size() - 1).getText();
		confirm.close();
		return shown;
	}

	@Test
	void theTestSendGoesToTheAccountsAddressWithoutSmtpAuthAndHistoryRefillsTheForm() throws Exception {
		account(smtp.getSmtp().getPort(), false);
		SendMailSwt swt = wizard();
		String[] log = new String[1];
		boolean[] shown = new boolean[1];
		later(() -> {
			assertEquals("taro@localhost", ((Text) input(shell(CONFIRM), Msg.getTo())).getText());
			shown[0] = send("cc@localhost", "ご案内", "本文です", log);
		});
		swt.cmdSendTest();

		assertTrue(shown[0], log[0]);
		MimeMessage[] mails = smtp.getReceivedMessages();
		// Two messages: GreenMail keeps one copy per recipient, one for the To address and one for
		// the CC address.
		assertEquals(2, mails.length);
		assertEquals("ご案内", mails[0].getSubject());
		InternetAddress from = (InternetAddress) mails[0].getFrom()[0];
		assertEquals("営業 taro@localhost", from.getPersonal() + " " + from.getAddress());
		assertEquals("cc@localhost", mails[0].getRecipients(Message.RecipientType.CC)[0].toString());
		assertEquals("taro@localhost", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());

		later(() -> {
			Shell confirm = shell(CONFIRM);
			Combo hist = find(confirm, Combo.class);
			assertArrayEquals(new String[] { "ご案内" }, hist.getItems());
			hist.select(0);
			// combo.select alone fires no event, so the Selection listener that refills the fields
			// is run by hand.
			select(hist);
			assertEquals("cc@localhost", ((Text) input(confirm, Msg.getCc())).getText());
			assertEquals("本文です", ((Text) input(confirm, Msg.getBody())).getText());
			confirm.close();
		});
		swt.cmdSendTest();
		swt.sShell.dispose();
	}

	@Test
	void theRealSendWithSmtpAuthSendsOneMailToEachSelectedCustomerOfTheGroup() throws Exception {
		account(smtp.getSmtp().getPort(), true);
		SendMailSwt swt = new SendMailSwt();
		swt.sShell.open();
		Table table = field(swt, "table");
		Table selected = field(swt, "selectTable");
		Button send = field(swt, "sendButton");
		assertEquals(3, table.getItemCount());
		// Nothing is selected yet, so Send is disabled.
		assertFalse(send.getEnabled());

		Combo grp = field(swt, "customerGropCombo");
		grp.select(1);
		// Index 1 is group B, which leaves its two customers in the candidate table.
		select(grp);
		assertEquals(2, table.getItemCount());
		table.selectAll();
		select(button(swt.sShell, Msg.getSelect()));
		assertEquals(0, table.getItemCount());
		assertTrue(send.getEnabled());
		selected.select(0);
		select(button(swt.sShell, Msg.getClearSelect()));
		// Clear select moves the one chosen row back; cmdToDown below moves it down again, so both
		// B customers are sent to.
		assertEquals(1, table.getItemCount());
		table.selectAll();
		swt.cmdToDown();

		String[] log = new String[1];
		boolean[] shown = new boolean[1];
		later(() -> shown[0] = send("", "お知らせ", "本文", log));
		select(send);

		assertTrue(shown[0], log[0]);
		// One log line per mail, counted against the total.
		assertEquals("sended 1 / 2\r\nsended 2 / 2\r\n", log[0]);
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(2, mails.length);
		assertEquals(Set.of("b1@example.com", "b2@example.com"),
				Set.of(mails[0].getAllRecipients()[0].toString(), mails[1].getAllRecipients()[0].toString()));
		// One history row per send, not per mail.
		assertEquals(1, DBManager.countByAll(SendMailHistory.class));
		// 認証付きの送信は1通ごとに接続を閉じる
		for (int i = 0; i < 30 && established(smtp.getSmtp().getPort()) > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, established(smtp.getSmtp().getPort()));
		swt.sShell.dispose();
	}

	@Test
	void aFailedSendShowsTheErrorAndNotAllSent() throws Exception {
		int closed;
		try (ServerSocket free = new ServerSocket(0)) {
			// The socket is closed before use, so nothing listens on this port and the send fails.
			closed = free.getLocalPort();
		}
		account(closed, false);
		SendMailSwt swt = wizard();
		String[] log = new String[1];
		// Starts true, so the assert proves that send wrote false.
		boolean[] shown = { true };
		later(() -> shown[0] = send("", "s", "b", log));
		swt.cmdSend();

		assertFalse(shown[0]);
		assertTrue(log[0].startsWith("Error: "), log[0]);
		swt.sShell.dispose();
	}

	@Test
	void withNoAccountItWarnsAndTheMenuStaysUsable() {
		MainMenuSwt menu = new MainMenuSwt();
		activate(menu.sShell);

		// The warning box is answered with Enter; the menu must not be disposed and must still
		// open another window.
		assertTrue(answer(() -> select(button(menu.sShell, "メール配信")), "", SWT.CR));
		assertFalse(menu.sShell.isDisposed());
		later(() -> shell("アドレスグループ管理").close());
		select(button(menu.sShell, "アドレスグループ管理"));
		menu.sShell.dispose();
	}
}
