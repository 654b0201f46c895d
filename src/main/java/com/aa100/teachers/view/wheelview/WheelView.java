/*
 * Draws a vertical picker with the current item in the middle row. onDraw paints two divider lines
 * around that row and the texts that getItemText gives for the rows around currentItem; here those
 * texts come only from an AbstractWheelTextAdapter, and subclasses such as WheelViewLabel override
 * getItemsCount and getItemText to feed them another way. Each row is twice the paint's text size
 * high, and onMeasure asks for visibleItems rows plus padding. A drag builds up dragOffset, which
 * shifts the drawn texts, and each whole row dragged becomes a setCurrentItem call, which tells
 * the changing listeners and redraws.
 */
package com.aa100.teachers.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the texts of the visible items with the current one in the middle; a drag
 * moves the current item one item per item height. Changing listeners hear every change of the
 * current item, whether made by a drag or by setCurrentItem.
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	int currentItem = 0;
	int visibleItems = 5;
	boolean cyclic = false;
	/**
	 * Shared by the dividers, the item texts and WheelViewLabel's label; each draw sets its colour
	 * first.
	 */
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastTouchY;
	private float dragOffset;

	/**
	 * A data change only redraws; currentItem is not checked against the new item count.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}

		@Override
		public void onInvalidated() {
			invalidate();
		}
	};

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		// Text size is 18 sp in pixels, which also fixes the row height, e.g. scaled density 2
		// gives 36 px text and 72 px rows.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The old adapter is unregistered first, so its later data changes stop redrawing this
		// view.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidate();
	}

	int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	CharSequence getItemText(int index) {
		// Any other WheelViewAdapter gives null here, and onDraw then skips every row.
		return viewAdapter instanceof AbstractWheelTextAdapter
				? ((AbstractWheelTextAdapter) viewAdapter).getItemText(index) : null;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// requestLayout because the measured height depends on visibleItems.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes wrap on a cyclic wheel and are ignored on others. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// E.g. with 10 items, -1 becomes (-1 % 10 + 10) % 10 = 9 and 23 becomes 3.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners are called on a copy, so one may add listeners during its callback without
			// breaking this loop.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	int getItemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// E.g. 72 px rows, 5 visible items and no padding ask for 360 px, which resolveSize keeps
		// within the parent's limit.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		paint.setColor(Color.LTGRAY);
		// The dividers are drawn before the empty check, so an empty wheel still shows the middle
		// row's frame.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (count == 0) {
			return;
		}
		// ascent is negative, so subtracting this average puts the middle of the glyphs, not the
		// baseline, on each row's centre.
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		// One extra row on each side, e.g. 5 visible items draw k from -3 to 3, so a row dragged
		// in is already drawn.
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = currentItem + k;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			CharSequence text = getItemText(index);
			if (text == null) {
				continue;
			}
			paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text.toString(), centerX, centerY + k * itemHeight + dragOffset - textOffset,
					paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel returns false and leaves the touch to other views.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			dragOffset = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			int itemHeight = getItemHeight();
			// Rounding steps once the drag passes half a row, e.g. 72 px rows and a 40 px drag
			// give 1 step and leave -32 px, so the texts stay under the finger.
			int steps = Math.round(dragOffset / itemHeight);
			if (steps != 0) {
				dragOffset -= steps * itemHeight;
				// dragging down brings the earlier items into the middle
				int target = currentItem - steps;
				if (!cyclic && (target < 0 || target >= getItemsCount())) {
					// Past either end the index is clamped and the offset dropped, so the first or
					// last item stays centred.
					target = Math.max(0, Math.min(getItemsCount() - 1, target));
					dragOffset = 0;
				}
				setCurrentItem(target);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the texts snap back to the rows; there is no fling.
			dragOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
