/*
 * Connects AboueUsActivity's fields to the views in its layout and sends taps on url_text to the
 * activity's OnClick. unbind undoes this and may run only once per binding.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class AboueUsActivity_ViewBinding implements Unbinder {
    private AboueUsActivity target;

    private View viewUrlText;

    @UiThread
    public AboueUsActivity_ViewBinding(final AboueUsActivity target, View source) {
        this.target = target;

        View view;
        // url_text is looked up once and serves as both the urlText field and the click source.
        // The view is kept in viewUrlText so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.url_text, "field 'urlText' and method 'OnClick'");
        target.urlText = Utils.castView(view, R.id.url_text, "field 'urlText'", TextView.class);
        viewUrlText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.vs_tv = Utils.findRequiredViewAsType(source, R.id.vs_tv, "field 'vs_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboueUsActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.urlText = null;
        target.vs_tv = null;

        viewUrlText.setOnClickListener(null);
        viewUrlText = null;
    }
}
