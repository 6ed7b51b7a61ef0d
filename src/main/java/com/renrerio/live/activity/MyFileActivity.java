/*
 * Shows a ViewPager whose only page is a cloud document fragment. The pages come from the
 * fragments list through an anonymous FragmentPagerAdapter that reads the list on each call.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.fragment.CloudDocumentFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFileActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<Fragment> fragments;//显示fragment的集合
    private CloudDocumentFragment fileListFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_file_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        fragments = new ArrayList<Fragment>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        fileListFragment = new CloudDocumentFragment();
        fragments.add(fileListFragment);
        initPagerAdapter();
    }

    private void initPagerAdapter() {
        // The adapter reads fragments live, so the list is filled before setAdapter is called. Any
        // page added later would need notifyDataSetChanged before the pager shows it.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }
}
