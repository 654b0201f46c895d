/*
 * Maps an index to minValue + index, formatted with String.format when a format was given and
 * plain otherwise, over maxValue - minValue + 1 items.
 */
package com.aa100.teachers.view.wheelview;

/**
 * Wheel adapter over the whole numbers from min to max, optionally formatted (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// E.g. 1 to 12 gives 12 items; when maxValue is below minValue the count is 0 or negative
		// and getItem returns null for every index.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// E.g. -5 to 12: the larger magnitude 12 has 2 digits, plus 1 for the minus sign gives 3;
		// a format's padding is not counted.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int length = Integer.toString(max).length();
		if (minValue < 0) {
			length++;
		}
		return length;
	}
}
