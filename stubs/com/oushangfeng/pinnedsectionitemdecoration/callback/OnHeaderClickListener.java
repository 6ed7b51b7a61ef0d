/* Stand-in for PinnedSectionItemDecoration's header click callback (the library is not served; its callers use the
   shrunk names): a(...) on a tap on a header row, b(...) on a long press; c(...) (double tap) is not reported.
   view is the header row, position its adapter position, index -1 (the row itself, not a view in it). */
package com.oushangfeng.pinnedsectionitemdecoration.a;

import android.view.View;

public interface a_2 {
    void a(View view, int position, int index);

    void b(View view, int position, int index);

    void c(View view, int position, int index);
}
