/*
 * Lays out a comma-separated list of picture URLs as a square grid of centre-cropped thumbnails,
 * loading each one with Glide. setLiveAdvertisePicUrl clears the old children, picks a column
 * count and gap from the number of pictures, and sizes each square from the screen width. Each
 * image is placed by explicit left and top margins, because FrameLayout stacks its children rather
 * than arranging them. Tapping a thumbnail opens ZoomImagePageActivity with the whole URL list and
 * the index that was tapped.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.display.ScreenSize;

import java.util.ArrayList;

public class LiveAdvertisePicContainer extends FrameLayout {
    private String picUrl;
    public Context context;

    public LiveAdvertisePicContainer(@NonNull Context context) {
        super(context);
        this.context = context;

    }


    public LiveAdvertisePicContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Rebuilds the grid from scratch on every call, so a null or empty string leaves the container
     * with no children.
     */
    public void setLiveAdvertisePicUrl(String picUrl) {
        this.picUrl = picUrl;
        removeAllViews();
        if (null == picUrl)
            return;
        if (TextUtils.isEmpty(picUrl))
            return;

        // String.split drops trailing empty entries, so "," gives a zero-length array and adds
        // nothing, while "a,,b" still gives an empty middle entry that gets its own cell.
        String[] livePicArray = picUrl.split(",");
        Log.i("GD>>>", "livePicArray.length: " + livePicArray.length);

        int spaceMargin;
        int columnNum;
        // One picture fills a single column with no gap, two to four use two columns with a 10px
        // gap, and five or more use three; the last branch is only reached for a zero-length
        // array.
        if (livePicArray.length == 1) {
            spaceMargin = 0;
            columnNum = 1;
        } else if (livePicArray.length > 1 && livePicArray.length <= 4) {
            spaceMargin = 10;
            columnNum = 2;
        } else if (livePicArray.length >= 5) {
            spaceMargin = 10;
            columnNum = 3;
        } else {
            spaceMargin = 0;
            columnNum = 1;
        }

        // Integer division floors the square size: on a 1080px screen where dp2px(20) gives 60,
        // three columns give (1080 - 60 - 2*10) / 3 = 333px.
        int picSize = (ScreenSize.getScreenWidth(context) - DensityUtils.dp2px(context, 20) - (columnNum - 1) * spaceMargin) / columnNum;
        final ArrayList<String> paths = new ArrayList<>();

        for (int i = 0; i < livePicArray.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            final String path = livePicArray[i];
            Glide.with(context).load(path).into(imageView);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(picSize, picSize);
            imageView.setLayoutParams(layoutParams);

            // Index i maps row by row: with three columns and 333px squares, i = 4 lands at row 1,
            // column 1, so both margins are 1 * (333 + 10) = 343px.
            int row = i / columnNum;
            int column = i % columnNum;
            layoutParams.setMargins(column * (picSize + spaceMargin), row * (picSize + spaceMargin), 0, 0);
            this.addView(imageView);

            // All listeners share this one list, and the loop fills it before any tap can happen,
            // so each click sends every URL.
            paths.add(path);
            final int position = paths.indexOf(path);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(context, ZoomImagePageActivity.class);
                    intent.putStringArrayListExtra("path", paths);
                    intent.putExtra("pagerPosition", position);

                    ActivityOptionsCompat.makeScaleUpAnimation(v,
                            (int) v.getPivotX(), (int) v.getPivotY(), v.getWidth(), v.getHeight());
                    context.startActivity(intent);
                    Log.i("GD>>>", "v.getScaleX(): " + v.getScaleX());
                    Log.i("GD>>>", "v.getX(): " + v.getX() + "   v.getY() " + v.getY());
                    Log.i("GD>>>", "v.getPivotX(): " + v.getPivotX());
                    Log.i("GD>>>", "v.getTranslationX(): " + v.getTranslationX());
                    Log.i("GD>>>", "v.getWidth(): " + v.getWidth());
                    Log.i("GD>>>", "v.getMeasuredWidth(): " + v.getMeasuredWidth());
                }
            });
        }
    }
}
