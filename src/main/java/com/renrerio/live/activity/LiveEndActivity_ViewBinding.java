/*
 * Connects LiveEndActivity to its layout. The constructor looks up the three text views and the
 * confirm button under the given root, assigns them to the activity's fields and sends confirm
 * clicks to onViewClicked. Unbind clears those fields and the listener.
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

public class LiveEndActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private LiveEndActivity target;

    private View viewConfirmBtn;

    @UiThread
    public LiveEndActivity_ViewBinding(final LiveEndActivity target, View source) {
        this.target = target;

        View view;
        target.liveTitleTv = Utils.findRequiredViewAsType(source, R.id.live_title_tv, "field 'liveTitleTv'", TextView.class);
        target.liveEndTv = Utils.findRequiredViewAsType(source, R.id.live_end_tv, "field 'liveEndTv'", TextView.class);
        target.liveDurationTv = Utils.findRequiredViewAsType(source, R.id.live_duration_tv, "field 'liveDurationTv'", TextView.class);
        // The button is fetched as a plain View first, so one reference serves both the cast into
        // confirmBtn and the listener.
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
        viewConfirmBtn = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap does not run onViewClicked twice.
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
        LiveEndActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.liveTitleTv = null;
        target.liveEndTv = null;
        target.liveDurationTv = null;
        target.confirmBtn = null;

        // Removing the listener drops its captured reference to the activity, so the button no
        // longer keeps the activity reachable.
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
    }
}
