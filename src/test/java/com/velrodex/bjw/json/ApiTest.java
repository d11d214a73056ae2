/*
 * Calls HttpUtil's fetches and JsonUtil's parsers directly and checks the parsed models. It then
 * feeds the parsers broken JSON to check their fallbacks, and checks ProductManager's more-pages
 * flag. One test runs the app's own JUnit 3 self-check suite with System.out captured and looks
 * for the lines it prints.
 */
package com.velrodex.bjw.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.velrodex.bjw.model.Product;
import com.velrodex.bjw.model.ProductCatolog;
import com.velrodex.bjw.model.Products;
import com.velrodex.bjw.util.ProductManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.json.JSONObject;
import org.junit.Test;

/** Runs against the shop API stand-in that the README's test command starts. */
public class ApiTest {
	@Test
	public void catalogSearchAndDetailAreFetchedAndParsed() {
		List<ProductCatolog> catalog = JsonUtil.parseProductCatalog(HttpUtil.processProductCatalogRequest());
		assertEquals(5, catalog.size());
		assertEquals("数码", catalog.get(0).getTitle());

		Products page = JsonUtil.parseProducts(HttpUtil.processProductSearch("ipad", "relevance", "1"));
		// The total counts every match, 17, while a page holds only 15.
		assertEquals(17, page.getPaper().getTotal());
		assertEquals(15, page.getProducts().size());
		Product first = page.getProducts().get(0);
		assertEquals("192", first.getId());
		assertEquals("79", first.getLowPrice());
		assertEquals("99", first.getHighPrice());
		assertEquals("当当网", first.getLowPriceStore().getStoreName());
		assertEquals("http://api.shishijia.com/img/small.png", first.getCover().getSmall());

		Product detail = JsonUtil.parseProduct(HttpUtil.processProductDetail("183"));
		assertEquals("Apple iPad 2 16G WiFi版 黑色", detail.getTitle());
		assertEquals("2988", detail.getLowPrice());
		assertEquals(3, detail.getStores().size());
		// The parse keeps the API's order, with the 3050 store first; only the detail screen sorts
		// by price.
		assertEquals("亚马逊", detail.getStores().get(0).getStoreName());
		assertEquals("http://api.shishijia.com/buy/jd/183", detail.getStores().get(2).getBuyLink());
	}

	@Test
	public void selfCheckPrintsWhatTheApiGives() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		TestResult result = new TestResult();
		// Autoflush makes every println reach the buffer; the finally block puts System.out back
		// even if the suite throws.
		System.setOut(new PrintStream(printed, true));
		try {
			// A JUnit 3 suite records failures in the result instead of throwing, so the assertion
			// after it checks them.
			new TestSuite(com.velrodex.bjw.test.Test.class).run(result);
		} finally {
			System.setOut(out);
		}
		assertTrue(result.wasSuccessful());
		String text = printed.toString();
		// Each value is printed on its own line, so the test matches the newlines too.
		assertTrue(text, text.contains("平板电脑\n电子书阅读器\n"));
		assertTrue(text, text.contains("17\niPad 2 保护套 适用 iPad 2 / iPad 3\n"));
		assertTrue(text, text.contains("Apple iPad 2 16G WiFi版 黑色\n"));
	}

	@Test
	public void parseProductsFallsBackOnBadInput() throws Exception {
		Products blank = JsonUtil.parseProducts("  ");
		// Blank input gives an empty list, not null, and leaves the pager null.
		assertTrue(blank.getProducts().isEmpty());
		assertNull(blank.getPaper());

		JSONObject page = new JSONObject(HttpUtil.processProductSearch("kindle", "relevance", "1"));
		page.remove("pager");
		Products noPager = JsonUtil.parseProducts(page.toString());
		// Without a pager the parse still returns the products and makes a pager whose total is 0.
		assertEquals(0, noPager.getPaper().getTotal());
		assertEquals(2, noPager.getProducts().size());

		page.getJSONArray("products").getJSONObject(1).remove("cover");
		// One product without a cover makes the whole product list null, not just that product.
		assertNull(JsonUtil.parseProducts(page.toString()).getProducts());

		// A JSON array where an object is expected gives an empty Product, so its title is null.
		assertNull(JsonUtil.parseProduct("[]").getTitle());
	}

	@Test
	public void parseProductCatalogKeepsTheEntriesBeforeABadOne() {
		String json = "[{\"id\":\"1\",\"departmentKey\":\"a\",\"title\":\"A\",\"parentId\":\"0\"},"
				+ "{\"id\":\"2\",\"title\":\"B\"},"
				+ "{\"id\":\"3\",\"departmentKey\":\"c\",\"title\":\"C\",\"parentId\":\"0\"}]";
		List<ProductCatolog> catalog = JsonUtil.parseProductCatalog(json);
		// The second entry lacks departmentKey and parentId; parsing stops there, so the valid
		// third entry is lost too.
		assertEquals(1, catalog.size());
		assertEquals("A", catalog.get(0).getTitle());
		// Text that is not JSON gives an empty list instead of an exception.
		assertTrue(JsonUtil.parseProductCatalog("not json").isEmpty());
	}

	@Test
	public void productManagerFlagsOnlyAPageWithProducts() {
		ProductManager manager = new ProductManager();
		Pair<Boolean, List<Product>> pastTheEnd = manager.getProducts("ipad", "relevance", "3");
		// Page 3 lies past the 17 matches, so the flag is false and the list is empty.
		assertFalse(pastTheEnd.first);
		assertTrue(pastTheEnd.second.isEmpty());

		Pair<Boolean, List<Product>> refused = manager.getProducts("ipad", "nosuchorder", "1");
		// An unknown sort order gives the same false flag and empty list as an empty page.
		assertFalse(refused.first);
		assertTrue(refused.second.isEmpty());
	}
}
