package jp.co.alnevik.websukui.logic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web巡回管理クラス
 * 
 */
public class WebRoundMgr {

	private WebRoundMatchListener matchListener;

	private String startUrl;

	private String ptn;

	private boolean regmatch;

	/**
	 * @param start_url
	 * @param ptn
	 * @param match_listener
	 * @param regmatch
	 */
	public WebRoundMgr(String start_url, String ptn,
			WebRoundMatchListener match_listener, boolean regmatch) {
			this.startUrl = start_url;
			this.ptn = ptn;
			this.matchListener = match_listener;
			this.regmatch = regmatch;
	}

	/**
	 * The depth argument counts page levels: 1 reads only the start URL, 2 also reads the pages it
	 * links to, and so on. onFinish runs after all the recursion has returned.
	 */
	public void start(int depth) {
		Set rounded_url = new HashSet();
		parse(startUrl, ptn, depth, rounded_url);
		matchListener.onFinish();
	}

	/**
	 * @param root_url ルートURL
	 *            
	 */
	private String[] parse(String root_url, String ptn, int depth,
			Set rounded_url) {
		// Each URL is read at most once per start() call, which also stops link cycles.
		if(rounded_url.contains(root_url))
			return new String[0];
		
		rounded_url.add(root_url);
		matchListener.onParseStartUrl(root_url, depth);

		Set urllist = new HashSet();
		List result_list = new ArrayList();

		// Any IOException for this page is swallowed. No onMatch is sent for the page and its
		// links are not followed, but the crawl goes on with the pages next to it.
		try {
			URL url = new URL(root_url);
			// 行はバイトのまま(ISO-8859-1)読み、文字コードが分かってから一度だけ変換する
			BufferedReader in = new BufferedReader(new InputStreamReader(url
					.openStream(), "ISO-8859-1"));

			Pattern p = regmatch ? Pattern.compile(ptn) : null;

			String line;
			String charset = null;
			while ((line = in.readLine()) != null) {
				// Absolute http(s) links are kept as found, while href links are resolved against
				// this page's URL.
				findUrl(URLP, line, urllist, "");
				findUrl(URLP_SUB, line, urllist, root_url);
				
				if(charset == null){
					int top = -1;					
					// The charset value begins 8 characters after the match (the length of
					// CHARSET=) and ends at the next quote. Single quotes are turned into double
					// quotes first. A quoted value (<meta charset="UTF-8">) begins after its quote.
					if ((top = line.toUpperCase().indexOf("CHARSET=")) != -1) {
						top += 8;
						try {
							String lines = line.replace('\'','\"');
							if (lines.startsWith("\"", top)) top++;
							charset = lines.substring(top, lines.indexOf("\"", top));
						} catch (StringIndexOutOfBoundsException e) {
							// When this line has no closing quote, the rest of it is skipped and
							// the charset stays unknown.
							continue;
						}
					}
				}
				// Until the page names its charset, the platform's default is used.
				line = new String(line.getBytes("ISO-8859-1"),
						(charset == null) ? Charset.defaultCharset().name() : charset);

				// Plain mode records the pattern text itself once for each line that contains it.
				// Regex mode records each capturing group of the line's first match, or the whole
				// match when the pattern has no group.
				if (p == null) {
					if (line.indexOf(ptn) != -1) {
						result_list.add(ptn);
					}
				} else {
					Matcher m = p.matcher(line);
					if (m.find()) {
						for (int i = (m.groupCount() == 0) ? 0 : 1; i <= m.groupCount(); i++) {
							result_list.add(m.group(i));
						}
					}
				}
			}
			in.close();
			
			// Reported even when nothing matched, with an empty array.
			matchListener.onMatch(root_url, (String[]) result_list
					.toArray(new String[0]));

			if (depth > 1) {
				Iterator it = urllist.iterator();
				while (it.hasNext()) {
					String next_url = (String) it.next();

					parse(next_url, ptn, depth - 1, rounded_url);
				}
			}

		} catch (IOException e) {
		}

		return (String[]) urllist.toArray(new String[0]);
	}

	private void findUrl(Pattern urlp, String line, Set urllist,
			String root_url) {
		Matcher urlm = urlp.matcher(line);
		while (urlm.find()) {
			for (int i = urlm.groupCount(); i <= urlm.groupCount(); i++) {
				String addurl = urlm.group(i);
				addurl = addurl.replaceAll("(?i)href=", "")
						.replaceAll("\"", "");

				if (!addurl.startsWith("http")) {
					if (addurl.startsWith("/")) {
						int j = 0;
						int sl = 0;

						// 3番目の'/'（ホスト部の終わり）を探す
						for (; j < 3 && sl != -1; j++) {
							sl = root_url.indexOf('/', sl + 1);
						}
						addurl = (sl == -1) 
							? root_url + addurl
							: root_url.substring(0, sl) + addurl;
					}
					else {
						// ホストの後にパスがないURL(http://host)はそのまま
						addurl = ((root_url.lastIndexOf('/') > root_url.indexOf("//") + 1)
							? root_url.substring(0,root_url.lastIndexOf('/')) : root_url) + "/" + addurl;
					}
				}

				if (!(urllist.contains(addurl)))
					urllist.add(addurl);

			}
		}
	}

	/**
	 * Only links ending in .htm or .html are collected.
	 */
	private static final Pattern URLP = Pattern
			.compile("(https?://[-_.!~*'a-zA-Z0-9;/\\?:\\@&=+\\$,%#]+html?)");

	private static final Pattern URLP_SUB = Pattern
			.compile("(href|HREF)=\"([-_.!~*'a-zA-Z0-9;/\\?:\\@&=+\\$,%#]+html?)\"");

}
