/*
 * Serves fragments to a ViewPager in the order addTab received them, with each page titled by the
 * string added alongside its fragment.
 */
package com.renrerio.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * Adds to both lists together so they stay the same length and the title at index i names the
     * fragment at index i, which getPageTitle relies on.
     */
    public void addTab(Fragment fragment,String title){
        fragments.add(fragment);
        titles.add(title);
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
