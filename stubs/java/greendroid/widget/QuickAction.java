/*
 * Stand-in for GreenDroid's QuickAction, which no registry here serves: written from this app's
 * calls, with only the members that it uses.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action of a QuickActionWidget: its icon and its title.
 */
public class QuickAction {
	final Drawable drawable;
	final CharSequence title;

	public QuickAction(Context context, int drawableId, int titleId) {
		drawable = context.getResources().getDrawable(drawableId, context.getTheme());
		title = context.getText(titleId);
	}
}
