/*
 * Connects LivePlayBackActivity to its layout by finding the list, the refresh layout and the
 * empty-state image under the root view and storing them in the activity's fields; unbind clears
 * them. No click listeners are set here, since item clicks reach the activity through its adapter.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.renrerio.live.R;

public class LivePlayBackActivity_ViewBinding implements Unbinder {
    private LivePlayBackActivity target;

    @UiThread
    public LivePlayBackActivity_ViewBinding(LivePlayBackActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", EasyRefreshLayout.class);
        target.ivNoNews = Utils.findRequiredViewAsType(source, R.id.iv_no_news, "field 'ivNoNews'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePlayBackActivity target = this.target;
        // Calling unbind twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.swipeLayout = null;
        target.ivNoNews = null;
    }
}
