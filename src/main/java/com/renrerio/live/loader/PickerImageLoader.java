/*
 * Builds one Glide request per call: the path becomes a File when possible, the image is
 * centre-cropped, and it is resized only when both dimensions are given.
 */
package com.renrerio.live.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;
import com.renrerio.live.app.ZrApplication;

import java.io.File;

/**
 * Loads the image picker's thumbnails and previews with Glide. The picker hands over local file
 * paths; anything else (a URL) is passed to Glide as it is.
 */
public class PickerImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Only a path naming an existing file becomes a File; null or any other string goes to
        // Glide as it is.
        Object source = path != null && new File(path).exists() ? new File(path) : path;
        RequestOptions options = new RequestOptions().centerCrop();
        // Both sizes must be positive; for example, 200 by 0 keeps Glide's own sizing taken from
        // the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(source).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application instance, so no activity is needed; Glide requires this call on the
        // main thread.
        Glide.get(ZrApplication.getInstance()).clearMemory();
    }
}
