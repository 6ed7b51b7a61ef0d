/* Stand-in for OkGo's transfer progress (the library is not served): bytes sent so far and in all. */
package com.lzy.okgo.model;

/**
 * Only the two sizes are kept here, while OkGo's Progress also carries values such as fraction and
 * speed.
 */
public class Progress {

    public long currentSize;
    public long totalSize;

    /** Takes the sizes of another progress report. */
    public void from(Progress other) {
        currentSize = other.currentSize;
        totalSize = other.totalSize;
    }
}
