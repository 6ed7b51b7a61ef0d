/*
 * Shows company videos as a full-screen vertical pager. It reads the same extras as the
 * single-video screen and puts the one video URL into a list. A RecyclerView with a
 * PagerSnapHelper shows that list one item per page. The adapter binds each URL to a
 * TanVideoPlayer together with the shared company fields. The first item starts playing when
 * bound, and each time scrolling settles, all players are released and the snapped item's player
 * starts. onPause releases all players. ButterKnife assigns mRecyclerView in onCreate before
 * initVideoList uses it.
 */
package com.renrerio.live.activity.recruit_square;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.renrerio.live.R;
import com.renrerio.live.base.BaseRecyclerAdapter;
import com.renrerio.live.base.BaseViewHolder2;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.widget.video.TanVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class StudentLookCompanyVideoActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate; null until then.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private List<String> videoUrls;
    private LinearLayoutManager layoutManager;
    private CompanyVideoAdapter adapter;
    private PagerSnapHelper snapHelper;

    private String videoUrl;
    private String logoUrl;
    private String companyName;
    private String scaleText;
    private String industryText;
    private String addressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_look_company_video);

        // Must come before initVideoList and addScrollListener, which both use mRecyclerView.
        ButterKnife.bind(this);

        initVideoList();
        addScrollListener();
    }

    private void initVideoList() {
        videoUrls = new ArrayList<>();

        videoUrl = getIntent().getStringExtra("video");
        logoUrl = getIntent().getStringExtra("logo");
        companyName = getIntent().getStringExtra("company");
        scaleText = getIntent().getStringExtra("scale");
        industryText = getIntent().getStringExtra("industry");
        addressText = getIntent().getStringExtra("address");

        // The list always holds exactly one entry, which is null when the intent has no video
        // extra.
        videoUrls.add(videoUrl);

        // The snap helper settles each fling on a single item, giving page-by-page scrolling.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        adapter = new CompanyVideoAdapter(videoUrls);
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
                    // Only the idle state is handled; dragging and settling do nothing.
                    case RecyclerView.SCROLL_STATE_IDLE:  //空闲状态
                        // PagerSnapHelper returns the child closest to the RecyclerView's centre,
                        // which is the page now in view.
                        View view = snapHelper.findSnapView(layoutManager);
                        // Every player is released before the snapped one starts, so at most one
                        // video plays at a time.
                        JZVideoPlayer.releaseAllVideos();
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        // instanceof is already false for null, so this check rejects both a
                        // missing holder and a foreign holder type.
                        if (viewHolder != null && viewHolder instanceof CompanyVideoHolder) {
                            ((CompanyVideoHolder)viewHolder).videoPlayer.startVideo();
                        }
                        break;
                }
            }
        });
    }

    class CompanyVideoAdapter extends BaseRecyclerAdapter<String, CompanyVideoHolder> {

        public CompanyVideoAdapter(List<String> list) {
            super(list);
        }

        @Override
        public CompanyVideoHolder createViewHolder() {
            return new CompanyVideoHolder(inflateView(R.layout.item_company_video));
        }

        @Override
        public void bindItem(CompanyVideoHolder holder, String item, int position) {
            // Each item is forced to the RecyclerView's full height so one video fills a page.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.videoPlayer.setUp(item, JZVideoPlayer.SCREEN_WINDOW_NORMAL);
            // Only position 0 starts on bind, because no idle scroll event occurs before the first
            // page is shown.
            if (position == 0) {
                holder.videoPlayer.startVideo();
            }
            Glide.with(context).load(item).into(holder.videoPlayer.thumbImageView);
            // The company fields come from the activity, so every page shows the same company.
            Glide.with(context).load(logoUrl).into(holder.logoView);
            holder.nameView.setText(companyName);
            holder.addressView.setText(addressText);
            holder.scaleView.setText(scaleText);
            holder.industryView.setText(industryText);
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail button closes this screen, returning to the screen beneath it.
                    finish();
                }
            });
        }
    }

    /**
     * Caches the item's views once per holder so bindItem does no lookups.
     */
    public class CompanyVideoHolder extends BaseViewHolder2 {
        public View rootView;
        public TanVideoPlayer videoPlayer;
        public ImageView logoView;
        public TextView nameView;
        public TextView addressView;
        public TextView scaleView;
        public TextView industryView;
        public TextView detailButton;

        public CompanyVideoHolder(View view) {
            super(view);
            rootView = view;
            videoPlayer = view.findViewById(R.id.tan_video);
            logoView = view.findViewById(R.id.company_logo);
            nameView = view.findViewById(R.id.company_name);
            addressView = view.findViewById(R.id.company_address);
            scaleView = view.findViewById(R.id.company_scale);
            industryView = view.findViewById(R.id.company_industry);
            detailButton = view.findViewById(R.id.see_company_detail);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases every JZ player when the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
