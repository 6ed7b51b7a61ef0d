/* Stand-in for BaseRecyclerViewAdapterHelper's BaseAnimation (the library is not served): the animators an adapter runs on an item view when it appears. */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
