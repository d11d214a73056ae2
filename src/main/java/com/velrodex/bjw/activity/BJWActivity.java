/*
 * Shows the search screen, where a keyword field and a button lead to ListProductsActivity, and
 * styles the GreenDroid action bar.
 */
package com.velrodex.bjw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.velrodex.bjw.R;

import greendroid.app.GDActivity;

public class BJWActivity extends GDActivity implements OnClickListener {
	private Button button;
	private EditText input;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setActionBarContentView(R.layout.main);

		button = (Button) findViewById(R.id.h_search);
		button.setOnClickListener(this);

		input = (EditText) findViewById(R.id.h_keyword);
		// Runs after setActionBarContentView, so the action bar it edits is the one that call set
		// up.
		initActionBar();
	}

	public void onClick(View arg0) {
		Intent serachIntent = new Intent(BJWActivity.this,
				ListProductsActivity.class);
		// The "keyWord" extra name must match the one ListProductsActivity reads in onCreate. An
		// empty field still sends an empty string.
		serachIntent.putExtra("keyWord", input.getText().toString());
		startActivity(serachIntent);
	}

	public void initActionBar() {
		// Removes the bar's first child view, which the other screens use as a way back to this
		// screen.
		getGDActionBar().removeViewAt(0);
		getGDActionBar().setTitle("比价小助手  — 帮你货比三家");
		getGDActionBar().setGravity(Gravity.CENTER_HORIZONTAL);
		getGDActionBar().setBackgroundColor(Color.rgb(245, 158, 132));
	}
}
