/*
 * Passes itself to any AmazingAdapter it is given, so that the adapter can toggle the loading
 * footer; until setLoadingView supplies a view, showLoadingView does nothing.
 */
package com.velrodex.bjw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The results list. An AmazingAdapter set on it shows or removes the loading view at its foot.
 */
public class AmazingListView extends ListView {
	private View loadingView;

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadingView(View view) {
		if (loadingView != null) {
			// Drops the old view first, so that a new loading view does not leave the old one
			// hanging at the foot.
			removeFooterView(loadingView);
		}
		loadingView = view;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof AmazingAdapter) {
			((AmazingAdapter) adapter).setListView(this);
		}
		super.setAdapter(adapter);
	}

	void showLoadingView(boolean shown) {
		if (loadingView == null) {
			return;
		}
		// Removing first keeps repeated show calls from adding the footer twice; it is added as an
		// unselectable row.
		removeFooterView(loadingView);
		if (shown) {
			addFooterView(loadingView, null, false);
		}
	}
}
