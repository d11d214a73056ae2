/*
 * Stand-in for GreenDroid's GDActivity, which no registry here serves: written from this app's
 * calls, with only the members that it uses.
 */
package greendroid.app;

import android.app.Activity;
import android.widget.LinearLayout;

import greendroid.widget.ActionBar;

/**
 * An activity whose window shows an ActionBar at the top and the screen's layout below it.
 */
public class GDActivity extends Activity {
	private ActionBar actionBar;

	public void setActionBarContentView(int layoutId) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		actionBar = new ActionBar(this);
		root.addView(actionBar, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		getLayoutInflater().inflate(layoutId, root);
		setContentView(root);
	}

	public ActionBar getGDActionBar() {
		return actionBar;
	}
}
