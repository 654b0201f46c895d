/*
 * Feeds WheelView from a WheelAdapter instead of its view adapter by overriding getItemsCount and
 * getItemText, so drawing, dragging and setCurrentItem all use this adapter. onDraw then adds the
 * label on the middle row.
 */
package com.aa100.teachers.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Wheel over a WheelAdapter, with a label drawn after the current item (e.g. "年").
 */
public class WheelViewLabel extends WheelView {

	private WheelAdapter adapter;
	private String label;

	public WheelViewLabel(Context context) {
		super(context);
	}

	public WheelViewLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelViewLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(WheelAdapter adapter) {
		// currentItem is not reset here, so it may lie beyond the new adapter's items.
		this.adapter = adapter;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** Text of the current item, without the label. */
	public String getCurrentLabel() {
		// An out-of-range current item gives null through the adapter's getItem.
		return adapter == null ? null : adapter.getItem(getCurrentItem());
	}

	@Override
	int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	CharSequence getItemText(int index) {
		return adapter == null ? null : adapter.getItem(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (label != null) {
			paint.setColor(Color.BLACK);
			// The same vertical centring as the middle row, without dragOffset, so the label stays
			// still while the items move.
			float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(label, getWidth() - paint.measureText(label), y, paint);
		}
	}
}
