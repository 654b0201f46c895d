/*
 * Adds a text header as the first row of a ListView and grows its height at half the finger's
 * distance as it drags down from the top of the list. The state moves from DONE through
 * PULL_TO_REFRESH to RELEASE_TO_REFRESH; releasing past mRefreshHeight makes it REFRESHING and
 * calls the listener. The header then stays at mRefreshHeight and touches go straight to the list
 * until onRefreshComplete shrinks it back.
 */
package com.aa100.teachers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.teachers.R;

/**
 * ListView with a header row that is pulled down from the top of the list; released far enough,
 * it calls OnRefreshListener.onRefresh until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener mOnRefreshListener;
	private TextView mHeader;
	private int mRefreshHeight;
	private int mState = DONE;
	/**
	 * Y where the pull started, or -1 while the gesture has not yet been at the top.
	 */
	private float mStartY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Release threshold of 50 dp in pixels, e.g. 100 px at density 2.
		mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText(R.string.pull_to_refresh_pull_label);
		mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		setHeaderHeight(0);
		// Added with no data and as not selectable.
		addHeaderView(mHeader, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/** Hides the header again once the refresh has ended. */
	public void onRefreshComplete() {
		mState = DONE;
		mHeader.setText(R.string.pull_to_refresh_pull_label);
		setHeaderHeight(0);
	}

	private boolean atTop() {
		// At the top means the first row, the header, is shown and its top is not above the list's
		// top; an empty list counts as the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	/** The list measures a header of height 0 as unbounded, so the text view's own height decides. */
	private void setHeaderHeight(int height) {
		mHeader.setHeight(height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh the pull is off and the list scrolls normally.
		if (mState == REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower starts the pull once the list reaches the top during the
			// gesture.
			if (mStartY < 0 && atTop()) {
				mStartY = ev.getY();
			}
			// Half the finger's travel. Example: with mRefreshHeight 100 px, a 240 px drag gives a
			// pull of 120, so the state becomes RELEASE_TO_REFRESH.
			int pull = mStartY < 0 ? 0 : (int) ((ev.getY() - mStartY) / 2);
			if (pull > 0) {
				if (mState == DONE) {
					// the list lets go of the gesture so that releasing it clicks no row
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				setHeaderHeight(pull);
				int state = pull >= mRefreshHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				if (state != mState) {
					mState = state;
					mHeader.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
							: R.string.pull_to_refresh_pull_label);
				}
				// Consumed, so the list does not scroll while the header grows.
				return true;
			} else if (mState != DONE) {
				// Dragging back to or above the start point hides the header and drops the state.
				mState = DONE;
				setHeaderHeight(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			// Only an UP past the threshold refreshes; a CANCEL or a short release resets the
			// header.
			if (mState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
				mState = REFRESHING;
				mHeader.setText(R.string.pull_to_refresh_refreshing_label);
				setHeaderHeight(mRefreshHeight);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
				return true;
			} else if (mState != DONE) {
				onRefreshComplete();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
