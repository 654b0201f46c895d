package com.aa100.teachers.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interfaces. 
 * Wheel is associated with items (or view generators) source called 
 * "adapter". Wheel uses adapter to get views for current and 
 * secondary items. There are two sorts of adapters defined: simple 
 * adapter, which provides texts for the wheel items, and more complex adapter,
 * which is responsible for each item view creation.
 * 
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item view.
	 * If the method returns null for some index, the wheel will request
	 * another item by the next index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item view or null
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Adapters caches the views and reuses it in the future. 
	 * There can be used the only one view for empty items (for example, for long lists). 
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item view or null 
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
