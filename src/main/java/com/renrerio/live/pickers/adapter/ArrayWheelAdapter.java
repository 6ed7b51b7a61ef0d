package com.renrerio.live.pickers.adapter;

import java.util.List;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	// items
	private List<T> items;
	// length
	private int length;

	/**
	 * Constructor
	 * @param items the items
	 */
	public ArrayWheelAdapter(List<T> items, int length) {
		this.items = items;
		this.length = length;
	}

	public ArrayWheelAdapter(List<T> items) {
		// Defaults length to 4.
		this(items, 4);
	}
	
	@Override
	public Object getItem(int index) {
		// items must be non-null. An index outside 0..size-1 returns "" instead of throwing.
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return "";
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int indexOf(Object o) {
		return items.indexOf(o);
	}
}
