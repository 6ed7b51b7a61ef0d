/*
 * Lists users who are already interacting in a live room, reusing the apply-interaction row
 * layout. Each row shows the guest name, a 1-based index in a randomly picked colour, and the
 * avatar. The action button is always forced into a disabled "互动中" state.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerio.live.R;
import com.renrerio.live.model.MoreIntercativeModel;
import com.renrerio.live.utils.UserPrefs;

import java.util.List;
import java.util.Random;

/**
 * 更多互动
 */

public class MoreInteractionAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * The caller's list, held by reference; it must not be null, because getCount reads its
         * size.
         */
        private List<MoreIntercativeModel.ContentBean> beans;
        private UserPrefs tokenStore;
        private String roomId;
        private Handler handler;
        private int position;

        public MoreInteractionAdapter(Context context, List<MoreIntercativeModel.ContentBean> beans, String roomId, Handler handler, int position) {
                this.context = context;
                this.beans = beans;
                this.roomId = roomId;
                this.handler = handler;
                this.position = position;
                inflater = LayoutInflater.from(this.context);
                tokenStore = new UserPrefs(context);
        }

        @Override
        public int getCount() {
                return beans.size();
        }

        @Override
        public Object getItem(int position) {
                return getBean(position);
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        public MoreIntercativeModel.ContentBean getBean(int position) {
                return beans.get(position);
        }

        /**
         * Reuses the recycled row's holder when one is given, and only looks up views on first
         * inflation.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                MoreInteractionHolder holder;
                View view;
                if (convertView == null) {
                        holder = new MoreInteractionHolder();
                        // Same layout as ApplyInteractionAdapter, but no click listener is
                        // attached to the button here.
                        view = inflater.inflate(R.layout.apply_interaction_list_item, parent, false);
                        holder.nameView = (TextView) view.findViewById(R.id.name_tv);
                        holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
                        holder.agreeButton = (Button) view.findViewById(R.id.agree_btn);
                        holder.positionView = (TextView) view.findViewById(R.id.tv_position);
                        view.setTag(holder);
                } else {
                        holder = (MoreInteractionHolder) convertView.getTag();
                        view = convertView;
                }

                MoreIntercativeModel.ContentBean item = beans.get(position);
                holder.nameView.setText(item.getGuestName());
                // Index is position plus one, so the first row shows "1".
                holder.positionView.setText(String.valueOf(position + 1));
                holder.avatarView.setImageURI(item.getHeadUrl());
                int[] nums = {R.color.green_light, R.color.sure_bg_color, R.color.color_yellow_fddc01, R.color.color_blue_3a9efb, R.color.color_orange_ff8e00};
                // nextInt(5) returns 0 to 4, one index for each of the five colours, so a row may
                // change colour on every bind.
                int num = new Random().nextInt(5);
                holder.positionView.setTextColor(context.getResources().getColor(nums[num]));

                // Set on every bind, so a recycled view always shows the disabled "互动中" label in
                // the interacting colour.
                holder.agreeButton.setBackground(null);
                holder.agreeButton.setEnabled(false);
                holder.agreeButton.setText("互动中");
                holder.agreeButton.setTextColor(context.getResources().getColor(R.color.live_interact_huDongZhong));
                return view;
        }

        /**
         * Caches the four views looked up on inflation.
         */
        class MoreInteractionHolder {
                private SimpleDraweeView avatarView;
                private TextView nameView, positionView;
                private Button agreeButton;
        }

}
