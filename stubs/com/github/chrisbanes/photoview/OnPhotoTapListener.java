/* Stand-in for PhotoView's tap listener (the library is not served): a tap on the picture, given as
   fractions of its width and height. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
