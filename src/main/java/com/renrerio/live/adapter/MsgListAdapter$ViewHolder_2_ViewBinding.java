/*
 * Connects the received-message row holder to its layout. Each view is looked up by id into the
 * holder's fields. The avatar, image and audio views also get debounced click listeners that call
 * the holder's OnClick. unbind nulls the fields, detaches those three listeners, and can run only
 * once per construction.
 */
package com.renrerio.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class MsgListAdapter$ViewHolder_2_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind; finding it null there means the bindings were already cleared.
     */
    private MsgListAdapter.ViewHolder_2 target;

    /**
     * The three click-view fields keep the exact views that got listeners, so unbind can remove
     * those listeners.
     */
    private View userPortraitLClickView;

    private View myImageMsgLClickView;

    private View myAmsgLClickView;

    /**
     * A missing id, or a view of another type, throws IllegalStateException whose message includes
     * the field description string, so layout and holder must agree.
     */
    @UiThread
    public MsgListAdapter$ViewHolder_2_ViewBinding(final MsgListAdapter.ViewHolder_2 target, View source) {
        this.target = target;

        // One local is reused for each clickable view; its reference is saved into a dedicated
        // field before being reassigned, so unbind can still reach every listener.
        View view;
        view = Utils.findRequiredView(source, R.id.user_portrait_l, "field 'userPortraitL' and method 'OnClick'");
        target.userPortraitL = Utils.castView(view, R.id.user_portrait_l, "field 'userPortraitL'", ImageView.class);
        userPortraitLClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.myMsgL = Utils.findRequiredViewAsType(source, R.id.my_msg_l, "field 'myMsgL'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_imageMsg_l, "field 'myImageMsgL' and method 'OnClick'");
        target.myImageMsgL = Utils.castView(view, R.id.my_imageMsg_l, "field 'myImageMsgL'", ImageView.class);
        myImageMsgLClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.audioTimeL = Utils.findRequiredViewAsType(source, R.id.audio_time_l, "field 'audioTimeL'", TextView.class);
        target.audioIcL = Utils.findRequiredViewAsType(source, R.id.audio_ic_l, "field 'audioIcL'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.my_Amsg_l, "field 'myAmsgL' and method 'OnClick'");
        target.myAmsgL = Utils.castView(view, R.id.my_Amsg_l, "field 'myAmsgL'", RelativeLayout.class);
        myAmsgLClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.userNameL = Utils.findRequiredViewAsType(source, R.id.user_name_l, "field 'userNameL'", TextView.class);
        target.audioCircleL = Utils.findRequiredViewAsType(source, R.id.audio_circle_l, "field 'audioCircleL'", TextView.class);
        target.msgTimeTow = Utils.findRequiredViewAsType(source, R.id.msg_time_tow, "field 'msgTimeTow'", TextView.class);
        // The sent layout uses the same id, but the lookup is scoped to source, so each row finds
        // its own length view.
        target.tvAudioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'tvAudioLength'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MsgListAdapter.ViewHolder_2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userPortraitL = null;
        target.myMsgL = null;
        target.myImageMsgL = null;
        target.audioTimeL = null;
        target.audioIcL = null;
        target.myAmsgL = null;
        target.userNameL = null;
        target.audioCircleL = null;
        target.msgTimeTow = null;
        target.tvAudioLength = null;

        // Removing the listeners stops these views from holding references back to the holder
        // through the anonymous click classes.
        this.userPortraitLClickView.setOnClickListener(null);
        this.userPortraitLClickView = null;
        this.myImageMsgLClickView.setOnClickListener(null);
        this.myImageMsgLClickView = null;
        this.myAmsgLClickView.setOnClickListener(null);
        this.myAmsgLClickView = null;
    }
}
