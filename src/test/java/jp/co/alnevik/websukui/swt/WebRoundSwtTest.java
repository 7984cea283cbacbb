/*
 * Tests the crawl window against a local HTTP server that serves the fixed pages in PAGES. The
 * server is started once and shared by every test. Each test clears the stored Config, opens a
 * fresh window and sets its private widgets by field name. It then calls cmdStart and checks the
 * result table (column 0 row number, 1 page URL, 2 found value) and the log text as soon as the
 * call returns. URL opening is checked by polling explorer.log.
 */
package jp.co.alnevik.websukui.swt;

import static jp.co.alnevik.websukui.swt.SwtTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.websukui.Msg;
import jp.co.alnevik.websukui.model.Config;
import jp.co.alnevik.websukui.model.Customer;
import jp.co.alnevik.websukui.model.CustomerGrp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class WebRoundSwtTest {

	private static HttpServer server;
	private static String base;
	private static final Map<String, String> PAGES = new HashMap<String, String>();

	private WebRoundSwt swt;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the system pick a free port. base is built from the port actually bound, so
		// the pages below and the assertions can name absolute URLs.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		PAGES.put("/index.html", "<html><head><meta charset=\"UTF-8\"></head><body>\n<p>mail: taro@example.com</p>\n"
				+ "<a href=\"sub/page2.html\">relative</a>\n<a href=\"/top3.html\">host</a>\n</body></html>\n");
		// deep4 appears here only as bare text, not as an href, yet the first test expects its
		// address at depth 3, so URLs written as text must be followed too.
		PAGES.put("/sub/page2.html", "<p>hanako@example.jp</p>\n<a href=\"/index.html\">back</a>\n"
				+ "<p>" + base + "/deep4.html</p>\n");
		PAGES.put("/top3.html", "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n"
				+ "<p>taro@example.com</p>\n<p>jiro@example.org</p>\n");
		PAGES.put("/deep4.html", "<p>deep@example.net</p>\n");
		PAGES.put("/", "<a href=\"Links.html\">links</a>\n");
		PAGES.put("/Links.html", "<a href=\"one.html\">1</a> <a href=\"/Two.html\">2</a>\n");
		PAGES.put("/one.html", "<p>one@example.com</p>\n");
		PAGES.put("/Two.html", "<p>two@example.com</p>\n");
		PAGES.put("/sjis.html", "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=Shift_JIS\">\n"
				+ "<p>山田 yamada@example.jp</p>\n");
		server.createContext("/", ex -> {
			String page = PAGES.get(ex.getRequestURI().getPath());
			// Only a path containing "sjis" is encoded in Shift_JIS, matching the charset its meta
			// tag names; every other page goes out as UTF-8.
			byte[] body = (page == null ? "" : page).getBytes(ex.getRequestURI().getPath().contains("sjis")
					? Charset.forName("Shift_JIS") : StandardCharsets.UTF_8);
			// An unknown path gets 404 with an empty body; a length of -1 tells HttpServer there
			// is no body, where 0 would mean chunked.
			ex.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@BeforeEach
	void open() {
		// Without this, the URL history saved by an earlier test would change the combo items that
		// urlsStartedAre... expects.
		DBManager.removeByAll(Config.class);
		swt = new WebRoundSwt();
		activate(swt.sShell);
	}

	@AfterEach
	void close() {
		swt.sShell.dispose();
	}

	private Table table() {
		return field(swt, "logTable");
	}

	private List<String> values() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < table().getItemCount(); i++) {
			// Column 2 holds the matched value, or group 1 of the pattern when it has one.
			list.add(table().getItem(i).getText(2));
		}
		return list;
	}

	/**
	 * depth is selected by index, so depth 1 is the combo's first item. The crawl is expected to
	 * be finished when cmdStart returns.
	 */
	private void crawl(String url, int depth, boolean regex, String ptn) {
		((Combo) field(swt, "urlCombo")).setText(url);
		((Combo) field(swt, "depthCombo")).select(depth - 1);
		((Button) field(swt, "regCheckBox")).setSelection(regex);
		((Combo) field(swt, "targetPtnCombo")).setText(ptn);
		swt.cmdStart();
	}

	@Test
	void startCrawlsToTheDepthAndListsEachMatchWithItsUrl() {
		crawl(base + "/index.html", 3, true, "E-mail ([a-zA-Z0-9-_\\.]+@[a-zA-Z0-9-_\\.]+)");

		List<String> vals = values();
		assertTrue(vals.containsAll(List.of("taro@example.com", "hanako@example.jp", "jiro@example.org",
				"deep@example.net")), vals.toString());
		// hanako is found on page2, reached through the relative link sub/page2.html, so its row
		// carries that page's URL.
		assertEquals(base + "/sub/page2.html", table().getItem(vals.indexOf("hanako@example.jp")).getText(1));
		assertEquals("1", table().getItem(0).getText(0));
		String log = ((Text) field(swt, "logText")).getText();
		// 各ページは一度だけ読む (page2 から index へ戻るリンクは読まない)
		assertEquals(1, log.split("url=" + base + "/index.html", -1).length - 1, log);
		// top3 is linked host-relative ("/top3.html") from the depth-1 index, so it is logged at
		// depth 2.
		assertTrue(log.contains("depth=2 url=" + base + "/top3.html"), log);
		assertTrue(log.endsWith("end.\r\n"), log);
	}

	@Test
	void everyLinkOfALineIsFollowedAsWrittenFromAUrlWithoutAPathAndAPatternWithoutAGroupListsItsMatch() {
		// "/" links Links.html, which lists one.html and /Two.html on one line. Depth 3 reaches
		// both, and the values are sorted because their order is not fixed.
		crawl(base, 3, true, "E-mail [a-z]+@example\\.com");

		assertEquals(List.of("one@example.com", "two@example.com"), values().stream().sorted().toList());
		assertTrue(((Text) field(swt, "logText")).getText().contains("url=" + base + "/Links.html"));
	}

	@Test
	void aPageIsReadInTheCharsetItNames() {
		// Regex is off, so "山田" is searched as it is. It can only match if the page is decoded as
		// the Shift_JIS its meta tag names.
		crawl(base + "/sjis.html", 1, false, "山田");

		assertEquals(List.of("山田"), values());
	}

	@Test
	void aTimesThatIsNotANumberOrABadPatternWarnsAndCrawlsNothing() {
		((Combo) field(swt, "timesCombo")).setText("x");
		// The times value "x" is not a number, so a warning is answered with Enter and no row is
		// listed.
		assertTrue(answer(() -> crawl(base + "/index.html", 1, true, "E-mail ("), "", SWT.CR));
		assertEquals(0, table().getItemCount());

		((Combo) field(swt, "timesCombo")).setText("1");
		// With times now valid, the unclosed group in "E-mail (" is the only fault, and again
		// nothing is listed.
		assertTrue(answer(() -> crawl(base + "/index.html", 1, true, "E-mail ("), "", SWT.CR));
		assertEquals(0, table().getItemCount());
		// A pattern that compiles must not produce a dialog to answer.
		assertFalse(answer(() -> crawl(base + "/index.html", 1, true, "E-mail (x)"), "", SWT.CR));
	}

	@Test
	void depthOneReadsOnlyTheStartPageAndPlainTextIsSearchedAsItIs() {
		// At depth 1 top3, linked from index, is never read. As plain text, "example.com" is
		// itself the value listed, once for the single match on index.
		crawl(base + "/index.html", 1, false, "example.com");

		assertEquals(List.of("example.com"), values());
		assertFalse(((Text) field(swt, "logText")).getText().contains("top3"));
	}

	@Test
	void duplicateValuesAreSkippedWhenChecked() {
		((Button) field(swt, "duplicateDataDustCheck")).setSelection(true);
		crawl(base + "/index.html", 2, true, "E-mail ([a-zA-Z0-9-_\\.]+@[a-zA-Z0-9-_\\.]+)");

		List<String> vals = values();
		// Equal first and last index means taro is listed at most once. The jiro check below
		// proves top3 was still read.
		assertEquals(vals.indexOf("taro@example.com"), vals.lastIndexOf("taro@example.com"), vals.toString());
		assertTrue(vals.contains("jiro@example.org"), vals.toString());
	}

	@Test
	void urlsStartedAreOfferedNewestFirstWhenTheWindowOpensAgain() {
		// With Config cleared, the history holds only the default entry.
		assertArrayEquals(new String[] { "http://localhost/" }, ((Combo) field(swt, "urlCombo")).getItems());
		crawl(base + "/top3.html", 1, false, "x");
		crawl(base + "/deep4.html", 1, false, "x");
		swt.sShell.dispose();

		// A new window reloads the history, newest first, and shows the newest URL as the text.
		swt = new WebRoundSwt();
		assertArrayEquals(new String[] { base + "/deep4.html", base + "/top3.html", "http://localhost/" },
				((Combo) field(swt, "urlCombo")).getItems());
		assertEquals(base + "/deep4.html", ((Combo) field(swt, "urlCombo")).getText());
	}

	@Test
	void clearEmptiesTheResultsAndTheLogAndNumbersAgain() {
		crawl(base + "/index.html", 1, false, "example.com");
		// Clearing also resets the row numbering, so the next crawl starts again at 1.
		menu(swt.sShell, Msg.getMenuClear());
		assertEquals(0, table().getItemCount());
		assertEquals("", ((Text) field(swt, "logText")).getText());

		crawl(base + "/index.html", 1, false, "example.com");
		assertEquals("1", table().getItem(0).getText(0));
	}

	@Test
	void importStoresEachListedRowAsACustomerOfTheChosenGroup() {
		DBManager.removeByAll(Customer.class);
		DBManager.removeByAll(CustomerGrp.class);
		group("crawled");
		// top3 holds two addresses, which become the two expected customers in the order they were
		// found.
		crawl(base + "/top3.html", 1, true, "E-mail ([a-z]+@[a-z.]+)");

		// The OK in the group dialog is queued before the menu call that opens it, since that call
		// does not return while the dialog is open.
		later(() -> select(button(shell("Select CustomerGrp"), "OK(&O)")));
		assertTrue(answer(() -> menu(swt.sShell, Msg.getMenuImportEmail()), "", SWT.CR));

		String[][] rows = DBManager.findByAllToStrArray(Customer.class,
				new String[] { "customerGrpId", "email", "url" });
		assertArrayEquals(new String[][] { { "crawled", "taro@example.com", base + "/top3.html" },
				{ "crawled", "jiro@example.org", base + "/top3.html" } }, rows);
	}

	@Test
	void exportSavesTheResultsThroughTheTemplateAndOpensThePage() throws Exception {
		// "<a href" is searched as plain text, so the export must escape it as &lt;a href.
		crawl(base + "/index.html", 1, false, "<a href");
		Path out = Paths.get("export/result-out.html").toAbsolutePath();
		Files.createDirectories(out.getParent());
		// Deleting first makes the existence and content checks prove that this run wrote the
		// file.
		Files.deleteIfExists(out);

		// 保存ダイアログの名前欄は「Untitled.html」の「Untitled」が選択されている
		assertTrue(answer(() -> menu(swt.sShell, Msg.getMenuOutputHtml()),
				out.toString().replace(".html", ""), SWT.CR));

		// The page is read back in Shift_JIS, the charset the template declares; pbdoc.css must be
		// copied beside it.
		String page = new String(Files.readAllBytes(out), "Shift_JIS");
		assertTrue(page.contains("charset=Shift_JIS"), page);
		assertTrue(page.contains("<th>" + Msg.getColumnTargetValue() + "</th>"), page);
		assertTrue(page.contains("<td>&lt;a href</td>"), page);
		assertTrue(Files.exists(out.resolveSibling("pbdoc.css")));
		assertTrue(explorerWasRunOn(out.toString()));
	}

	@Test
	void aClickOnAResultRowOpensItsUrl() throws Exception {
		crawl(base + "/deep4.html", 1, false, "deep");
		table().setSelection(0);
		// A mouse-down with row 0 selected opens that row's URL.
		table().notifyListeners(SWT.MouseDown, new Event());

		assertTrue(explorerWasRunOn(base + "/deep4.html"));
	}

	/**
	 * Polls explorer.log for the line "explorer <arg>" up to 50 times, 100 ms apart, about 5 s in
	 * all, because the page is opened outside the test thread. Gives false if the line never
	 * appears.
	 */
	private static boolean explorerWasRunOn(String arg) throws Exception {
		Path log = Paths.get("explorer.log");
		for (int i = 0; i < 50; i++) {
			if (Files.exists(log) && Files.readAllLines(log).contains("explorer " + arg)) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
