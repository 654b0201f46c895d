/*
 * Draws an extra header view over the top of an ExpandableListView; an AAHeaderAdapter chooses and
 * fills it for the group of the first visible row. After every layout and scroll the header is
 * measured, placed and flagged visible, and dispatchDraw paints it after the rows. The touch
 * methods claim any gesture that starts on it, so lifting the finger there toggles the group. The
 * header appears only when a header view is set and the adapter implements AAHeaderAdapter.
 */
package com.aa100.teachers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Two-level list whose current group row stays pinned at the top while its children scroll, and
 * is pushed up by the next group. A tap on the pinned row folds or unfolds that group.
 */
public class AAListView extends ExpandableListView {

	/** Implemented by the adapters of this list. */
	public interface AAHeaderAdapter {
		/** 0 hidden, 1 shown, 2 pushed up by the next group. */
		int getQQHeaderState(int groupPosition, int childPosition);

		void configureQQHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	/**
	 * Null when the adapter set does not implement AAHeaderAdapter, which turns the header off.
	 */
	private AAHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderVisible;
	/**
	 * Group whose header was last placed; toggleHeaderGroup acts on it.
	 */
	private int mHeaderGroup = -1;
	/**
	 * Set on a DOWN inside the header, so the rest of that gesture is consumed here rather than by
	 * the rows.
	 */
	private boolean mHeaderTouched;

	public AAListView(Context context) {
		super(context);
	}

	public AAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AAListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Setting a plain ExpandableListAdapter clears any earlier header adapter instead of
		// keeping it.
		mAdapter = adapter instanceof AAHeaderAdapter ? (AAHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The header position depends on where the rows ended up, so it is recomputed after each
		// layout pass as well as on scroll.
		configureHeaderView();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		configureHeaderView();
	}

	private void configureHeaderView() {
		// Cleared first, so every early return below leaves the header hidden.
		mHeaderVisible = false;
		if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
			return;
		}
		// Packed position of the first visible row. A group below zero means that row belongs to
		// no group, so no header is shown.
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		if (group < 0) {
			return;
		}
		int child = getPackedPositionChild(packed);
		int state = mAdapter.getQQHeaderState(group, child);
		if (state == 0) {
			return;
		}
		// measured again once the group's texts are in
		mAdapter.configureQQHeader(mHeaderView, group, child, 255);
		// Exact list width and natural height, so the header spans the list whatever the adapter
		// put in it.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = mHeaderView.getMeasuredWidth();
		int height = mHeaderView.getMeasuredHeight();
		int y = 0;
		// In state 2 the bottom of the first visible row pushes the header up. Example: a header
		// 60 px tall over a row ending at 40 gives y = -20, so only its lower 40 px show.
		if (state == 2) {
			int bottom = getChildAt(0).getBottom();
			if (bottom < height) {
				y = bottom - height;
			}
		}
		mHeaderView.layout(0, y, width, y + height);
		mHeaderGroup = group;
		mHeaderVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the rows so that it covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only a DOWN inside the visible header is taken; every other event goes to the list as
		// usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && inHeader(ev)) {
			mHeaderTouched = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the header owns the gesture, every event is consumed. The group toggles only if
		// the finger lifts inside the header; a CANCEL just ends the gesture.
		if (mHeaderTouched) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mHeaderTouched = false;
				if (action == MotionEvent.ACTION_UP && inHeader(ev)) {
					toggleHeaderGroup();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean inHeader(MotionEvent ev) {
		// The header is laid out from x 0, so its width is also its right edge, and testing only
		// the bottom also covers a pushed-up header with a negative top.
		return mHeaderVisible && ev.getY() <= mHeaderView.getBottom()
				&& ev.getX() <= mHeaderView.getWidth();
	}

	private void toggleHeaderGroup() {
		int group = mHeaderGroup;
		// The adapter is told the new state, 0 collapsed or 1 expanded, and the group is then
		// selected so the list moves to its row.
		if (isGroupExpanded(group)) {
			collapseGroup(group);
			mAdapter.setGroupClickStatus(group, 0);
		} else {
			expandGroup(group);
			mAdapter.setGroupClickStatus(group, 1);
		}
		setSelectedGroup(group);
	}
}
