/*
 * Tests DBManager and DBCacheManager against the database: sequence keys that are never reused,
 * raw where and order-by text, counting and removal, string tables showing a group name or a
 * Yes/No label, the cache, and raw or joined reads. Each test starts from empty tables and an
 * empty cache, and the helpers return the model with the key that insert filled in.
 */
package jp.co.alnevik.common.db;

import static org.junit.jupiter.api.Assertions.*;

import jp.co.alnevik.websukui.model.Customer;
import jp.co.alnevik.websukui.model.CustomerGrp;
import jp.co.alnevik.websukui.model.MailConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DBManagerTest {

	@BeforeEach
	void empty() {
		DBManager.removeByAll(Customer.class);
		DBManager.removeByAll(CustomerGrp.class);
		DBManager.removeByAll(MailConfig.class);
		// Without this a cached row from an earlier test could be read back, since the cache keeps
		// rows until cleared.
		DBCacheManager.clear();
	}

	private static CustomerGrp group(String name, int order) {
		CustomerGrp grp = new CustomerGrp();
		grp.setGroupName(name);
		grp.setDisplayOrder(order);
		DBManager.insert(grp);
		return grp;
	}

	private static Customer customer(int grp_id, String email) {
		Customer c = new Customer();
		c.setCustomerGrpId(grp_id);
		c.setEmail(email);
		DBManager.insert(c);
		return c;
	}

	private static String names(Object[] grps) {
		StringBuffer buf = new StringBuffer();
		for (Object g : grps) {
			buf.append(((CustomerGrp) g).getGroupName());
		}
		return buf.toString();
	}

	@Test
	void keysComeFromTheSequenceAndAPastedCopyGetsANewOne() {
		int a = group("A", 1).getCustomerGrpId();
		int b = group("B", 2).getCustomerGrpId();
		assertEquals(a + 1, b);

		// 貼り付けは読み込んだ行をそのまま挿入する
		CustomerGrp copy = (CustomerGrp) DBManager.findByPrimaryKey(CustomerGrp.class, a);
		// insert assigns a fresh key even though copy already holds key a, so a row copied from
		// the table is added, not overwritten.
		DBManager.insert(copy);
		assertEquals(b + 1, copy.getCustomerGrpId());
		assertEquals("AAB", names(DBManager.findBy(CustomerGrp.class, "", "groupName, customerGrpId")));

		// 削除したキーは使い回さない
		DBManager.removeByAll(CustomerGrp.class);
		// Keys a and b, then the copy's b+1; the sequence outlives the deleted rows, so C gets
		// b+2.
		assertEquals(b + 2, group("C", 3).getCustomerGrpId());
	}

	@Test
	void whereAndOrderByTextAreUsedAsGivenAndAnEmptyWhereMeansEveryRow() {
		int a = group("A", 2).getCustomerGrpId();
		group("B", 1);
		group("O'Neil", 3);

		// An empty where returns all three rows; the order-by text, spaces included, sorts by
		// display order 1, 2, 3, giving B, A, O'Neil.
		assertEquals("BAO'Neil", names(DBManager.findBy(CustomerGrp.class, "", " displayOrder ")));
		assertEquals("AO'Neil", names(DBManager.findBy(CustomerGrp.class, "displayOrder <> 1", "displayOrder")));
		assertEquals("AO'Neil", names(DBManager.findBy(CustomerGrp.class, "displayOrder >= 2")));
		// The where text goes into the SQL as written, so the quote in the literal must be doubled
		// by the caller.
		assertEquals("O'Neil", ((CustomerGrp) DBManager.find1By(CustomerGrp.class, "groupName = 'O''Neil'")).getGroupName());
		assertNull(DBManager.find1By(CustomerGrp.class, "groupName = 'Z'"));
		// The key may be passed as a string; a key with no row gives null rather than an
		// exception.
		assertEquals("A", ((CustomerGrp) DBManager.findByPrimaryKey(CustomerGrp.class, "" + a)).getGroupName());
		assertNull(DBManager.findByPrimaryKey(CustomerGrp.class, a + 100));
		assertThrows(RuntimeException.class, () -> DBManager.findBy(CustomerGrp.class, "noSuchColumn = 1"));
	}

	@Test
	void aDateRangeKeepsDaysFromTheFirstUpToTheLast() {
		// Bounds are written without leading zeros, matching ChkConv.toStringNoZero, and both ends
		// are inclusive.
		String where = DBUtil.sqlDateBetween("sentDate", java.sql.Date.valueOf("2020-01-05"), java.sql.Date.valueOf("2020-01-31"));
		assertTrue(where.contains(">= '2020/1/5'"), where);
		assertTrue(where.endsWith("<= '2020/1/31' "), where);
	}

	@Test
	void countsAndRemoves() {
		int a = group("A", 1).getCustomerGrpId();
		group("B", 2);
		group("C", 2);

		assertEquals(3, DBManager.countByAll(CustomerGrp.class));
		assertEquals(2, DBManager.countBy(CustomerGrp.class, "displayOrder = 2"));
		DBManager.removeBy(CustomerGrp.class, "groupName = 'B'");
		// removeByPrimaryKey and removeByAll return the number of rows removed: 1 for A, then 1
		// for the remaining C.
		assertEquals(1, DBManager.removeByPrimaryKey(CustomerGrp.class, a));
		assertEquals("C", names(DBManager.findByAll(CustomerGrp.class)));
		assertEquals(1, DBManager.removeByAll(CustomerGrp.class));
		assertEquals(0, DBManager.countByAll(CustomerGrp.class));
	}

	@Test
	void aCustomerRowShowsItsGroupNameAndItsIdOnceTheGroupIsGone() {
		CustomerGrp grp = group("得意先", 1);
		customer(grp.getCustomerGrpId(), "a@example.com");
		String[] cols = { "email", "customerGrpId" };

		assertArrayEquals(new String[][] { { "a@example.com", "得意先" } },
				DBManager.findByAllToStrArray(Customer.class, cols));
		// The group must be removed and the cache cleared before the raw key appears in place of
		// the name.
		DBManager.removeByAll(CustomerGrp.class);
		DBCacheManager.clear();
		assertArrayEquals(new String[][] { { "a@example.com", "" + grp.getCustomerGrpId() } },
				DBManager.findByAllToStrArray(Customer.class, cols));
	}

	@Test
	void booleansShowTheirLabelsAndTheCacheKeepsRowsUntilCleared() {
		MailConfig mc = new MailConfig();
		mc.setMailUseSmtpAuth(true);
		DBManager.insert(mc);
		assertArrayEquals(new String[][] { { "Yes" } },
				DBManager.findByAllToStrArray(MailConfig.class, new String[] { "mailUseSmtpAuth" }));

		assertEquals(1, DBCacheManager.findByAll(MailConfig.class).length);
		DBManager.insert(new MailConfig());
		// Still one row: the first findByAll filled the cache and the second insert is not seen
		// until clear.
		assertEquals(1, DBCacheManager.findByAll(MailConfig.class).length);
		DBCacheManager.clear();
		assertArrayEquals(new String[][] { { "Yes" }, { "No" } },
				DBUtil.modelsToStrings(DBCacheManager.findByAll(MailConfig.class), new String[] { "mailUseSmtpAuth" }));
	}

	@Test
	void rawSqlAndTheJoinedReadFillTheModels() {
		CustomerGrp grp = group("A", 1);
		customer(grp.getCustomerGrpId(), "a@example.jp");
		customer(grp.getCustomerGrpId() + 100, "lost@example.jp");
		customer(grp.getCustomerGrpId(), "b@example.com");

		Customer[] jp = (Customer[]) DBManager.find(Customer.class,
				"SELECT * FROM Customer WHERE email LIKE '%.jp' ORDER BY customerId");
		assertEquals("a@example.jp", jp[0].getEmail());
		assertEquals(grp.getCustomerGrpId(), jp[0].getCustomerGrpId());
		assertEquals(2, jp.length);

		// The customer whose group key is 100 past the real one has no matching group, so the
		// joined read returns only the two others.
		Customer[] joined = (Customer[]) DBManager.findByAll(Customer.class,
				new Class[] { Customer.class, CustomerGrp.class });
		assertEquals(2, joined.length);
		for (Customer c : joined) {
			assertEquals(grp.getCustomerGrpId(), c.getCustomerGrpId());
		}
	}
}
