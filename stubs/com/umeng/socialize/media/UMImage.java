/* Stand-in for Umeng share's image media (the share service is not served): an image given by URL,
   bitmap or resource id, with a title and description. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Object image;
    private String title;
    private String description;

    public UMImage(Context context, String url) {
        this.image = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.image = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.image = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** The image as given: its URL, bitmap or resource id. */
    public Object getSource() {
        return image;
    }
}
