/*
 * Shows a task's completion status as two swipeable tabs, each backed by its own fragment: not
 * finished first, completed second. The task id read from the launching intent in onCreate is
 * handed to both fragments before the adapter is attached, so initTabs must run after taskId is
 * set.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.fragment.task.CompletedFragment;
import com.renrerio.live.fragment.task.NotFinishFragment;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

public class TaskFinishProgressActivity extends BaseActivity {
    private ViewPager viewPager;
    private String taskId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_finish_progress_activity);
        // May be null when the extra is absent; initTabs then leaves both fragments without
        // arguments.
        taskId = getIntent().getStringExtra("taskId");
        titleTextView.setText("任务完成情况");
        initTabs();
    }

    private void initTabs() {
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        int tabPadding = (int) getResources().getDimension(R.dimen.dp_64);
        indicator.setTabPadding(tabPadding);
        float textSize = getResources().getDimension(R.dimen.text_size_13);
        indicator.setTextSize(textSize);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        NotFinishFragment notFinishFragment = new NotFinishFragment();
        CompletedFragment completedFragment = new CompletedFragment();
        // Both fragments share one Bundle instance holding taskId; an empty or missing id skips
        // setArguments entirely.
        if (!TextUtils.isEmpty(taskId)) {
            Bundle bundle = new Bundle();
            bundle.putString("taskId",taskId);
            notFinishFragment.setArguments(bundle);
            completedFragment.setArguments(bundle);
        }
        tabAdapter.addTab(notFinishFragment, "未完成");
        tabAdapter.addTab(completedFragment, "已完成");
        viewPager.setAdapter(tabAdapter);
        // Linked last, once the pager already has its adapter with both tabs added.
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending OkGo requests tagged with this activity, so their callbacks do not run
        // after it is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
