/* Stand-in for Android-PickerView's list adapter (the library is not served): a WheelView shows the
   items of a list. */
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // Out of range gives null here, where the library gives an empty string.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
