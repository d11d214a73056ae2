/*
 * Stand-in for GreenDroid's QuickActionGrid, which no registry here serves: written from this
 * app's calls, with only the members that it uses.
 */
package greendroid.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * A QuickActionWidget that shows its actions as a grid of icon-and-title cells.
 */
public class QuickActionGrid extends QuickActionWidget {
	public QuickActionGrid(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected View createContentView() {
		GridView grid = new GridView(context);
		// Three columns, a white background and black text are fixed here, while GreenDroid's grid
		// takes its look from its own layout resources.
		grid.setNumColumns(3);
		grid.setBackgroundColor(0xFFFFFFFF);
		grid.setAdapter(new ArrayAdapter<QuickAction>(context, 0, actions) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextColor(0xFF000000);
				cell.setPadding(16, 16, 16, 16);
				cell.setCompoundDrawablesWithIntrinsicBounds(null, getItem(position).drawable,
						null, null);
				cell.setText(getItem(position).title);
				return cell;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onActionClicked(position);
			}
		});
		return grid;
	}
}
