/*
 * Base for the fragments here: holds a scroll position and a pull-to-refresh list slot for
 * subclasses, plus a helper that sets text only when it is non-empty.
 */
package com.renrerio.live.yafei.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.renrerio.live.yafei.customui.MyListView;

/**
 * 类描述：系统的基类 fragment
 */
public class BaseFragment extends Fragment {

    public int scrollPosition;
    public MyListView listView; // 用于下拉刷新, 上拉加载的 listView


    protected void setTextIfNotEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }
}
