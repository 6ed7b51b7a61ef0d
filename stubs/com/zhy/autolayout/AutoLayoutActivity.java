/* Stand-in for AutoLayout's AutoLayoutActivity (the library is not served): a plain AppCompatActivity
   that reads the design size from the manifest for AutoUtils; layouts are used as written. */
package com.zhy.autolayout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Views never become auto-scaling layouts, unlike the library's.
 */
public class AutoLayoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AutoUtils.readDesignSize(this);
        super.onCreate(savedInstanceState);
    }
}
