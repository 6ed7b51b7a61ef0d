/* Stand-in for Android-SpinKit's SpinKitView (the library is not served): a plain indeterminate ProgressBar as the loading spinner the layouts name. */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    /**
     * SpinKit_Style and SpinKit_Color are ignored in this stub, unlike SpinKit.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
