/*
 * Lets a wheel read items by index, count them and find an item's index.
 */
package com.renrerio.live.pickers.adapter;

public interface WheelAdapter<T> {

	T getItem(final int index);

	int getItemCount();

	int indexOf(final T o);
}
