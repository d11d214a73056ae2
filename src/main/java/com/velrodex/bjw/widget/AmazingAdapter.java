/*
 * getView wraps the subclass's row and tells it whether that row opens its section. When the last
 * row is drawn while mayHaveMorePages is set, getView clears the flag and asks onNextPageRequested
 * for page + 1. Both notify methods set the flag and tell the attached list to show or drop its
 * loading footer. Until AmazingListView.setAdapter hands the list in, they change the flag alone.
 */
package com.velrodex.bjw.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * A list adapter that pages. The subclass builds the rows in getAmazingView and fetches a page in
 * onNextPageRequested; this class keeps the page counter and asks for the next page once the last
 * row is shown while more pages may follow. Its AmazingListView shows the loading view meanwhile.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Pages already appended: with page 1 shown the request asks for 2, and after nextPage it asks
	 * for 3.
	 */
	private int page = 1;
	private boolean mayHaveMorePages = false;
	private AmazingListView listView;

	void setListView(AmazingListView listView) {
		this.listView = listView;
	}

	/** The screen has loaded page 1 itself. */
	public void resetPage() {
		page = 1;
	}

	/** Called after a page's batch has been appended. */
	public void nextPage() {
		page++;
	}

	public void notifyMayHaveMorePages() {
		setMayHaveMorePages(true);
	}

	public void notifyNoMorePages() {
		setMayHaveMorePages(false);
	}

	private void setMayHaveMorePages(boolean may) {
		mayHaveMorePages = may;
		if (listView != null) {
			listView.showLoadingView(may);
		}
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View res = getAmazingView(position, convertView, parent);
		bindSectionHeader(res, position,
				getPositionForSection(getSectionForPosition(position)) == position);
		if (mayHaveMorePages && position == getCount() - 1) {
			// Asked once for each page: notifyMayHaveMorePages arms it again.
			mayHaveMorePages = false;
			onNextPageRequested(page + 1);
		}
		return res;
	}

	protected abstract void onNextPageRequested(int page);

	protected abstract void bindSectionHeader(View view, int position,
			boolean displaySectionHeader);

	public abstract View getAmazingView(int position, View convertView,
			ViewGroup parent);
}
