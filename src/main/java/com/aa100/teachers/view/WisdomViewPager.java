/*
 * Adds nothing to ViewPager beyond its two constructors, which pass straight through.
 */
package com.aa100.teachers.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the student pages.
 */
public class WisdomViewPager extends ViewPager {

	public WisdomViewPager(Context context) {
		super(context);
	}

	public WisdomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
