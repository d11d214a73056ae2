/*
 * Opens product 183 through the results screen and checks its detail. The test reads the title,
 * the lowest price, and the stores sorted by price. It checks that opening a store's site needs a
 * confirmation. It checks the mail and SMS share intents, and the home item on both screens.
 * Shares and visits use the first store row, the cheapest. The last test calls sortStoresByPrice
 * on an activity that was never launched.
 */
package com.velrodex.bjw.activity;

import static com.velrodex.bjw.Screens.open;
import static com.velrodex.bjw.Screens.search;
import static com.velrodex.bjw.Screens.started;
import static com.velrodex.bjw.Screens.text;
import static com.velrodex.bjw.Screens.waitFor;
import static com.velrodex.bjw.Screens.waitForProgressDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrodex.bjw.R;
import com.velrodex.bjw.model.Product.Store;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
	private static final String TITLE = "Apple iPad 2 16G WiFi版 黑色";
	private static final String SUNING_LINK = "http://api.shishijia.com/buy/suning/183";

	/** Searches "16g", whose first row is product 183, and opens that product. */
	private static ProductDetailActivity openProduct183() throws Exception {
		// The first row of the "16g" results is product 183.
		ListProductsActivity list = search("16g");
		waitForProgressDialog();
		return open(list, 0);
	}

	private static View cheapestStore(ProductDetailActivity screen) {
		// After the price sort, child 0 of the store list is the cheapest store.
		return ((ViewGroup) screen.findViewById(R.id.pd_store_lst)).getChildAt(0);
	}

	@Test
	public void detailShowsTheProductAndItsStoresCheapestFirst() throws Exception {
		final ProductDetailActivity screen = openProduct183();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitForProgressDialog();

		assertEquals(TITLE, text(screen.getWindow().getDecorView(), R.id.pd_title));
		// The header price is the product's low price, shown with a space after the currency sign.
		assertEquals("￥ 2988", text(screen.getWindow().getDecorView(), R.id.pd_price));
		waitFor(() -> ((ImageView) screen.findViewById(R.id.pd_img)).getDrawable() != null);
		// The API lists 亚马逊 3050, 苏宁易购 2988, 京东商城 2988: equal prices keep that order.
		ViewGroup stores = (ViewGroup) screen.findViewById(R.id.pd_store_lst);
		String[][] expected = { { "苏宁易购", "2988 元", SUNING_LINK },
				{ "京东商城", "2988 元", "http://api.shishijia.com/buy/jd/183" },
				{ "亚马逊", "3050 元", "http://api.shishijia.com/buy/amazon/183" } };
		// There is one row per store, and rows with equal prices keep the API's order as a stable
		// sort would.
		assertEquals(expected.length, stores.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			View store = stores.getChildAt(i);
			assertEquals(expected[i][0], text(store, R.id.pd_store_title));
			assertEquals(expected[i][1], text(store, R.id.pd_store_price));
			assertEquals(expected[i][2], text(store, R.id.pd_store_url));
		}
	}

	@Test
	public void visitingAStoreAsksFirst() throws Exception {
		ProductDetailActivity screen = openProduct183();
		waitForProgressDialog();
		View name = cheapestStore(screen).findViewById(R.id.pd_store_tlst);

		name.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你要访问商城的网站么？", shadowOf(dialog).getMessage().toString());
		// Declining must start nothing; the looper is idled so that any start already posted would
		// show up before the null check.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(started(screen));

		name.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent visit = started(screen);
		// Confirming opens the store's buy link with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals(SUNING_LINK, visit.getDataString());
	}

	@Test
	public void sharingOffersMailAndSms() throws Exception {
		ProductDetailActivity screen = openProduct183();
		waitForProgressDialog();
		View share = cheapestStore(screen).findViewById(R.id.pd_store_share);
		// Both share paths send the same text: the title, a space, and the cheapest store's buy
		// link.
		String text = TITLE + " " + SUNING_LINK;

		share.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) popup.getContentView();
		assertEquals(2, grid.getCount());
		TextView mail = (TextView) grid.getAdapter().getView(0, null, grid);
		TextView sms = (TextView) grid.getAdapter().getView(1, null, grid);
		assertEquals("邮件", mail.getText().toString());
		assertEquals("短信", sms.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, so each icon sits above its word.
		assertEquals(R.drawable.ic_mail, shadowOf(mail.getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(R.drawable.ic_iphone, shadowOf(sms.getCompoundDrawables()[1]).getCreatedFromResId());

		grid.performItemClick(mail, 0, 0);
		// Picking an entry closes the popup before the mail app chooser starts.
		assertFalse(popup.isShowing());
		Intent chooser = started(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("请选择邮件客户端 :", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals(TITLE, email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));

		share.performClick();
		GridView again = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// No item view is passed, only position 1, which picks SMS.
		again.performItemClick(null, 1, 1);
		Intent message = started(screen);
		assertEquals(Intent.ACTION_VIEW, message.getAction());
		assertEquals("vnd.android-dir/mms-sms", message.getType());
		assertEquals(text, message.getStringExtra("sms_body"));
	}

	@Test
	public void homeItemStartsTheSearchScreenFromResultsAndDetail() throws Exception {
		ListProductsActivity list = search("16g");
		waitForProgressDialog();
		// Child 0 of both screens' bars is the home item, which starts the launcher screen.
		list.getGDActionBar().getChildAt(0).performClick();
		assertEquals(BJWActivity.class.getName(), started(list).getComponent().getClassName());

		ProductDetailActivity detail = open(list, 0);
		waitForProgressDialog();
		detail.getGDActionBar().getChildAt(0).performClick();
		assertEquals(BJWActivity.class.getName(), started(detail).getComponent().getClassName());
	}

	@Test
	public void sortingNoStoresGivesAnEmptyList() {
		// A bare instance, never set up, is enough here; null and an empty list both give an empty
		// result rather than null.
		ProductDetailActivity screen = new ProductDetailActivity();
		assertTrue(screen.sortStoresByPrice(null).isEmpty());
		assertTrue(screen.sortStoresByPrice(new ArrayList<Store>()).isEmpty());
	}
}
