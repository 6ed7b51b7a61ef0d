/* Stand-in for MultiImageSelector's gallery screen (the library is not served; there is no gallery to
   browse here): it picks nothing by itself. Image paths given to it under EXTRA_RESULT are handed back
   as the result (at most the allowed count, one in single mode); otherwise the pick is cancelled. */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library takes preselected paths from a separate default-list extra, not from
        // EXTRA_RESULT, which it only uses for the returned picks.
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_RESULT);
        if (given == null || given.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            int max = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE
                    ? 1 : getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
            ArrayList<String> picked = new ArrayList<>(given.subList(0, Math.min(max, given.size())));
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT, picked);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
