/*
 * Binds the ButterKnife-annotated view fields of WatchFootprintsActivity to views in a given
 * layout, and clears them again. The constructor looks up each field's view by id in source and
 * casts it to the field's type. unbind drops the activity reference first and then nulls every
 * field, so it may be called only once.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerio.live.R;

public class WatchFootprintsActivity_ViewBinding implements Unbinder {
    private WatchFootprintsActivity target;

    @UiThread
    public WatchFootprintsActivity_ViewBinding(WatchFootprintsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing
        // from source or the view has another type, so a layout change surfaces at bind time.
        target.usersPhotoIv = Utils.findRequiredViewAsType(source, R.id.users_photo_iv, "field 'usersPhotoIv'", SimpleDraweeView.class);
        target.usersNameTv = Utils.findRequiredViewAsType(source, R.id.users_name_tv, "field 'usersNameTv'", TextView.class);
        target.usersCompanyTv = Utils.findRequiredViewAsType(source, R.id.users_company_tv, "field 'usersCompanyTv'", TextView.class);
        target.usersGenderTv = Utils.findRequiredViewAsType(source, R.id.users_gender_tv, "field 'usersGenderTv'", TextView.class);
        target.usersCityTv = Utils.findRequiredViewAsType(source, R.id.users_city_tv, "field 'usersCityTv'", TextView.class);
        target.usersPositionTv = Utils.findRequiredViewAsType(source, R.id.users_position_tv, "field 'usersPositionTv'", TextView.class);
        target.usersLabelTv = Utils.findRequiredViewAsType(source, R.id.users_label_tv, "field 'usersLabelTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.footprints_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WatchFootprintsActivity target = this.target;
        // A second call finds target already null and throws, which makes repeated unbinding an
        // error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the views after unbind.
        target.usersPhotoIv = null;
        target.usersNameTv = null;
        target.usersCompanyTv = null;
        target.usersGenderTv = null;
        target.usersCityTv = null;
        target.usersPositionTv = null;
        target.usersLabelTv = null;
        target.mRecyclerView = null;
        target.nestedScrollView = null;
        target.confirmTv = null;
    }
}
