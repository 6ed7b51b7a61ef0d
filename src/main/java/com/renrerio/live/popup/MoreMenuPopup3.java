/*
 * Inflates a three-entry layout in createContentView and wires each entry to one click handler.
 * That handler closes the popup and then starts the matching activity from the stored Activity.
 * The popup sizes itself to its content.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrerio.live.R;
import com.renrerio.live.activity.AddFriendActivity;
import com.renrerio.live.activity.ScanQRCodeActivity;
import com.renrerio.live.activity.find_friend_circle.FoundPreparePublishActivity;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Drop-down of the "+" button on the me page: add a friend, scan a code or publish a post. Each
 * entry closes the menu and opens its screen.
 */
public class MoreMenuPopup3 extends BasePopup implements View.OnClickListener {

    private View rootView;
    private Activity activity;

    public MoreMenuPopup3(Activity activity) {
        // super must run first because it calls createContentView, the only place rootView is
        // assigned; the findViewById calls below need it filled.
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.findViewById(R.id.tv_add_friend).setOnClickListener(this);
        rootView.findViewById(R.id.tv_scan).setOnClickListener(this);
        rootView.findViewById(R.id.tv_publish).setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_more_menu3, null);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // dismiss runs before the branch, so the menu closes even for a view id that none of the
        // branches match.
        dismiss();
        if (v.getId() == R.id.tv_add_friend) {
            activity.startActivity(new Intent(activity, AddFriendActivity.class));
        } else if (v.getId() == R.id.tv_scan) {
            activity.startActivity(new Intent(activity, ScanQRCodeActivity.class));
        } else if (v.getId() == R.id.tv_publish) {
            activity.startActivity(new Intent(activity, FoundPreparePublishActivity.class));
        }
    }
}
