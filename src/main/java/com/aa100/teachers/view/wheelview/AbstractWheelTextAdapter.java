/*
 * Turns an index into an item view for a wheel. getItem inflates itemResourceId when no view is
 * passed in for reuse, finds the TextView in it (the root itself when itemTextResourceId is 0) and
 * fills it from the subclass's getItemText. Observers registered here are kept in a list, and each
 * is called back when a subclass runs notifyDataChangedEvent; WheelView registers one that redraws
 * it.
 */
package com.aa100.teachers.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts shown in the TextView of an item layout.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * A plain list, so an observer registered twice is called twice, and one unregister removes
	 * only its first entry.
	 */
	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.inflater = LayoutInflater.from(context);
	}

	/** Id of the TextView inside the item layout; 0 when the layout is the TextView itself. */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Both callers in this package pass an index from 0 to getItemsCount() - 1: getItem checks it
	 * first, and WheelView.onDraw wraps or skips indexes before asking.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the items gives null instead of a view, e.g. index 5 or -1 when there
		// are 5 items.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		// With itemTextResourceId 0 the inflated root must itself be a TextView, or this cast
		// throws ClassCastException.
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		textView.setText(getItemText(index));
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}

	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : datasetObservers) {
			observer.onChanged();
		}
	}
}
