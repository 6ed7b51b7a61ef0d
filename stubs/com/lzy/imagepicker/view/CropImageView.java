/* Stand-in for ImagePicker's crop view (the library is not served): only its crop-frame shapes, which
   the screens pass to ImagePicker.setStyle. */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        /**
         * Only RECTANGLE, while the library's Style also has CIRCLE.
         */
        RECTANGLE
    }
}
