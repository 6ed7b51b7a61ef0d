/*
 * Connects LeaveMessageActivity to its layout. The constructor finds content_tv and submit_btn
 * under the given root view, stores them in the activity's fields and sends submit_btn clicks to
 * onViewClicked, and unbind undoes all of it.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class LeaveMessageActivity_ViewBinding implements Unbinder {
    private LeaveMessageActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view after the activity's
     * fields are cleared.
     */
    private View viewSubmitBtn;

    @UiThread
    public LeaveMessageActivity_ViewBinding(final LeaveMessageActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw, naming the quoted field, if the layout lacks the id or
        // the view has a different type.
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
        viewSubmitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveMessageActivity target = this.target;
        // A second unbind fails at once instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTv = null;
        target.submitBtn = null;

        viewSubmitBtn.setOnClickListener(null);
        viewSubmitBtn = null;
    }
}
