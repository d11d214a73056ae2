/*
 * Stand-in for GreenDroid's QuickActionWidget, which no registry here serves: written from this
 * app's calls, with only the members that it uses.
 */
package greendroid.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of actions shown by an anchor view. Tapping an action closes it and tells the listener
 * the action's position, in the order the actions were added.
 */
public abstract class QuickActionWidget extends PopupWindow {
	public interface OnQuickActionClickListener {
		void onQuickActionClicked(QuickActionWidget widget, int position);
	}

	protected final Context context;
	protected final List<QuickAction> actions = new ArrayList<QuickAction>();
	private OnQuickActionClickListener listener;

	public QuickActionWidget(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
	}

	public void addQuickAction(QuickAction action) {
		actions.add(action);
	}

	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		// The popup always drops down below the anchor, unlike GreenDroid, which places it above
		// or below the anchor and draws an arrow.
		setContentView(createContentView());
		showAsDropDown(anchor);
	}

	/** The view of the actions; each action's view calls onActionClicked with its position. */
	protected abstract View createContentView();

	protected void onActionClicked(int position) {
		dismiss();
		if (listener != null) {
			listener.onQuickActionClicked(this, position);
		}
	}
}
