/*
 * Watches drags over the wrapped ScrollView sv from this parent layout. A downward drag while sv
 * is scrolled to its top is intercepted and grows a text header, the first child of this layout.
 * An upward drag with sv at its bottom starts a load-more at once, without intercepting. Either
 * one waits for finishRefresh, and while either runs no gesture is intercepted.
 */
package com.aa100.teachers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aa100.teachers.R;

/**
 * LinearLayout around a ScrollView: pulling down at the top refreshes (mRefreshState 4), pulling
 * up at the bottom loads more (mfooterRefreshState 4, only while isShowFooter). Both call
 * RefreshListener.onRefresh until finishRefresh. The caller hands in sv, mfooterView and
 * mfooterViewText.
 */
public class TryRefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh();
	}

	public static final int NORMAL = 1;
	public static final int PULL_TO_REFRESH = 2;
	public static final int RELEASE_TO_REFRESH = 3;
	public static final int REFRESHING = 4;

	public ScrollView sv;
	public View mfooterView;
	public TextView mfooterViewText;
	/**
	 * When false, reaching the bottom never starts a load-more.
	 */
	public boolean isShowFooter = true;
	public int mRefreshState = NORMAL;
	public int mfooterRefreshState = NORMAL;

	private RefreshListener mRefreshListener;
	private TextView mHeader;
	private int mRefreshHeight;
	private int mTouchSlop;
	/**
	 * Y of the last DOWN. It moves to where the pull was intercepted, so the header starts at
	 * height 0.
	 */
	private float mStartY;

	public TryRefreshableView(Context context) {
		super(context);
		init(context);
	}

	public TryRefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// Threshold of 50 dp in pixels for releasing to refresh.
		mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText(R.string.refresh_down_text);
		// Added at height 0, so it takes no space until pulled.
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/** Ends a refresh or a load-more. */
	public void finishRefresh() {
		mRefreshState = NORMAL;
		setHeaderHeight(0);
		mHeader.setText(R.string.refresh_down_text);
		// The footer text goes back only if a load-more was running; the header and both states
		// are reset either way.
		if (mfooterRefreshState == REFRESHING && mfooterViewText != null) {
			mfooterViewText.setText(R.string.pull_to_refresh_footer_pull_label);
		}
		mfooterRefreshState = NORMAL;
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	private boolean busy() {
		return mRefreshState == REFRESHING || mfooterRefreshState == REFRESHING;
	}

	private boolean atBottom() {
		View content = sv.getChildAt(0);
		// The bottom is reached when the scroll offset plus sv's height covers its content's
		// height; an sv with no child never counts.
		return content != null && sv.getScrollY() + sv.getHeight() >= content.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// No pull starts while sv is unset or a refresh or load-more runs.
		if (sv == null || busy()) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mStartY;
			// Past the touch slop downward with sv at its top, the gesture is taken, and mStartY
			// moves here so the pull begins from 0.
			if (dy > mTouchSlop && sv.getScrollY() == 0) {
				mStartY = ev.getY();
				mRefreshState = PULL_TO_REFRESH;
				return true;
			}
			// Load-more starts on the move itself, not on release, and the event still goes on to
			// sv.
			if (dy < -mTouchSlop && isShowFooter && atBottom()) {
				loadMore();
			}
			break;
		}
		return false;
	}

	private void loadMore() {
		mfooterRefreshState = REFRESHING;
		if (mfooterView != null) {
			mfooterView.setVisibility(View.VISIBLE);
		}
		if (mfooterViewText != null) {
			mfooterViewText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		}
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a gesture taken for a pull is handled here.
		if (mRefreshState != PULL_TO_REFRESH && mRefreshState != RELEASE_TO_REFRESH) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Half the finger's travel, never negative: 240 px down from the start gives a 120 px
			// header.
			int pull = Math.max(0, (int) ((ev.getY() - mStartY) / 2));
			setHeaderHeight(pull);
			int state = pull >= mRefreshHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			if (state != mRefreshState) {
				mRefreshState = state;
				mHeader.setText(state == RELEASE_TO_REFRESH ? R.string.refresh_release_text
						: R.string.refresh_down_text);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release short of the threshold, or a CANCEL, goes through finishRefresh, which
			// hides the header again.
			if (mRefreshState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
				mRefreshState = REFRESHING;
				setHeaderHeight(mRefreshHeight);
				mHeader.setText(R.string.pull_to_refresh_refreshing_label);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			} else {
				finishRefresh();
			}
			break;
		}
		return true;
	}
}
