/*
 * Shows the videos linked to one trailer and plays a chosen one. loadVideos stores the trailer id
 * and requests the list, and pull-to-refresh and load-more send the same request again. Each
 * successful response clears the shared videos list and refills it from the body. The adapter
 * shows a placeholder view whenever that list is empty. Tapping a row, through either the list's
 * item listener or the row's own click listener, starts the player with the video's record URL
 * and, where the platform supports it, a shared-element transition.
 */
package com.renrerio.live.yafei.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.PlayActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.yafei.model.VideoListModel;
import com.renrerio.live.yafei.customui.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：相关video 的fragment
 */

public class RelativeVideoFragment extends BaseFragment {

    View emptyView;
    VideoAdapter adapter;
    /**
     * Read directly by VideoAdapter, which keeps no list of its own.
     */
    List<VideoListModel.VideoItemModel> videos = new ArrayList<>();
    private MyListView videoListView;
    private String trailerId;
    /**
     * Kept in a field so onFinish can dismiss the dialog opened by the request.
     */
    private Dialog loadingDialog; // loading 显示


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relative_video, container, false);
        videoListView = view.findViewById(R.id.relative_video_ListView);
        videoListView.setFocusableInTouchMode(false);
        videoListView.setFocusable(false);
        // Placeholder that VideoAdapter.getCount shows while there are no videos.
        emptyView = view.findViewById(R.id.relative_video_placer);
        setupRefresh(videoListView);
        return view;
    }

    private void setupRefresh(final MyListView lvContent) {
        lvContent.setRefreshCallBack(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both gestures send the same request, since the path carries only the trailer id;
                // the flag is used only when the response arrives.
                requestVideos(trailerId, false);
            }

            @Override
            public void onLoadMore() {
                requestVideos(trailerId, true);
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and the item listener are set here, after onCreateView has found the list.
        adapter = new VideoAdapter();
        videoListView.setAdapter(adapter);
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("GD>>>","onItemClick......");
                VideoListModel.VideoItemModel item = videos.get(position);
                if (item != null) {
                    String recordUrl = item.getRecordUrl();
                    // No room name and record id 0 are passed, so only the URL identifies the
                    // video.
                    startPlayActivity(RelativeVideoFragment.this.getActivity(), view, recordUrl, null, 0);
                }
            }
        });
    }

    /**
     * Must be called after onActivityCreated, since the response callback notifies the adapter
     * created there.
     */
    public void loadVideos(String trailerId) {
        this.trailerId = trailerId;
        requestVideos(this.trailerId, false);
    }


    private void requestVideos(String trailerId, final boolean loadMore) {
        // Each call opens a new loading dialog that cannot be cancelled and stores it in
        // loadingDialog, the reference onFinish dismisses.
        loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        OkGo.<String>get("http://console.service.example/admin/api/trailer/trailerVideo/" + trailerId).tag(this).
                headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The status is read from the body under the key status, and the body is
                        // parsed into a video list only when success equals 1.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (loadMore) {
                            if (listView != null) {
                                listView.finishRefresh(false);
                            }
                        } else {
                            if (listView != null) {
                                listView.finishRefresh(true);
                            }
                        }
                        // The list is cleared before the status is checked, so a rejected response
                        // leaves the placeholder showing rather than the previous videos.
                        videos.clear();
                        adapter.notifyDataSetChanged();
                        if (statusModel.getSuccess() == 1) {
                            VideoListModel model = JSON.parseObject(response.body(), VideoListModel.class);
                            if (model != null) {
                                if (model.getList() != null) {
                                    videos.addAll(model.getList());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (loadMore) {
                            if (listView != null) {
                                listView.finishRefresh(false);
                            }
                        } else {
                            if (listView != null) {
                                listView.finishRefresh(true);
                            }
                        }
                        // Shows the HTTP status code followed by onError.
                        Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                });

    }
    /**
     * Static, so it needs only an activity. transitView becomes the shared element under the name
     * IMG_TRANSITION, which the target screen's view needs for the two to be paired. The
     * TRANSITION extra is always true.
     */
    public static void startPlayActivity(Activity activity, View transitView, String recordUrl,
                                         String roomName, int recordId) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("TRANSITION", true);
        intent.putExtra("recordUrl", recordUrl);
        intent.putExtra("roomName", roomName);
        intent.putExtra("recordId", recordId);

        // Scene transitions exist from Lollipop (API 21). Older versions get a plain start with a
        // fade in and out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(transitView, "IMG_TRANSITION"));
            ActivityCompat.startActivity(activity, intent, compat.toBundle());
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Besides reporting the size, getCount toggles the placeholder, so every
            // notifyDataSetChanged also updates the empty state.
            if (videos == null || videos.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return 0;
            }
            emptyView.setVisibility(View.GONE);
            return videos.size();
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.relatevideo_list_item, parent, false);
                holder = new ViewHolder();
                holder.coverImage = convertView.findViewById(R.id.headimg);
                holder.titleLabel =  convertView.findViewById(R.id.titleLabel);
                holder.descLabel = convertView.findViewById(R.id.desLabel);
                holder.rootLayout = convertView.findViewById(R.id.rl_root);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final VideoListModel.VideoItemModel item = videos.get(position);
            // Glide loads the cover into the recycled image view, replacing the image from the
            // row's previous use.
            Glide.with(getActivity()).load(item.getCoverUrl()).into(holder.coverImage);
            holder.titleLabel.setText(item.getTitle());
            holder.descLabel.setText(item.getDescription());
            // The row click passes the row view itself as the shared element.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlayActivity(RelativeVideoFragment.this.getActivity(), v, item.getRecordUrl(),null,0);
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        ImageView coverImage;
        TextView titleLabel;
        TextView descLabel;
        LinearLayout rootLayout;

    }
}
