/*
 * Puts a zero-height TextView header above the child list and grows it as the finger pulls down.
 * onInterceptTouchEvent takes over a downward move past the touch slop only while the list shows
 * its first row at the top; onTouchEvent then sets the header to half the pull and switches
 * between the pull and release states at 50 dp. Letting go past that height holds the header at 50
 * dp and calls the listener, and the header stays until finishRefreshing resets state, text and
 * height. While refreshing, touches are not intercepted, so the list scrolls normally.
 */
package com.aa100.teachers.zerodeploy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;

/**
 * LinearLayout around a list: pulling the list down from its top and letting go calls
 * PullToRefreshListener.onRefresh (on the main thread) until finishRefreshing.
 */
public class RefreshableView extends LinearLayout {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE is idle, the next two hold while a finger pulls, and REFRESHING lasts until
	 * finishRefreshing.
	 */
	private static final int STATUS_DONE = 0;
	private static final int STATUS_PULL_TO_REFRESH = 1;
	private static final int STATUS_RELEASE_TO_REFRESH = 2;
	private static final int STATUS_REFRESHING = 3;

	private PullToRefreshListener mListener;
	private TextView mHeader;
	private AbsListView mListView;
	private int mStatus = STATUS_DONE;
	private int mRefreshHeight;
	private int mTouchSlop;
	private float mStartY;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50 dp in pixels, e.g. density 2 gives 100 px.
		mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText(R.string.pull_to_refresh);
		// Index 0 puts the header above the list; height 0 hides it.
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** id names the caller's list; this view keeps no state per list. */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
	}

	public void finishRefreshing() {
		// Changes the header view, so it must run on the main thread.
		mStatus = STATUS_DONE;
		mHeader.setText(R.string.pull_to_refresh);
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	private boolean listAtTop() {
		if (mListView == null) {
			// Found once and cached; the loop keeps the last AbsListView child. With no list the
			// view counts as at top.
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof AbsListView) {
					mListView = (AbsListView) getChildAt(i);
				}
			}
		}
		if (mListView == null) {
			return true;
		}
		View first = mListView.getChildAt(0);
		// An empty list counts as at top; getTop() >= 0 means the first row is not partly scrolled
		// off.
		return first == null || (mListView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mStatus == STATUS_REFRESHING) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mStartY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& ev.getY() - mStartY > mTouchSlop && listAtTop()) {
			// The pull is measured from here, not from the down event, so the header grows from 0
			// instead of jumping by the slop.
			mStartY = ev.getY();
			mStatus = STATUS_PULL_TO_REFRESH;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mStatus != STATUS_PULL_TO_REFRESH && mStatus != STATUS_RELEASE_TO_REFRESH) {
			// Outside a pull, normal LinearLayout handling.
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Half the finger's travel, e.g. 240 px gives a 120 px header, past a 100 px refresh
			// height; moving above the start gives 0.
			int pull = Math.max(0, (int) ((ev.getY() - mStartY) / 2));
			setHeaderHeight(pull);
			int status = pull >= mRefreshHeight ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
			if (status != mStatus) {
				mStatus = status;
				mHeader.setText(status == STATUS_RELEASE_TO_REFRESH ? R.string.release_to_refresh
						: R.string.pull_to_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL never refreshes, even in the release state.
			if (mStatus == STATUS_RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
				mStatus = STATUS_REFRESHING;
				mHeader.setText(R.string.refreshing);
				setHeaderHeight(mRefreshHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else {
				finishRefreshing();
			}
			break;
		}
		// All events of a pull are consumed.
		return true;
	}
}
