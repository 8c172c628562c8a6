package com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard;

import android.view.View;
import android.view.ViewGroup;

/**
 * item click listener for recycler view
 */
public interface OnItemClickListener<T> {
	/**
	 * called when click
	 */
	void onItemClick(ViewGroup parent, View view, T t, int position);

	/**
	 * called when long click
	 */
	boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
