/*
 * Empty subclass of Umeng's WXCallbackActivity; all of its behavior is inherited from that parent.
 */
package com.renrerio.live.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
