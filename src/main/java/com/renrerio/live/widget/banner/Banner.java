/*
 * ViewPager-based image carousel. setImageUrls and setImageLoader store the pages and how to load
 * them. start builds the adapter, announces page 0 and begins the timed turning. A Handler on the
 * main looper reposts the turn every 3 seconds while running is true and there are at least two
 * pages. Each page change posts "Banner" plus the index on EventBus and redraws the dots, which
 * BannerIndicator paints over the pager in dispatchDraw.
 */
package com.renrerio.live.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renrerio.live.widget.banner.listener.PageListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: pages turn every 3 seconds once started, a tap on a page reaches the
 * PageListener, and each page change is announced on EventBus as the string "Banner" + index
 * (e.g. "Banner2"). Images are loaded by the ImageLoader given to setImageLoader.
 */
public class Banner extends FrameLayout {

    /**
     * Puts the image at path into imageView.
     */
    public interface ImageLoader {
        void displayImage(Context context, Object path, ImageView imageView);
    }

    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long INTERVAL = 3000;

    /**
     * Draws the dots. Setting it to null hides them.
     */
    public BannerIndicator indicator = new BannerIndicator();
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> urls = new ArrayList<>();
    private ImageLoader imageLoader;
    private PageListener pageListener;
    private int indicatorStyle = 1;
    /**
     * Set by start() and cleared by stop(). A turn already queued checks it before doing anything.
     */
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 pages, the turn from page 2 goes to page 0.
            if (running && urls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
                // Reposts itself, so turning goes on until running is false or the page count
                // falls below two.
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Posted for every selection, whether it comes from a swipe or from an automatic
                // turn.
                EventBus.getDefault().post("Banner" + position);
                invalidate();
            }
        });
    }

    /**
     * 0 hides the dots, 1 centres them, 2 puts them at the right.
     */
    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
        invalidate();
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen. A null list leaves the
     * banner empty. The new pages are shown only when start() builds an adapter.
     */
    public Banner setImageUrls(List<?> imageUrls) {
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    /**
     * Shows the pages from the first one and starts turning them.
     */
    public void start() {
        // A fresh adapter, so the current urls and loader are used and the pager goes back to the
        // first page.
        pager.setAdapter(new ImagePagerAdapter());
        if (!urls.isEmpty()) {
            // Setting the adapter does not select a page through the listener, so page 0 is
            // announced here by hand.
            EventBus.getDefault().post("Banner" + 0);
        }
        running = true;
        // Any queued turn is removed first, so calling start() again does not leave two turning
        // chains.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, INTERVAL);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(turn);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicator != null && indicatorStyle != 0) {
            // The dot radius is 3 dp in pixels, for example 9 px at density 3.
            indicator.draw(canvas, getWidth(), getHeight(), urls.size(), pager.getCurrentItem(), indicatorStyle,
                    3 * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no turns are posted after detach. Re-attaching does not restart it;
        // start() must be called again.
        stop();
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), urls.get(position), image);
            }
            // The page's position is captured when the page is created and passed to the listener
            // on a tap.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageListener != null) {
                        pageListener.onPageSelected(position);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }
    }
}
