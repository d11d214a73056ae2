/*
 * Stand-in for GreenDroid's ActionBar, which no registry here serves: written from this app's
 * calls, with only the members that it uses.
 */
package greendroid.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal bar: the home item (child 0), the title, then the items added, at the right end.
 */
public class ActionBar extends LinearLayout {
	private TextView title;

	public ActionBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		addView(ActionBarItem.newItemView(context, "首页"));
		title = new TextView(context);
		title.setTextSize(18);
		title.setTextColor(0xFF000000);
		title.setGravity(Gravity.CENTER_VERTICAL);
		addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	/** The title fills the bar between its items, so it takes the bar's gravity too. */
	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		if (title != null) {
			title.setGravity(gravity | Gravity.CENTER_VERTICAL);
		}
	}

	public ActionBarItem addItem(ActionBarItem.Type type) {
		ActionBarItem item = new ActionBarItem(getContext(), type);
		addView(item.getItemView());
		return item;
	}
}
