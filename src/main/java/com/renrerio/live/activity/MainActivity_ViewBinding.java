/*
 * Fills and clears MainActivity's two ButterKnife view fields: the constructor looks up the pager
 * and root layout by id, and unbind nulls them.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrerio.live.R;
import com.renrerio.live.widget.viewpager.HackyViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity activity;

    @UiThread
    public MainActivity_ViewBinding(MainActivity activity, View source) {
        this.activity = activity;

        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'viewPager'", HackyViewPager.class);
        activity.mainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mainRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity activity = this.activity;
        // The first unbind sets activity to null, so any later call throws instead of clearing
        // twice.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.viewPager = null;
        activity.mainRoot = null;
    }
}
