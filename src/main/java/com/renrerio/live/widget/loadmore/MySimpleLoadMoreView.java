/*
 * Replaces the parent view's children with an inflated layout holding a spinner and a hint label,
 * then sets their visibility and text for each load phase. reset hides both, loading shows both,
 * and the complete, fail and nothing-more states hide the spinner and show only a message. The
 * inflated root is returned as the view to tap after a failure.
 */
package com.renrerio.live.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ajguan.library.view.SimpleLoadMoreView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.renrerio.live.R;

public class MySimpleLoadMoreView extends SimpleLoadMoreView {
    private View rootView;
    private TextView hintText;
    private SpinKitView spinView;

    public MySimpleLoadMoreView(Context context) {
        super(context);
        // Clears whatever the parent constructor added, so only the inflated layout is shown.
        removeAllViews();
        this.rootView = inflate(context, R.layout.my_default_load_more, this);
        this.hintText = ((TextView) this.rootView.findViewById(R.id.tv_hit_content));
        this.spinView = ((SpinKitView) this.rootView.findViewById(R.id.spin_kit));
    }

    public MySimpleLoadMoreView(Context context, AttributeSet attrs) {
        // Inflates nothing, so rootView, hintText and spinView stay unset; only the one-argument
        // constructor assigns them.
        super(context, attrs);
    }

    public void reset() {
        this.spinView.setVisibility(View.INVISIBLE);
        this.hintText.setVisibility(View.INVISIBLE);
        this.hintText.setText("正在加载...");
    }

    public void loading() {
        this.spinView.setVisibility(View.VISIBLE);
        this.hintText.setVisibility(View.VISIBLE);
        this.hintText.setText("正在加载...");
    }

    public void loadComplete() {
        this.spinView.setVisibility(View.INVISIBLE);
        this.hintText.setVisibility(View.VISIBLE);
        this.hintText.setText("加载完成");
    }

    public void loadFail() {
        this.spinView.setVisibility(View.INVISIBLE);
        this.hintText.setVisibility(View.VISIBLE);
        this.hintText.setText("加载失败,点击重新加载");
    }

    public void loadNothing() {
        this.spinView.setVisibility(View.INVISIBLE);
        this.hintText.setVisibility(View.VISIBLE);
        this.hintText.setText("没有更多可以加载");
    }

    /**
     * Returns the whole inflated root, so the tappable area after a failure is the entire view,
     * not just the label.
     */
    public View getCanClickFailView() {
        return this.rootView;
    }
}
