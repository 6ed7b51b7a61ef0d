/*
 * Builds the top panel of a detail screen: a SampleVideo player above a single-row GridView of
 * videos. bindDetail turns the detail content into one video entry and appends it to the list the
 * adapter shares. It then resizes the grid so every entry fits in one row and loads the entry into
 * the player without starting it. Tapping a grid item loads that video and starts it. release
 * clears the player callback and releases every GSY player.
 */
package com.renrerio.live.yafei.detail;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.renrerio.live.R;
import com.renrerio.live.adapter.VideoListAdapter;
import com.renrerio.live.model.LiveAdvanceDetailModel;
import com.renrerio.live.model.SwitchVideoModel;
import com.renrerio.live.widget.video.SampleVideo;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseInfoView implements AdapterView.OnItemClickListener {

    private SampleVideo videoPlayer;
    private LiveAdvanceDetailModel detailModel;
    private Context context;

    /**
     * Callers add this inflated view to their own layout; it has no parent here.
     */
    public View rootView;
    private GridView gridView;
    
    private VideoListAdapter adapter;
    private List<ImageItem> imageItems = new ArrayList<>();
    /**
     * The adapter holds this same list object, so entries are added here and the adapter is then
     * notified rather than rebuilt.
     */
    private List<LiveAdvanceDetailModel.ContentBean.VideoListBean> videoList = new ArrayList<>();
    
    public AdvertiseInfoView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.top_layout,null);
        videoPlayer = (SampleVideo) rootView.findViewById(R.id.video_player);
        gridView = (GridView) rootView.findViewById(R.id.picture_grid_view);

        //禁止 gridView 在触摸模式下获取焦点，并关闭其嵌套滚动
        gridView.setFocusableInTouchMode(false);
        // setNestedScrollingEnabled exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setNestedScrollingEnabled(false);
        }

        adapter = new VideoListAdapter(context,videoList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

    }

    public void bindDetail(LiveAdvanceDetailModel detailModel) {
        this.detailModel = detailModel;

        LiveAdvanceDetailModel.ContentBean contentBean = detailModel.getContent();
        LiveAdvanceDetailModel.ContentBean.VideoListBean videoListBean = new LiveAdvanceDetailModel.ContentBean.VideoListBean();
        videoListBean.setConvertPic(contentBean.getConvertPic());
        videoListBean.setTitle(contentBean.getSubject());
        videoListBean.setVideoUrl("http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f30.mp4");

        // Entries are appended, not replaced, so each call to bindDetail adds one more video to
        // the grid.
        videoList.add(videoListBean);;

        adapter.notifyDataSetChanged();

        // adjustGridSize asks the adapter for item 0, so it must run after at least one entry is
        // in the list.
        adjustGridSize();

        playVideo(videoListBean);
    }

    public void release(){
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes videoList directly. playVideo only sets the source and cover
        // image, so startPlayLogic is what begins playback.
        playVideo(videoList.get(position));
        videoPlayer.startPlayLogic();
    }

    /**
     * 设置播放器的视频源和封面图
     */
    private void playVideo(LiveAdvanceDetailModel.ContentBean.VideoListBean video) {
        SwitchVideoModel model = new SwitchVideoModel(video.getTitle(),
        video.getVideoUrl());
        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(model);
        // The player receives a one-element switch list holding just this video.
        videoPlayer.setUpWithSwitchList(list,true,video.getTitle());

        ImageView shotImageView = new ImageView(context);
        shotImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(video.getConvertPic()).into(shotImageView);
        videoPlayer.setThumbImageView(shotImageView);

    }

    /**
     * 调整gridView内格子大小
     */
    private void adjustGridSize() {
        // Only the first item is measured, with UNSPECIFIED specs, and its size is used for every
        // column.
        View firstView = adapter.getView(0,null,gridView);
        firstView.measure(0,0);
        int margin =  (int) context.getResources().getDimension(R.dimen.dp_10);
        int measuredHeight = firstView.getMeasuredHeight();
        int measuredWidth = firstView.getMeasuredWidth();
        int space = gridView.getHorizontalSpacing();
        int count = videoList.size();
        int itemWidth = measuredWidth+space;

        // The total width covers every item plus one spacing each. For example, 3 items 200 px
        // wide with 10 px spacing give 630 px. With count columns and NO_STRETCH, all items stay
        // in a single row.
        int totalWidth = count * itemWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth,measuredHeight);
        params.setMargins(margin,margin,margin,margin);
        gridView.setLayoutParams(params);

        gridView.setColumnWidth(measuredWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(count);
    }


}
