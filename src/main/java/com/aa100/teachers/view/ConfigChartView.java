/*
 * Draws one labelled bar in its own bounds. The value, clamped to 0..100, sets the bar's height
 * between a text band at the top and one at the bottom. A grey baseline is drawn, with optional
 * texts above the bar and under the baseline.
 */
package com.aa100.teachers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;

/**
 * One bar of a bar chart: a score from 0 to 100 drawn as a bar from the bottom, the value above
 * it and the label under it.
 */
public class ConfigChartView extends View {

	private static final double MAX = 100;

	private double value;
	private String label;
	private boolean showValue;
	private boolean showLabel;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ConfigChartView(Context context, double value, String label, boolean showValue) {
		// The label is shown by default.
		this(context, value, label, showValue, true);
	}

	public ConfigChartView(Context context, double value, String label, boolean showValue,
			boolean showLabel) {
		super(context);
		this.value = value;
		this.label = label;
		this.showValue = showValue;
		this.showLabel = showLabel;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Height of one band of text, 1.5 times the 14sp text size; the bar area lies between such
		// a band at the top and one at the bottom.
		float textHeight = paint.getTextSize() * 1.5f;
		float bottom = getHeight() - textHeight;
		float top = textHeight;
		// The value is clamped to 0..100, then scaled. Example: 150 gives ratio 1, a full bar, and
		// -5 gives 0. A value of 40 over a 200 px bar area puts barTop 80 px above the bottom.
		float ratio = (float) (Math.max(0, Math.min(value, MAX)) / MAX);
		float barTop = bottom - (bottom - top) * ratio;
		// The bar is half the view's width, centred.
		float halfBar = width / 4f;

		paint.setColor(Color.rgb(0x3a, 0x9b, 0xd9));
		canvas.drawRect(width / 2f - halfBar, barTop, width / 2f + halfBar, bottom, paint);
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, bottom, width, bottom, paint);
		paint.setColor(Color.DKGRAY);
		if (showValue) {
			// Prints with at most one decimal and uses the raw value, not the clamped one, so 150
			// shows as 150 over a full bar.
			canvas.drawText(new DecimalFormat("#.#").format(value), width / 2f, barTop - paint.getTextSize() / 3, paint);
		}
		if (showLabel && label != null) {
			canvas.drawText(label, width / 2f, bottom + paint.getTextSize() * 1.2f, paint);
		}
	}
}
