/*
 * Binds the identity page's views to the activity's fields and sends clicks on the two row layouts
 * and the start button to one shared onViewClicked handler through the library's debouncing
 * listener. The constructor looks up each view by id in source and fails if a view is missing or
 * has the wrong type. It keeps the three clickable views in its own fields. unbind clears the
 * activity's fields and detaches those listeners, and a second call throws.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class CertificationIdentityActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind, which uses that null state to detect a
     * repeated unbind.
     */
    private CertificationIdentityActivity target;

    private View viewLayoutName;
    private View viewLayoutIdcard;
    private View viewBtnStart;

    @UiThread
    public CertificationIdentityActivity_ViewBinding(final CertificationIdentityActivity target, View source) {
        this.target = target;

        View view;
        target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
        // One lookup serves both the field and the click handler, so the view is fetched once as a
        // plain View and then cast.
        view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onViewClicked'");
        target.layoutName = Utils.castView(view, R.id.layout_name, "field 'layoutName'", RelativeLayout.class);
        // Kept here so unbind can still remove the listener after the activity's field has been
        // cleared.
        viewLayoutName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_idcard, "field 'layoutIdcard' and method 'onViewClicked'");
        target.layoutIdcard = Utils.castView(view, R.id.layout_idcard, "field 'layoutIdcard'", RelativeLayout.class);
        viewLayoutIdcard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
        target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
        viewBtnStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationIdentityActivity target = this.target;
        // A second unbind ends here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRealName = null;
        target.layoutName = null;
        target.tvIdcard = null;
        target.layoutIdcard = null;
        target.btnStart = null;

        // Each anonymous listener captures the activity, so the listeners are detached before the
        // view references are dropped.
        viewLayoutName.setOnClickListener(null);
        viewLayoutName = null;
        viewLayoutIdcard.setOnClickListener(null);
        viewLayoutIdcard = null;
        viewBtnStart.setOnClickListener(null);
        viewBtnStart = null;
    }
}
