/*
 * Lets the user pick one visibility option for a post from five rows: all members, qv members,
 * secret, part-look and can't-look. onClick maps each row to its check icon and passes it to
 * selectIcon. selectIcon hides all five icons and shows only the tapped one, so exactly one is
 * visible after any click. In this code the choice is kept only as icon visibility.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;

public class DynamicPermissionActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout allMemberLayout;

    private ImageView allMemberIcon;

    private LinearLayout qvMemberLayout;

    private ImageView qvMemberIcon;

    private LinearLayout secretLayout;

    private ImageView secretIcon;

    private LinearLayout partLookLayout;

    private ImageView partLookIcon;

    private RecyclerView partLookRecycler;

    private LinearLayout cantLookLayout;

    private ImageView cantLookIcon;

    private RecyclerView notLookRecycler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_permission);

        // All views must be bound here before any click reaches onClick, because selectIcon
        // touches all five icons.
        initView();
    }

    private void initView() {

        allMemberLayout = (LinearLayout) findViewById(R.id.ll_all_member);
        allMemberIcon = (ImageView) findViewById(R.id.iv_all_member);
        qvMemberLayout = (LinearLayout) findViewById(R.id.ll_qv_member);
        qvMemberIcon = (ImageView) findViewById(R.id.iv_qv_member);
        secretLayout = (LinearLayout) findViewById(R.id.ll_secret);
        secretIcon = (ImageView) findViewById(R.id.iv_secret);
        partLookLayout = (LinearLayout) findViewById(R.id.ll_part_look);
        partLookIcon = (ImageView) findViewById(R.id.iv_part_look);
        partLookRecycler = (RecyclerView) findViewById(R.id.recycleView_part);
        cantLookLayout = (LinearLayout) findViewById(R.id.ll_cant_look);
        cantLookIcon = (ImageView) findViewById(R.id.iv_cant_look);
        notLookRecycler = (RecyclerView) findViewById(R.id.recycleView_not_look);
        allMemberLayout.setOnClickListener(this);
        qvMemberLayout.setOnClickListener(this);
        secretLayout.setOnClickListener(this);
        partLookLayout.setOnClickListener(this);
        cantLookLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each row id maps to its own icon; a click from any other view changes nothing.
        switch (v.getId()){
            case R.id.ll_all_member:
                selectIcon(allMemberIcon);
                break;
            case R.id.ll_qv_member:
                selectIcon(qvMemberIcon);
                break;
            case R.id.ll_secret:
                selectIcon(secretIcon);
                break;
            case R.id.ll_part_look:
                selectIcon(partLookIcon);
                break;
            case R.id.ll_cant_look:
                selectIcon(cantLookIcon);
                break;
        }
    }

    /**
     * Hides all five icons before showing the given one, so the previous selection is cleared
     * whichever row was chosen before.
     */
    private void selectIcon(ImageView imageView){
        allMemberIcon.setVisibility(View.INVISIBLE);
        qvMemberIcon.setVisibility(View.INVISIBLE);
        secretIcon.setVisibility(View.INVISIBLE);
        partLookIcon.setVisibility(View.INVISIBLE);
        cantLookIcon.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }
}
