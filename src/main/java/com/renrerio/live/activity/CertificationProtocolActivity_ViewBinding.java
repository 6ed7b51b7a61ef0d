/*
 * Binds the protocol page's check box and web view to the activity's fields and sends clicks on
 * the next button to onViewClicked through a debouncing listener. The button is not stored on the
 * activity; its view is kept here only so unbind can detach the listener. unbind clears both
 * fields and the listener, and it throws if called a second time.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class CertificationProtocolActivity_ViewBinding implements Unbinder {
    private CertificationProtocolActivity target;

    private View viewBtnNext;

    @UiThread
    public CertificationProtocolActivity_ViewBinding(final CertificationProtocolActivity target, View source) {
        this.target = target;

        View view;
        target.clauseCheckBox = Utils.findRequiredViewAsType(source, R.id.clause_check_box, "field 'clauseCheckBox'", CheckBox.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        // The message names only the method because no field receives this view.
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        viewBtnNext = view;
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
        CertificationProtocolActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clauseCheckBox = null;
        target.webView = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
