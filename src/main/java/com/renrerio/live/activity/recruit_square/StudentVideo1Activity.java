/*
 * Plays resume videos page by page. onCreate reads recordId and positionType and requests the
 * interview detail with both in the path; after a success it stores contentBean and builds a
 * vertical RecyclerView whose PagerSnapHelper snaps one full-height video per page. initVideoList
 * fills the URL list and also creates snapHelper, layoutManager and the adapter, so the scroll
 * listener added in onCreate only has pages to act on after it runs. The first page starts playing
 * when it is bound, the snapped page starts whenever scrolling stops, and all players are released
 * on pause.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.BaseRecyclerAdapter;
import com.renrerio.live.base.BaseViewHolder2;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.HrLookStudentResumeDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.video.TanVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 微视频简历界面，竖向逐页播放视频
 */

public class StudentVideo1Activity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private VideoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int positionType;
    private HrLookStudentResumeDetailModel.ContentBean contentBean;
    private PagerSnapHelper snapHelper;
    /**
     * Backing list handed to the adapter; initVideoList appends to it.
     */
    private List<String> videoUrls = new ArrayList<>();
    /**
     * The initial "0" is replaced in initData by the Intent extra.
     */
    private String recordId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_look_company_video);
        ButterKnife.bind(this);

        initData();
        loadResumeDetail();
        addScrollListener();
    }

    private void initData() {
        recordId = getIntent().getStringExtra("recordId");
        // positionType defaults to 0 when the extra is missing and becomes the last segment of the
        // request path.
        positionType = getIntent().getIntExtra("positionType", 0);
        titleTextView.setText("微视频简历");
    }

    private void loadResumeDetail() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // With recordId "12" and positionType 1 the path ends in "/getInterviewDetail/12/1".
        OkGo.<String>get("https://console.recruit.example/admin/api/invite/getInterviewDetail/" + recordId + "/" + positionType)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        Log.i("app>>>", "获取简历详情response.body(): " + response.body());
                        // Only a success value of 1 builds the video list; any other value shows
                        // the server message and leaves the RecyclerView empty.
                        if (statusModel.getSuccess() == 1) {
                            HrLookStudentResumeDetailModel model = new Gson().fromJson(response.body(), HrLookStudentResumeDetailModel.class);
                            contentBean = model.getContent();
                            initVideoList();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(StudentVideo1Activity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    private void initVideoList() {
        // One fixed URL is appended on each successful load, so the list holds a single page.
        videoUrls.add("http://media.video-cdn.example/public/attachment/201805/100651/201805181532123423.mp4");
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        adapter = new VideoAdapter(videoUrls);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void addScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // When scrolling stops, all players are released before the snapped page
                    // starts, so only one video plays at a time.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止滑动后播放当前停留页的视频
                        View view = snapHelper.findSnapView(layoutManager);
                        JZVideoPlayer.releaseAllVideos();
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                            ((VideoViewHolder) viewHolder).videoPlayer.startVideo();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops any playing video when the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    class VideoAdapter extends BaseRecyclerAdapter<String, BaseViewHolder2> {

        public VideoAdapter(List<String> list) {
            super(list);
        }

        @Override
        public BaseViewHolder2 newViewHolder() {
            return createViewHolder();
        }

        public void bindVideo(final VideoViewHolder holder, String url, int position) {
            // Each item fills the RecyclerView and forms one page.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.videoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, new Object[0]);
            // The first page starts on bind because no scroll stop occurs before it is shown.
            if (position == 0) {
                holder.videoPlayer.startVideo();
            }
            // The same video URL is loaded into the player's thumbnail image.
            Glide.with(context).load(url).into(holder.videoPlayer.thumbImageView);
        }

        @Override
        public void convert(BaseViewHolder2 holder, String url, int position) {
            bindVideo((VideoViewHolder) holder, url, position);
        }

        public VideoViewHolder createViewHolder() {
            return new VideoViewHolder(inflateView(R.layout.item_company_video));
        }
    }

    /**
     * Looks up the player and the company views in the item_company_video layout.
     */
    public class VideoViewHolder extends BaseViewHolder2 {

        public View rootView;
        public TanVideoPlayer videoPlayer;
        public ImageView companyLogo;
        public TextView companyName;
        public TextView companyAddress;
        public TextView companyScale;
        public TextView companyIndustry;
        public TextView seeDetailView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            videoPlayer = (TanVideoPlayer) itemView.findViewById(R.id.tan_video);
            companyLogo = (ImageView) itemView.findViewById(R.id.company_logo);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            companyAddress = (TextView) itemView.findViewById(R.id.company_address);
            companyScale = (TextView) itemView.findViewById(R.id.company_scale);
            companyIndustry = (TextView) itemView.findViewById(R.id.company_industry);
            seeDetailView = (TextView) itemView.findViewById(R.id.see_company_detail);
        }
    }
}
