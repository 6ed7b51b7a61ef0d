/*
 * Splits a comma-separated string of image URLs into square, rounded images, loads each one with
 * Glide, and lays them out as up to three horizontal rows stacked inside this vertical layout.
 * setLiveAdvertisePicUrl does all the work, and each non-empty call replaces the previous rows.
 * Every image gets a click listener that shares one list of all the URLs. Tapping an image opens
 * ZoomImagePageActivity with that list and the tapped image's index.
 */
package com.renrerio.live.yafei.customui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.ArrayList;

public class LiveAdvertisePicContainer2 extends LinearLayout {

    private String liveAdvertisePicUrl;
    /**
     * Both constructors set this field, because every row, every image and the click intent are
     * built from it.
     */
    public Context context;

    public LiveAdvertisePicContainer2(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public LiveAdvertisePicContainer2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setLiveAdvertisePicUrl(String liveAdvertisePicUrl) {

        this.liveAdvertisePicUrl = liveAdvertisePicUrl;
        // A null or empty string returns early and leaves any rows built by an earlier call on
        // screen. An empty string does set the vertical orientation first.
        if (liveAdvertisePicUrl==null) return;
        setOrientation(LinearLayout.VERTICAL);
        if (TextUtils.isEmpty(liveAdvertisePicUrl)) return;

        // String.split drops trailing empty strings, so "a,b," yields two URLs. An empty piece in
        // the middle, as in "a,,b", is kept and gets its own image.
        String []urls = liveAdvertisePicUrl.split(",");

        int picWidth = 0;
        // Counts of 1, 2 and 4 use two columns and every other count uses three. For example, on a
        // 1080 px screen where dpToPx(40) gave 120, two columns are (1080-120)/2 = 480 px and
        // three columns are 320 px.
        if (urls.length == 1 || urls.length == 2 || urls.length == 4) {
            picWidth = (DensityUtils.screenWidth - DensityUtils.dpToPx(40)) /2;
        } else {
            picWidth = (DensityUtils.screenWidth - DensityUtils.dpToPx(40)) /3;
        }

        LinearLayout firstRow = new LinearLayout(context);
        firstRow.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout secondRow = null;
        LinearLayout thirdRow = null;
        // Rows are created only when needed: a second row for more than 3 URLs and a third row for
        // more than 6.
        if (urls.length > 3) {
            secondRow = new LinearLayout(context);
            secondRow.setOrientation(LinearLayout.HORIZONTAL);
        }
        if (urls.length > 6) {
            thirdRow = new LinearLayout(context);
            thirdRow.setOrientation(LinearLayout.HORIZONTAL);
        }

        final ArrayList<String> paths = new ArrayList<String>();

        for (int i = 0; i < urls.length; i++) {
            RoundAngleImageView picImage = new RoundAngleImageView(context);//用自定义控件

            picImage.setRoundWidth(15);
            picImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            final String url = urls[i];
            Glide.with(context).load(url).into(picImage);
            // Each image is a square of picWidth on both sides, so the row height follows the
            // column count.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picWidth,picWidth);
            picImage.setLayoutParams(layoutParams);

            // Fewer than 4 URLs go into one row, and exactly 4 are split 2 and 2. Any other count
            // fills rows in threes: indices 0-2, then 3-5, then every index from 6 on. So 5 URLs
            // give rows of 3 and 2, and 11 URLs put 5 images in the third row.
            if (urls.length < 4) {
                // The margin params copy the square width and height from the image's own params
                // and add 10 raw pixels, not dp, on the right and bottom.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(picImage.getLayoutParams());
                params.rightMargin = 10;
                params.bottomMargin = 10;
                firstRow.addView(picImage,params);
            } else if (urls.length == 4) {

                if (i < 2) {
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(picImage.getLayoutParams());
                    params.rightMargin = 10;
                    params.bottomMargin = 10;
                    firstRow.addView(picImage,params);
                } else {
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(picImage.getLayoutParams());
                    params.rightMargin = 10;
                    params.bottomMargin = 10;
                    secondRow.addView(picImage,params);
                }
            } else {
                if (i <=2 ) {
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(picImage.getLayoutParams());
                    params.rightMargin = 10;
                    params.bottomMargin = 10;
                    firstRow.addView(picImage,params);
                } else if (i > 2 && i <=5){
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(picImage.getLayoutParams());
                    params.rightMargin = 10;
                    params.bottomMargin = 10;
                    secondRow.addView(picImage,params);
                } else {
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(picImage.getLayoutParams());
                    params.rightMargin = 10;
                    params.bottomMargin = 10;
                    thirdRow.addView(picImage,params);
                }
            }

            // All listeners share the same paths list, and it holds every URL by the time any tap
            // happens. indexOf returns the first match, so duplicate URLs all open at the index of
            // their first copy.
            paths.add(url);
            final int position = paths.indexOf(url);
            picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZoomImagePageActivity.class);
                    intent.putStringArrayListExtra("path",paths);
                    intent.putExtra("pagerPosition",position);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v,
                            (int)v.getPivotX(),(int)v.getPivotY(),
                            v.getWidth(),
                            v.getHeight());
                    context.startActivity(intent);
                    Log.i("GD>>>","v.getScaleX(): "+v.getScaleX());
                    Log.i("GD>>>","v.getX(): "+v.getX()+"   v.getY() "+v.getY());
                    Log.i("GD>>>","v.getPivotX(): "+v.getPivotX());
                    Log.i("GD>>>","v.getTranslationX(): "+v.getTranslationX());
                    Log.i("GD>>>","v.getWidth(): "+v.getWidth());
                    Log.i("GD>>>","v.getMeasuredWidth(): "+v.getMeasuredWidth());


                }
            });
        }
        // Old rows are cleared only here, after the new ones are built, so a repeated call swaps
        // the whole grid at once.
        removeAllViews();
        addView(firstRow);
        if (secondRow != null) {
            addView(secondRow);
        }
        if (thirdRow != null) {
            addView(thirdRow);
        }
    }

}
