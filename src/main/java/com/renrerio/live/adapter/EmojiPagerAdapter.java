/*
 * Pages prebuilt emoji page views in a ViewPager. instantiateItem and destroyItem add and remove
 * the view at each position from the supplied list. The page count comes from the total number of
 * entries in EmojiData.emojiIds at 20 per page. isViewFromObject matches pages because
 * instantiateItem returns the view itself as the page key.
 */
package com.renrerio.live.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renrerio.live.utils.common.EmojiData;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter{

    private List<View> pageViews;

    public EmojiPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no page views, this falls back to PagerAdapter's default instantiateItem instead of
        // adding a view.
        if (pageViews != null && pageViews.size() > 0){
            View v = pageViews.get(position);
            container.addView(v);
            return v;
        }else {
            return super.instantiateItem(container,position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pageViews != null && pageViews.size() > 0){
            container.removeView(pageViews.get(position));
        }
    }

    // 20 emoji per page, last partial page counted
    @Override
    public int getCount() {
        // With 45 ids, 45 % 20 is 5, so the count is 45 / 20 + 1 = 3 pages; with 40 ids it is
        // exactly 2.
        return EmojiData.emojiIds.length % 20 == 0 ?
                EmojiData.emojiIds.length / 20 :
                EmojiData.emojiIds.length / 20+1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
