/* Stand-in for EasyRefreshLayout's LoadModel (the library is not served): whether and how the layout loads more at the bottom. */
package com.ajguan.library;

public enum LoadModel {
    NONE, COMMON_MODEL, ADVANCE_MODEL
}
