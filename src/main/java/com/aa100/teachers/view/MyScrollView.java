/*
 * A ScrollView nested inside another ScrollView. When parent_scrollView is set, a touch that goes
 * down inside this view stops the parent from intercepting, and lifting the finger lets the parent
 * intercept again. Dispatched and handled touch events are also logged along with their results.
 */
package com.aa100.teachers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	public ScrollView getParent_scrollView() {
		return parent_scrollView;
	}

	public void setParent_scrollView(ScrollView parent_scrollView) {
		this.parent_scrollView = parent_scrollView;
	}

	/**
	 * Stays null until it is set, and while it is null touches are handled as in a plain
	 * ScrollView.
	 */
	public ScrollView parent_scrollView;
	int currentY;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean b= super.onTouchEvent(ev);
		Log.d("TAG", "ScrollView.......onTouchEvent\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+b+"......."+ev.getAction());
		return b;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b= super.dispatchTouchEvent(ev);
		Log.d("TAG", "ScrollView.......dispatchTouchEvent\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+b+"......."+ev.getAction());
		return b;
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parent_scrollView == null) {
			return super.onInterceptTouchEvent(ev);
		} else {
			// Keep the parent from scrolling while this view is being touched
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// The down position is stored in currentY, but it is never read again.
				currentY = (int) ev.getY();
				setParentScrollAble(false);
				return super.onInterceptTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				setParentScrollAble(true);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			}
			return super.onInterceptTouchEvent(ev);
		}

	}

	 private void setParentScrollAble(boolean flag){  
	         // Passing false sets disallow on the parent; a ViewGroup also passes this request up
	         // to its own ancestors.
	         parent_scrollView.requestDisallowInterceptTouchEvent(!flag); 
	 }

}
