/*
 * Serves fragments to a pager in the order they were added. getItem and getCount read the same
 * list, so page index n is the nth fragment added.
 */
package com.renrerio.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Does not notify the pager, so fragments should be added before the adapter is attached.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
