/*
 * Shows the test_interaction_activity layout and nothing else; it extends AppCompatActivity
 * directly rather than BaseActivity.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.renrerio.live.R;

public class TestInteractionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_interaction_activity);
    }

}
