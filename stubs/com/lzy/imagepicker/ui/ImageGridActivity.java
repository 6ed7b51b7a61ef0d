/* Stand-in for ImagePicker's gallery screen (the library is not served; there is no gallery to browse
   here): it picks nothing by itself. A selection given to it under ImagePicker.EXTRA_RESULT_ITEMS is
   handed back as the picker's result (only the first item when multi mode is off); otherwise the pick
   is cancelled. */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageGridActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ImageItem> given = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (given == null || given.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<ImageItem> picked = new ArrayList<>(given);
            if (!ImagePicker.getInstance().isMultiMode()) {
                picked.subList(1, picked.size()).clear();
            }
            Intent data = new Intent();
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked);
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        }
        finish();
    }
}
