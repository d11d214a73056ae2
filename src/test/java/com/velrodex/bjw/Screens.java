/*
 * Drives the app's screens under Robolectric the way a user would. launch builds an activity from
 * the class that an intent names and runs it through setup. started reads the intent that an
 * activity last started. search, tap and open chain these from the launcher to the results screen
 * and then the detail screen. Fetches run on background threads and post back to the main looper,
 * so waitFor keeps idling that looper until a condition holds, and fails after 15 seconds.
 */
package com.velrodex.bjw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodex.bjw.activity.ListProductsActivity;
import com.velrodex.bjw.activity.ProductDetailActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the screens the way the app does and waits for their background fetches. */
public final class Screens {
	private Screens() {
	}

	/** Starts the activity that the intent names, with that intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		// Unchecked: if the caller's T differs from the class the intent names, the cast fails
		// where the result is assigned.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The launcher screen, as the manifest names it. */
	public static <T extends Activity> T launchApp() throws Exception {
		return launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velrodex.bjw"));
	}

	public static Intent started(Activity activity) {
		// Robolectric takes the intent off its queue, so a second call gives the next start or
		// null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the tasks that background threads have posted; without this, fetched results
			// would never reach the screen.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails once 15000 ms have passed; each round otherwise sleeps 20 ms so that the fetch
			// threads can progress.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static void waitForProgressDialog() throws InterruptedException {
		// Checks whichever dialog was shown last, so it must run before any other dialog opens.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Types the keyword on the launcher screen and starts the results screen that it names. */
	public static ListProductsActivity search(String keyword) throws Exception {
		Activity home = launchApp();
		((EditText) home.findViewById(R.id.h_keyword)).setText(keyword);
		home.findViewById(R.id.h_search).performClick();
		return launch(started(home));
	}

	/** Taps a shown result row and returns the intent that the results screen started. */
	public static Intent tap(ListProductsActivity list, int row) {
		ListView products = (ListView) list.findViewById(R.id.products_list);
		// Only rows already laid out are children, so row must be on screen; the row number also
		// serves as the item id.
		products.performItemClick(products.getChildAt(row), row, row);
		return started(list);
	}

	/** Taps a shown result row and starts the detail screen that it names. */
	public static ProductDetailActivity open(ListProductsActivity list, int row) throws Exception {
		return launch(tap(list, row));
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
