/*
 * Bottom popup that counts how many of a schedule's participants have signed in, shows that count
 * in its title and lists every participant through ScheduleJoinAdapter. The constructor reads
 * rootView right after super(activity), so it depends on createContentView having inflated the
 * layout by then. rootView has no initializer because a field initializer runs after super() and
 * would overwrite that value. The animated view and the tap-to-dismiss area are looked up by id in
 * the same layout.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.adapter.ScheduleJoinAdapter;
import com.renrerio.live.model.RichengDetailModel;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Who of a schedule's participants signed in, is still pending or declined (with the reason).
 */
public class RichengJoinProgressPopup extends BasePopup {

    private View rootView;

    public RichengJoinProgressPopup(Activity activity, List<RichengDetailModel.ContentBean.CcUserListBean> members) {
        super(activity);
        // A null list is treated as empty, so the title reads 0/0 and the list shows nothing
        // instead of the loop failing.
        if (members == null) {
            members = new ArrayList<>();
        }
        int signed = 0;
        for (RichengDetailModel.ContentBean.CcUserListBean member : members) {
            // Only a sign status of exactly 1 counts as signed; every other value counts only
            // toward the total. With 5 members of whom 3 have status 1, the title ends in (3/5).
            if (member.getSignStatus() == 1) {
                signed++;
            }
        }
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("参与进度（" + signed + "/" + members.size() + "）");
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the same list that was counted, so the rows and the title always agree.
        recyclerView.setAdapter(new ScheduleJoinAdapter(members, activity));
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_richeng_join_progress, null);
        return rootView;
    }

    @Override
    protected View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }
}
