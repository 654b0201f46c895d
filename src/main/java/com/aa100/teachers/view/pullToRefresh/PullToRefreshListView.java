/*
 * Supplies a plain ListView as the child and tells the base when that list is scrolled fully to
 * its top or its bottom, which is when a pull may start.
 */
package com.aa100.teachers.view.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Built with this layout's XML attributes, so list attributes set there apply to the list.
		ListView listView = new ListView(context, attrs);
		// the list takes the XML attributes but not the id of this view
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = mRefreshableView;
		// An empty list allows a pull in either direction.
		if (listView.getCount() == 0) {
			return true;
		}
		View first = listView.getChildAt(0);
		// At the top: the first item is shown and its top is not above the top padding.
		return listView.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = mRefreshableView;
		int count = listView.getCount();
		if (count == 0) {
			return true;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		// At the bottom: the last item is shown and its bottom lies inside the bottom padding.
		return listView.getLastVisiblePosition() == count - 1 && last != null
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
