/* Stand-in for Umeng's WeChat callback screen (WeChat and the share SDK are not served): WeChat
   starts the app's WXEntryActivity with its answer to a share (the error code and message extras
   below, 0 shared, -2 cancelled); the screen hands the answer to the share waiting for it and
   closes. */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.ShareAction;

public class WXCallbackActivity extends Activity {

    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_ERR_CODE)) {
            ShareAction.answer(getIntent().getIntExtra(EXTRA_ERR_CODE, -1), getIntent().getStringExtra(EXTRA_ERR_STR));
        }
        finish();
    }
}
