/*
 * Checks the launcher screen: its action bar holds only a centred title, and pressing search
 * starts the results screen with the typed keyword in the "keyWord" extra.
 */
package com.velrodex.bjw.activity;

import static com.velrodex.bjw.Screens.launchApp;
import static com.velrodex.bjw.Screens.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.velrodex.bjw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BJWActivityTest {
	@Test
	public void searchStartsTheResultsWithTheTypedKeyword() throws Exception {
		BJWActivity home = launchApp();
		// The home item is gone: the title is the bar's only child, centred.
		assertEquals(1, home.getGDActionBar().getChildCount());
		assertEquals("比价小助手  — 帮你货比三家",
				((TextView) home.getGDActionBar().getChildAt(0)).getText().toString());
		// The mask keeps only the horizontal part of the gravity, so a vertical flag set alongside
		// it does not fail the check.
		assertEquals(Gravity.CENTER_HORIZONTAL, home.getGDActionBar().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		((EditText) home.findViewById(R.id.h_keyword)).setText("ipad");
		home.findViewById(R.id.h_search).performClick();
		// Reads the start request without starting the results screen, so no search fetch runs in
		// this test.
		Intent intent = started(home);
		assertEquals(ListProductsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ipad", intent.getStringExtra("keyWord"));
	}
}
