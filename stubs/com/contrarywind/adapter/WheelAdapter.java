/* Stand-in for Android-PickerView's wheel adapter interface (the library is not served): the items a
   WheelView shows. */
package com.contrarywind.adapter;

/**
 * Has no indexOf(T), which the library's interface also declares.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
