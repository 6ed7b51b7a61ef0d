/*
 * Lets the user type a custom label and returns it to the calling screen. ButterKnife binds the
 * confirm button and the input in onCreate. On confirm, the trimmed text goes back under
 * "custom_label" with RESULT_OK and the screen finishes. Blank or whitespace-only input leaves the
 * screen open without feedback.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.utils.common.StringUtils;

public class CustomLabelActivity extends BaseActivity {

    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.label_edit)
    EditText labelEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_label_activity);
        // Binding has to follow setContentView so that both views exist when they are looked up.
        ButterKnife.bind(this);

        titleTextView.setText("自定义标签");
        confirmTv.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.confirm_tv)
    public void onViewClicked() {
        String label = labelEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(label)) {
            Intent data = new Intent();
            data.putExtra("custom_label", label);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
