/*
 * Shows the about screen. One line shows the inherited pptPath value. A tappable line opens its
 * own text as a web address in whatever app handles a VIEW intent.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;

public class AboueUsActivity extends BaseActivity {

    @BindView(R.id.vs_tv)
    TextView vs_tv;
    @BindView(R.id.url_text)
    TextView urlText;


    /**
     * The switch has a single case because url_text is the only view routed to this handler.
     */
    @OnClick({R.id.url_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.url_text:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://" + urlText.getText().toString());
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity);
        ButterKnife.bind(this);

        // A null or empty pptPath is shown as a blank line.
        vs_tv.setText(TextUtils.isEmpty(pptPath) ? "" : pptPath);
        titleTextView.setText(R.string.about_us);
    }
}
