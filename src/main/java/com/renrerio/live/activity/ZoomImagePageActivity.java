/*
 * Pages through a list of images full screen. The "path" string-list extra feeds a ViewPager
 * adapter that builds one PhotoView per page, loaded with Glide. The pager starts at the
 * "pagerPosition" extra, and tapping a photo closes the screen.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.widget.viewpager.HackyViewPager;

import java.util.List;

/**
 * 图片查看Page
 */
public class ZoomImagePageActivity extends BaseActivity {

    @BindView(R.id.zoom_pager_view)
    HackyViewPager zoomPagerView;

    private List<String> imagePaths;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_pager_activity);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();

        // This may be null when the extra is absent; getCount then reports zero pages.
        imagePaths = intent.getStringArrayListExtra("path");

        // Defaults to the first page when the extra is missing.
        int pagerPosition = intent.getIntExtra("pagerPosition", 0);

        zoomPagerView.setAdapter(new PhotoPagerAdapter());

        // Must come after setAdapter; ViewPager clamps a position past the end to the last page.
        zoomPagerView.setCurrentItem(pagerPosition);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.basepopup_fade_in, R.anim.basepopup_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Both a null list and an empty list give zero pages, so instantiateItem is never
            // asked for an index.
            if (imagePaths != null && imagePaths.size() > 0) {
                return imagePaths.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its PhotoView itself, which destroyItem relies on when it
            // casts the object back to a View.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return instantiatePhoto(container, position);
        }

        /**
         * Every page gets a new PhotoView, and a tap on the photo closes the activity through
         * onBackPressed.
         */
        public View instantiatePhoto(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float v, float v1) {
                    onBackPressed();
                }
            });
            // Loads through the application context with a placeholder until the image arrives;
            // position is always below getCount, so get cannot go out of range.
            Glide.with(BaseActivity.appContext).load(imagePaths.get(position)).apply(new RequestOptions().placeholder(R.mipmap.default_image)).into(photoView);

            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view, which is the same object returned when the page was
            // created.
            container.removeView((View) object);
        }
    }
}
