/*
 * Connects the sent-message row holder to its inflated layout. The constructor looks up each view
 * by resource id and stores it in the holder's matching field. It also routes clicks on the image,
 * audio and error views to the holder's OnClick. ButterKnife.bind finds this class by the holder's
 * class name plus "_ViewBinding" and returns it as the Unbinder. unbind reverses the work and may
 * run only once.
 */
package com.renrerio.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class MsgListAdapter$ViewHolder_1_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private MsgListAdapter.ViewHolder_1 target;
    /**
     * Like the other click-view fields, keeps the exact view that received a listener so unbind
     * can detach it from that same view.
     */
    private View myImageMsgClickView;

    /**
     * Each required lookup throws IllegalStateException naming the field when the id is absent
     * from source. castView also throws when the view has another type. So the layout must contain
     * every id used below, with the expected widget types.
     */
    @UiThread
    public MsgListAdapter$ViewHolder_1_ViewBinding( final MsgListAdapter.ViewHolder_1 target, View source) {
        this.target = target;

        target.myMsg = Utils.findRequiredViewAsType(source, R.id.my_msg, "field 'myMsg'", TextView.class);
        target.userPortrait = Utils.findRequiredViewAsType(source, R.id.user_portrait, "field 'userPortrait'", ImageView.class);
        // This view is both a field and a click target, so it is fetched untyped once, cast for
        // the field, and kept for listener removal.
        View view2 = Utils.findRequiredView(source, R.id.my_imageMsg, "field 'myImageMsg' and method 'OnClick'");
        target.myImageMsg = Utils.castView(view2, R.id.my_imageMsg, "field 'myImageMsg'", ImageView.class);
        myImageMsgClickView = view2;
        // The debouncing listener drops clicks that arrive before it re-enables itself on the next
        // main-thread pass, so a fast double tap reaches OnClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.audioTime = Utils.findRequiredViewAsType(source, R.id.audio_time, "field 'audioTime'", TextView.class);
        target.audioIc = Utils.findRequiredViewAsType(source, R.id.audio_ic, "field 'audioIc'", ImageView.class);
        View view3 = Utils.findRequiredView(source, R.id.my_Amsg, "field 'myAmsg' and method 'OnClick'");
        target.myAmsg = Utils.castView(view3, R.id.my_Amsg, "field 'myAmsg'", RelativeLayout.class);
        myAmsgClickView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.sendProgress = Utils.findRequiredViewAsType(source, R.id.send_progress, "field 'sendProgress'", ProgressBar.class);
        View view4 = Utils.findRequiredView(source, R.id.send_err, "field 'sendErr' and method 'OnClick'");
        target.sendErr = Utils.castView(view4, R.id.send_err, "field 'sendErr'", ImageView.class);
        sendErrClickView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.userNameR = Utils.findRequiredViewAsType(source, R.id.user_name_r, "field 'userNameR'", TextView.class);
        target.audioCircle = Utils.findRequiredViewAsType(source, R.id.audio_circle, "field 'audioCircle'", TextView.class);
        target.msgTime = Utils.findRequiredViewAsType(source, R.id.msg_time, "field 'msgTime'", TextView.class);
        target.tvAudioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'tvAudioLength'", TextView.class);
    }

    private View sendErrClickView;

    private View myAmsgClickView;
    /**
     * Clears every view field and all three listeners so neither the holder nor this binding keeps
     * the row's views reachable.
     */
    @CallSuper
    @Override
    public void unbind() {
        MsgListAdapter.ViewHolder_1 target = this.target;
        // Because target is nulled right after this check, any later call fails here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myMsg = null;
        target.userPortrait = null;
        target.myImageMsg = null;
        target.audioTime = null;
        target.audioIc = null;
        target.myAmsg = null;
        target.sendProgress = null;
        target.sendErr = null;
        target.userNameR = null;
        target.audioCircle = null;
        target.msgTime = null;
        target.tvAudioLength = null;
        this.myImageMsgClickView.setOnClickListener(null);
        this.myImageMsgClickView = null;
        this.myAmsgClickView.setOnClickListener(null);
        this.myAmsgClickView = null;
        this.sendErrClickView.setOnClickListener(null);
        this.sendErrClickView = null;
    }
}
