/*
 * Shows meeting members in a grid, with one extra last cell holding add and remove buttons. Member
 * cells show a circular avatar and a nickname; the last cell hides them and shows the button
 * layout instead. Both buttons start an activity for a result through the hosting activity. The
 * request codes given to the constructor let the host tell the two results apart in
 * onActivityResult.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrerio.live.R;
import com.renrerio.live.activity.MeetingInviteFriendActivity;
import com.renrerio.live.activity.MeetingRemovePeopleActivity;
import com.renrerio.live.model.MeetingInviteModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingPeopleGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    /**
     * The constructor and setMembers replace this list, and getCount reads its size, so it must
     * not be null when the grid draws.
     */
    private List<MeetingInviteModel.ContentBean.MemberBean> members = new ArrayList<>();

    /**
     * The constructor always overwrites these defaults.
     */
    private int requestCodeAdd = 400;
    private int requestCodeRemove = 500;

    public MeetingPeopleGridAdapter(List<MeetingInviteModel.ContentBean.MemberBean> members,Activity activity,int requestCodeAdd,int requestCodeRemove){
        this.requestCodeAdd = requestCodeAdd;
        this.requestCodeRemove = requestCodeRemove;
        this.members = members;
        this.activity = activity;
    }

    /**
     * Nothing is refreshed here; the grid shows the new list only after notifyDataSetChanged or a
     * redraw.
     */
    public void setMembers( List<MeetingInviteModel.ContentBean.MemberBean> members){
        this.members = members;
    }

    @Override
    public int getCount() {
        // One cell beyond the members holds the buttons: with 3 members there are 4 cells, and
        // position 3 is the button cell.
        return members.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Cells are never looked up by item, so getItem and getItemId return placeholders.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeetingPeopleViewHolder meetingPeopleViewHolder;
        // Views and listeners are set up once per new cell, and recycled cells reuse the holder
        // stored in the tag. The adapter itself handles every button click.
        if (convertView == null) {
            meetingPeopleViewHolder = new MeetingPeopleViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_meeting_invite_people_item, null);
            meetingPeopleViewHolder.headLayout = (RelativeLayout) convertView.findViewById(R.id.rl_head);
            meetingPeopleViewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
            meetingPeopleViewHolder.statusImage = (ImageView) convertView.findViewById(R.id.iv_status);
            meetingPeopleViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            meetingPeopleViewHolder.addPeopleLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_people);
            meetingPeopleViewHolder.addPeopleButton = (ImageView) convertView.findViewById(R.id.meeting_add_people);
            meetingPeopleViewHolder.removePeopleButton = (ImageView) convertView.findViewById(R.id.meeting_remove_people);
            // The status icon is hidden in every cell.
            meetingPeopleViewHolder.statusImage.setVisibility(View.GONE);
            meetingPeopleViewHolder.addPeopleButton.setOnClickListener(this);
            meetingPeopleViewHolder.removePeopleButton.setOnClickListener(this);
            convertView.setTag(meetingPeopleViewHolder);
        } else {
            meetingPeopleViewHolder = (MeetingPeopleViewHolder) convertView.getTag();
        }

        // Only positions before the last one read a member, so members.get never receives the
        // button cell's index.
        if(position<getCount()-1 && members!=null && members.size()>0) {
            MeetingInviteModel.ContentBean.MemberBean memberBean = members.get(position);
            if(memberBean!=null) {
                meetingPeopleViewHolder.nameText.setText(memberBean.getNickName());
                Glide.with(activity).load(memberBean.getHeadUrl()).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(meetingPeopleViewHolder.headImage);
            }
        }

        // Both branches set all three visibilities because a recycled view may come from the other
        // kind of cell.
        if(position == getCount()-1){
            meetingPeopleViewHolder.headLayout.setVisibility(View.GONE);
            meetingPeopleViewHolder.nameText.setVisibility(View.GONE);
            meetingPeopleViewHolder.addPeopleLayout.setVisibility(View.VISIBLE);
        }else{
            meetingPeopleViewHolder.headLayout.setVisibility(View.VISIBLE);
            meetingPeopleViewHolder.nameText.setVisibility(View.VISIBLE);
            meetingPeopleViewHolder.addPeopleLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            // Opens the invite screen with an empty recordId; its result comes back to the host
            // under requestCodeAdd.
            case R.id.meeting_add_people:
                intent = new Intent(activity, MeetingInviteFriendActivity.class);
                intent.putExtra("recordId","");
                intent.putExtra("title","选择抄送人");
                activity.startActivityForResult(intent,requestCodeAdd);
                break;
            case R.id.meeting_remove_people:
                intent = new Intent(activity,MeetingRemovePeopleActivity.class);
                // The cast needs the list to be Serializable. The removal screen's result comes
                // back under requestCodeRemove.
                intent.putExtra("members",(Serializable) members);
                intent.putExtra("from","AddPeopleGridAdapter");
                intent.putExtra("recordId","");
                activity.startActivityForResult(intent,requestCodeRemove);

                break;
            default:
                break;
        }
    }

    class MeetingPeopleViewHolder {
        RelativeLayout headLayout;
        ImageView headImage;
        ImageView statusImage;
        TextView nameText;
        LinearLayout addPeopleLayout;
        ImageView addPeopleButton;
        ImageView removePeopleButton;
    }
}
