package com.nd.android.weiboui.widget.vote.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel viewAdapter interface
 */
public interface WheelViewAdapter {
	/**
	 * Returns the size of the given list
	 * 
	 * @return the size of the given list
	 */
	int getItemsCount();

	/**
	 * Returns view for specified position
	 * 
	 * @param index the item index
	 * @param convertView the cached view
	 * @param parent the parent viewGroup
	 * @return the view
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Returns empty view which indicates that either
	 * first or last item is displaying
	 * 
	 * @param convertView the cached view
	 * @param parent the parent viewGroup
	 * @return the empty view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer to watch current viewAdapter state
	 * 
	 * @param observer the observer
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer
	 * 
	 * @param observer the observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
