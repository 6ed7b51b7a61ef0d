/* Stand-in for OkGo's cache modes (the library is not served): callers only ask for no cache. */
package com.lzy.okgo.cache;

/**
 * Only NO_CACHE is defined here, while OkGo also has modes such as DEFAULT and
 * FIRST_CACHE_THEN_REQUEST.
 */
public enum CacheMode {
    NO_CACHE
}
