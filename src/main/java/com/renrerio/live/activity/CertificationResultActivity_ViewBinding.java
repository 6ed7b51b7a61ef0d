/*
 * Binds the result page's status text, confirm button and two identity text views to the
 * activity's fields. Confirm clicks go to the no-argument onViewClicked through a debouncing
 * listener. The constructor fails if a view is missing or has the wrong type. unbind sets the four
 * fields to null and detaches the listener, and calling it twice throws because target is already
 * null.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class CertificationResultActivity_ViewBinding implements Unbinder {
    private CertificationResultActivity target;

    private View viewBtnConfirm;

    @UiThread
    public CertificationResultActivity_ViewBinding(final CertificationResultActivity target, View source) {
        this.target = target;

        View view;
        target.tvCrfiticationStatus = Utils.findRequiredViewAsType(source, R.id.tv_crfitication_status, "field 'tvCrfiticationStatus'", TextView.class);
        // The button is both a field and a click source, so it is found once and then cast to
        // Button.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        viewBtnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no argument, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.idRealNameTv = Utils.findRequiredViewAsType(source, R.id.id_real_name_tv, "field 'idRealNameTv'", TextView.class);
        target.idCardTv = Utils.findRequiredViewAsType(source, R.id.id_card_tv, "field 'idCardTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCrfiticationStatus = null;
        target.btnConfirm = null;
        target.idRealNameTv = null;
        target.idCardTv = null;

        // The listener captures the activity, so it is removed before the held view is dropped.
        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
    }
}
