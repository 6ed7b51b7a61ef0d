/* Stand-in for Android-PickerView's wheel selection listener (the library is not served): the wheel
   came to rest on an item. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
