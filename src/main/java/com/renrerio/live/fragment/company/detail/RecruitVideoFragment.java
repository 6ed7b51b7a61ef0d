/*
 * Shows a list of recruitment videos and starts playback of the tapped one. The fragment inflates
 * the list and an empty-state placeholder, then creates the adapter and the click listener in
 * onActivityCreated. It gets its data only when setContent is called, which attaches the adapter.
 * The adapter reads the shared videos field and toggles the placeholder each time the list asks
 * for its count. startPlay is static, so it can open the player without an instance of this
 * fragment.
 */
package com.renrerio.live.fragment.company.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrerio.live.R;
import com.renrerio.live.activity.PlayActivity;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.yafei.fragment.BaseFragment;

import java.util.List;

/**
 * 宣讲视频列表
 */

public class RecruitVideoFragment extends BaseFragment {

    private ListView videoListView;

    private RecruitDetailModel.ContentBean content;
    /**
     * Stays null until setContent runs. The adapter and the click listener both index into it
     * directly.
     */
    private List<RecruitDetailModel.ContentBean.InviteVideoBean> videos;
    VideoAdapter videoAdapter;
    View placeholderView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_video, container, false);
        videoListView = (ListView) rootView
                .findViewById(R.id.relative_video_ListView);
        // The list is made unfocusable, so it does not take focus in touch mode or otherwise.
        videoListView.setFocusableInTouchMode(false);
        videoListView.setFocusable(false);
        placeholderView = rootView.findViewById(R.id.relative_video_placer);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        videoAdapter = new VideoAdapter();
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("GD>>>", "onItemClick: position: " + position);
                // position is used directly as an index into videos. An empty record URL shows a
                // toast instead of opening the player.
                String url = videos.get(position).getRecordUrl();
                if (TextUtils.isEmpty(url)){
                    ToastUtil.showShort("链接不存在");
                    return;
                }
                // No room name and a record id of 0 are passed, so the player receives only the
                // video URL.
                startPlay(getActivity(), view, url, null, 0);

            }
        });

    }

    /**
     * Must run after onActivityCreated, because videoAdapter is created there, and content must be
     * non-null. The adapter is attached only here, so the list stays empty until data arrives.
     */
    public void setContent(RecruitDetailModel.ContentBean content) {
        this.content = content;
        videos = this.content.getInviteVideoLists();
        videoListView.setAdapter(videoAdapter);
    }

    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Besides returning the count, this shows the placeholder for a null or empty list and
            // hides it otherwise, so the empty state follows every count query.
            if (videos == null || videos.size() == 0) {
                placeholderView.setVisibility(View.VISIBLE);
                return 0;
            } else {
                placeholderView.setVisibility(View.GONE);
                return videos.size();
            }

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated only when convertView is null, and its
            // holder is kept in the view's tag for reuse.
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                convertView = layoutInflater.inflate(R.layout.online_preach_detail_relatevideo_list_item,
                        parent, false);
                holder = new ViewHolder();
                holder.headImage = (ImageView) convertView.findViewById(R.id.headimg);
                holder.titleLabel = (TextView) convertView.findViewById(R.id.titleLabel);
                holder.schoolsText = (TextView) convertView.findViewById(R.id.tv_schools);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rl_root);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every bound field is rewritten on each call, so a recycled row never keeps the
            // previous video's data.
            RecruitDetailModel.ContentBean.InviteVideoBean video = videos.get(position);
            Glide.with(getActivity()).load(video.getConvertPic()).into(holder.headImage);
            holder.titleLabel.setText(video.getInviteTitle());
            holder.schoolsText.setText(video.getSchools());
            holder.timeText.setText(video.getCreatedDate());

            return convertView;
        }
    }

    class ViewHolder {
        ImageView headImage;
        TextView titleLabel;
        TextView schoolsText;
        LinearLayout rootLayout;
        TextView timeText;
    }

    //跳转到视屏播放界面
    public static void startPlay(Activity activity, View view, String recordUrl, String roomName, int recordId) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("TRANSITION", true);
        intent.putExtra("recordUrl", recordUrl);
        intent.putExtra("roomName", roomName);
        intent.putExtra("recordId", recordId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(view, "IMG_TRANSITION"));
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

}
