/*
 * Exercises the results screen against the shop API. search launches the screen, the progress
 * dialog marks the first fetch, and each test then reads the list's rows, its loading footer or
 * the sort dialog. "ipad" matches 17 products, 15 per page, so page 2 holds two and page 3 none.
 */
package com.velrodex.bjw.activity;

import static com.velrodex.bjw.Screens.search;
import static com.velrodex.bjw.Screens.tap;
import static com.velrodex.bjw.Screens.text;
import static com.velrodex.bjw.Screens.waitFor;
import static com.velrodex.bjw.Screens.waitForProgressDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrodex.bjw.R;
import com.velrodex.bjw.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListProductsActivityTest {
	private static ListView products(ListProductsActivity screen) {
		return (ListView) screen.findViewById(R.id.products_list);
	}

	private static int rows(ListView list) {
		// The loading footer counts in getCount: 15 products plus the footer give 16, so rows
		// returns 15.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static AlertDialog openSortDialog(ListProductsActivity screen) {
		// On this screen child 0 is the home item and 1 the title, so child 2 is the first item
		// added, the sort button.
		screen.getGDActionBar().getChildAt(2).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void resultsShowARowPerProductOfPageOne() throws Exception {
		ListProductsActivity screen = search("ipad");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitForProgressDialog();

		ListView list = products(screen);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(15, rows(list));
		final View first = list.getChildAt(0);
		assertEquals("iPad 2 保护套 适用 iPad 2 / iPad 3", text(first, R.id.sl_title));
		assertEquals("￥79 ～ ￥99", text(first, R.id.sl_price));
		assertEquals("最低价商城：当当网", text(first, R.id.sl_stores));
		assertEquals("192", text(first, R.id.sl_pid));
		// The cover loads on its own thread, so the test waits for a drawable instead of reading
		// it at once.
		waitFor(() -> ((ImageView) first.findViewById(R.id.sl_img)).getDrawable() != null);
		// A product sold at one price shows that price alone.
		View onePrice = list.getAdapter().getView(10, null, list);
		assertEquals("iPad 屏幕保护膜 高清", text(onePrice, R.id.sl_title));
		assertEquals("￥39", text(onePrice, R.id.sl_price));
	}

	@Test
	public void scrollingToTheLastRowAppendsTheNextPagesUntilAnEmptyOne() throws Exception {
		ListProductsActivity screen = search("ipad");
		waitForProgressDialog();
		final ListView list = products(screen);
		// The footer is already there after page 1, because more pages may follow.
		assertEquals(1, list.getFooterViewsCount());

		// Showing row 14, the last one, requests page 2; its two products make 17 rows, and the
		// footer stays because that page was not empty.
		list.setSelection(14);
		waitFor(() -> rows(list) == 17);
		assertEquals("iPad 触控笔", ((Product) list.getItemAtPosition(16)).getTitle());
		assertEquals(1, list.getFooterViewsCount());

		// Showing row 16 requests page 3, which is empty, so the footer goes and the row count
		// stays at 17.
		list.setSelection(16);
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(17, rows(list));
	}

	@Test
	public void sortingRerunsTheSearchInTheChosenOrder() throws Exception {
		ListProductsActivity screen = search("ipad");
		waitForProgressDialog();
		AlertDialog dialog = openSortDialog(screen);
		assertEquals("选择商品的排序方式", shadowOf(dialog).getTitle().toString());
		assertEquals(5, shadowOf(dialog).getItems().length);
		// Item 0, the default order, is checked at first.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());

		// Item 4 gives ascending low prices, which the loop checks by parsing each price from its
		// text; previous starts at 0, so the first row only needs a price of at least 0.
		shadowOf(dialog).clickOnItem(4);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForProgressDialog();
		ListView list = products(screen);
		assertEquals(15, rows(list));
		double previous = 0;
		for (int i = 0; i < rows(list); i++) {
			double price = Double.parseDouble(((Product) list.getItemAtPosition(i)).getLowPrice());
			assertTrue(price >= previous);
			previous = price;
		}
		// Reopening the dialog shows the chosen order checked.
		assertEquals(4, openSortDialog(screen).getListView().getCheckedItemPosition());
	}

	@Test
	public void cancellingTheSortDialogKeepsOrderAndRows() throws Exception {
		ListProductsActivity screen = search("ipad");
		waitForProgressDialog();
		AlertDialog dialog = openSortDialog(screen);
		shadowOf(dialog).clickOnItem(4);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());

		// If the cancel had started a new search, a progress dialog would be the latest one.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertEquals("192", ((Product) products(screen).getItemAtPosition(0)).getId());
		// The item picked before the cancel is not kept.
		assertEquals(0, openSortDialog(screen).getListView().getCheckedItemPosition());
	}

	@Test
	public void tappingARowOpensItsProduct() throws Exception {
		ListProductsActivity screen = search("ipad");
		waitForProgressDialog();
		Intent intent = tap(screen, 1);
		assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Row 1 of the "ipad" results is product 183, sent in the "productId" extra.
		assertEquals("183", intent.getStringExtra("productId"));
	}

	@Test
	public void anEmptyKeywordLeavesTheListHidden() throws Exception {
		ListProductsActivity screen = search("");
		waitForProgressDialog();
		// An empty keyword fetches nothing to show, so the list stays hidden.
		assertEquals(View.GONE, products(screen).getVisibility());
	}
}
