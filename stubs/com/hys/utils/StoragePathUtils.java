/* Stand-in for the com.hys.utils storage-path helper (no registry serves it): the external storage
   root, ending in "/"; when it is not mounted, the data directory instead. */
package com.hys.utils;

import android.os.Environment;

public class StoragePathUtils {

    public String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public String getStoragePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return getRootDir();
        }
        return Environment.getDataDirectory().getAbsolutePath() + "/";
    }
}
