/* Stand-in for ImagePicker's picked-image bean (the library is not served): the local path of one
   picked image; lists of these are passed in intents, so it is Serializable. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /**
     * Only the path field, while ImagePicker's item also carries name, size, width and height.
     */
    public String path;
}
