/* Stand-in for Umeng share's platform names (the share service is not served). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE
}
