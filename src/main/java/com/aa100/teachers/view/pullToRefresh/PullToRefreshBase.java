/*
 * Stacks an optional loading header, the child from createRefreshableView and an optional loading
 * footer, with negative padding hiding the header and footer. A drag that starts where the
 * subclass reports the child at its top or bottom is intercepted. It then scrolls this whole
 * layout by half the finger's travel, sliding the header or footer into view. Past the loading
 * layout's height the text changes, and releasing there starts the refresh. The state stays
 * REFRESHING, with touches left to the child, until onRefreshComplete scrolls back to 0.
 */
package com.aa100.teachers.view.pullToRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aa100.teachers.R;

/**
 * Holds a scrolling view made by the subclass, with a header pulled down from its top and, in the
 * modes that allow it, a footer pulled up from its bottom. Released far enough, the pull calls
 * OnRefreshListener2 until onRefreshComplete. The mode is the ptrMode attribute: 1 pull down,
 * 2 pull up, 3 both.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	public static final int MODE_BOTH = 0x3;

	private static final float FRICTION = 2.0f;
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	/**
	 * The wrapped view; subclasses read it in their isReadyFor checks.
	 */
	protected T mRefreshableView;

	/**
	 * Bit flags: bit 1 builds the header and bit 2 the footer, so 3 builds both.
	 */
	private int mMode = MODE_PULL_DOWN_TO_REFRESH;
	/**
	 * Which of header or footer the current pull uses; set when a drag starts.
	 */
	private int mCurrentMode;
	private int mState = PULL_TO_REFRESH;
	private View mHeaderLayout;
	private View mFooterLayout;
	/**
	 * Measured height of the loading layout. It serves as the hiding padding and the release
	 * threshold for the header and the footer alike.
	 */
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mInitialMotionY;
	/**
	 * Y of the last DOWN; startDragIfReady measures the slop from it.
	 */
	private float mLastMotionY;
	private boolean mIsBeingDragged;
	private OnRefreshListener2 mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		// Set before init so it decides which layouts are built; the attrs constructor reads
		// ptrMode instead.
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			mMode = a.getInteger(R.styleable.PullToRefresh_ptrMode, MODE_PULL_DOWN_TO_REFRESH);
			a.recycle();
		}
		// Called during construction, before any subclass field initialisers run, so
		// createRefreshableView cannot rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1: the child takes all the height the header and footer leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		if ((mMode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
			mHeaderLayout = createLoadingLayout(context, R.drawable.pulltorefresh_down_arrow);
			// Index 0 puts the header above the child; the footer is appended after it.
			addView(mHeaderLayout, 0);
		}
		if ((mMode & MODE_PULL_UP_TO_REFRESH) != 0) {
			mFooterLayout = createLoadingLayout(context, R.drawable.pulltorefresh_up_arrow);
			addView(mFooterLayout);
		}
		// Only one layout is measured, and its height serves the footer too.
		View loading = mHeaderLayout != null ? mHeaderLayout : mFooterLayout;
		if (loading != null) {
			loading.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderHeight = loading.getMeasuredHeight();
		}
		// the header and footer sit just outside the visible area until pulled in
		setPadding(0, mHeaderLayout != null ? -mHeaderHeight : 0, 0,
				mFooterLayout != null ? -mHeaderHeight : 0);
	}

	private View createLoadingLayout(Context context, int arrow) {
		View layout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this,
				false);
		((ImageView) layout.findViewById(R.id.pull_to_refresh_image)).setImageResource(arrow);
		updateLoadingLayout(layout, R.string.pull_to_refresh_pull_label, false);
		return layout;
	}

	/**
	 * Swaps the arrow for the progress view while refreshing. A null layout, for a direction the
	 * mode leaves out, is skipped.
	 */
	private void updateLoadingLayout(View layout, int text, boolean refreshing) {
		if (layout == null) {
			return;
		}
		((TextView) layout.findViewById(R.id.pull_to_refresh_text)).setText(text);
		layout.findViewById(R.id.pull_to_refresh_image).setVisibility(
				refreshing ? View.GONE : View.VISIBLE);
		layout.findViewById(R.id.pull_to_refresh_progress).setVisibility(
				refreshing ? View.VISIBLE : View.GONE);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		mOnRefreshListener = listener;
	}

	/** Ends a refresh: the header or footer slides out of view again. */
	public void onRefreshComplete() {
		// Does nothing when no pull or refresh is under way.
		if (mState != PULL_TO_REFRESH) {
			resetHeader();
		}
	}

	private void resetHeader() {
		mState = PULL_TO_REFRESH;
		mIsBeingDragged = false;
		updateLoadingLayout(mHeaderLayout, R.string.pull_to_refresh_pull_label, false);
		updateLoadingLayout(mFooterLayout, R.string.pull_to_refresh_pull_label, false);
		// Scroll 0 puts the header and footer back behind the negative padding.
		scrollTo(0, 0);
	}

	private View currentLayout() {
		return mCurrentMode == MODE_PULL_UP_TO_REFRESH ? mFooterLayout : mHeaderLayout;
	}

	private void startDragIfReady(float y) {
		float dy = y - mLastMotionY;
		// Movements within the touch slop of the DOWN start nothing.
		if (Math.abs(dy) <= mTouchSlop) {
			return;
		}
		// The direction picks the layout: down needs a header and the child at its top, up needs a
		// footer and the child at its bottom.
		if (dy > 0 && mHeaderLayout != null && isReadyForPullDown()) {
			mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
		} else if (dy < 0 && mFooterLayout != null && isReadyForPullUp()) {
			mCurrentMode = MODE_PULL_UP_TO_REFRESH;
		} else {
			return;
		}
		mIsBeingDragged = true;
		// The pull is measured from here, so it starts at 0 rather than jumping by the slop.
		mInitialMotionY = y;
	}

	private void pullEvent(float y) {
		// The scroll offset is half the travel, negative for a pull down so the header shows and
		// positive for a pull up. A drag back past the start clamps to 0. Example: pulling down
		// 150 px gives -75, which with mHeaderHeight 60 is RELEASE_TO_REFRESH.
		int newHeight = mCurrentMode == MODE_PULL_UP_TO_REFRESH
				? Math.round(Math.max(mInitialMotionY - y, 0) / FRICTION)
				: Math.round(Math.min(mInitialMotionY - y, 0) / FRICTION);
		scrollTo(0, newHeight);
		int state = Math.abs(newHeight) >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
		if (state != mState) {
			mState = state;
			updateLoadingLayout(currentLayout(), state == RELEASE_TO_REFRESH
					? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label,
					false);
		}
	}

	private void setRefreshing() {
		// Without a listener there is nothing to wait for, so the pull just resets.
		if (mOnRefreshListener == null) {
			resetHeader();
			return;
		}
		mState = REFRESHING;
		updateLoadingLayout(currentLayout(), R.string.pull_to_refresh_refreshing_label, true);
		if (mCurrentMode == MODE_PULL_UP_TO_REFRESH) {
			// Holds the layout scrolled by exactly one loading-layout height, keeping the footer
			// fully in view during the refresh.
			scrollTo(0, mHeaderHeight);
			mOnRefreshListener.onPullUpToRefresh();
		} else {
			scrollTo(0, -mHeaderHeight);
			mOnRefreshListener.onPullDownToRefresh();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a refresh no gesture is taken, so the child scrolls as usual.
		if (mState == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				startDragIfReady(ev.getY());
			}
			break;
		}
		// Once a drag starts, the rest of the gesture goes to onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsBeingDragged = false;
			// A DOWN that reaches here is kept only if a pull could start, so later MOVEs arrive.
			return isReadyForPullDown() || isReadyForPullUp();
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				pullEvent(ev.getY());
			} else {
				startDragIfReady(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Only an UP past the threshold refreshes; a CANCEL or a short pull scrolls back.
				if (mState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
					setRefreshing();
				} else {
					resetHeader();
				}
			}
			return true;
		}
		return false;
	}
}
