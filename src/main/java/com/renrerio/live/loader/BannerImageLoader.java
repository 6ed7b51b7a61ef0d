/*
 * The banner hands each picture source over as an Object, and Glide.with(context) loads it into
 * the given ImageView, tied to that context's lifecycle.
 */
package com.renrerio.live.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrerio.live.widget.banner.Banner;

/**
 * Loads the banner's pictures (URLs) with Glide.
 */
public class BannerImageLoader implements Banner.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
