/* Stand-in for PinnedSectionItemDecoration's OnHeaderClickListener (the library is not served): onHeaderClick on a
   tap on a header row, onHeaderLongClick on a long press; onHeaderDoubleClick is not reported.
   view is the header row, position its adapter position, index -1 (the row itself, not a view in it). */
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

public interface OnHeaderClickListener {
    void onHeaderClick(View view, int position, int index);

    void onHeaderLongClick(View view, int position, int index);

    void onHeaderDoubleClick(View view, int position, int index);
}
