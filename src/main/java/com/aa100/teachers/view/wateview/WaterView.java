package com.aa100.teachers.view.wateview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Waterfall view: lays the adapter's views out, one after another, in AbsWaterAdapter.getColumns()
 * columns (one for other adapters) and lays them out again on every notifyDataSetChanged. While
 * paused (onPause until onResume) the new layout waits for onResume.
 */
public class WaterView extends ScrollView {

	/** Told each time the item views have been set from the adapter again. */
	public interface OnResetViewDataListener {
		void onResetViewData();
	}

	private LinearLayout mColumnsLayout;
	private List<LinearLayout> mColumns = new ArrayList<LinearLayout>();
	private List<View> mItemViews = new ArrayList<View>();
	private Adapter mAdapter;
	private OnResetViewDataListener mOnResetViewDataListener;
	private boolean mPaused;
	private boolean mChangedWhilePaused;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (mPaused) {
				mChangedWhilePaused = true;
			} else {
				layoutItems();
			}
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColumnsLayout = new LinearLayout(context);
		mColumnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mColumnsLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mColumnsLayout.removeAllViews();
		mColumns.clear();
		mItemViews.clear();
		if (adapter == null) {
			return;
		}
		int columns = adapter instanceof AbsWaterAdapter
				? Math.max(1, ((AbsWaterAdapter) adapter).getColumns()) : 1;
		for (int i = 0; i < columns; i++) {
			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			mColumnsLayout.addView(column, new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1.0f));
			mColumns.add(column);
		}
		adapter.registerDataSetObserver(mObserver);
		layoutItems();
	}

	/** Item i goes to column i % columns; earlier views are handed back to getView for reuse. */
	private void layoutItems() {
		mChangedWhilePaused = false;
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			LinearLayout column = mColumns.get(i % mColumns.size());
			View convertView = i < mItemViews.size() ? mItemViews.get(i) : null;
			View view = mAdapter.getView(i, convertView, column);
			column.addView(view);
			views.add(view);
		}
		mItemViews = views;
		if (mOnResetViewDataListener != null) {
			mOnResetViewDataListener.onResetViewData();
		}
	}

	/** Height of the tallest column. */
	public int getMaxCloumnHeight() {
		int max = 0;
		for (LinearLayout column : mColumns) {
			max = Math.max(max, column.getHeight());
		}
		return max;
	}

	public void setOnResetViewDataListener(OnResetViewDataListener listener) {
		mOnResetViewDataListener = listener;
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
		if (mChangedWhilePaused && mAdapter != null) {
			layoutItems();
		}
	}
}
