/*
 * Stand-in for GreenDroid's ActionBarItem, which no registry here serves: written from this app's
 * calls, with only the members that it uses.
 */
package greendroid.widget;

import android.content.Context;
import android.widget.Button;

/**
 * An item of the ActionBar: a button with a word on it.
 */
public class ActionBarItem {
	public enum Type {
		SortBySize
	}

	private Button itemView;

	ActionBarItem(Context context, Type type) {
		// The type argument is ignored and every item becomes a "排序" button, whereas GreenDroid
		// shows each type's own icon.
		itemView = newItemView(context, "排序");
	}

	static Button newItemView(Context context, String word) {
		Button button = new Button(context);
		button.setText(word);
		return button;
	}

	public Button getItemView() {
		return itemView;
	}
}
