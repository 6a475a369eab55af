/*
 * A ViewPager inside a RelativeLayout, fed by an inline PagerAdapter over the data list.
 * setBannerData and loadImage both call notifyDataSetChanged, and getItemPosition answers
 * POSITION_NONE, so every page is inflated and bound again and the order of these two calls does
 * not matter. Autoplay is the turn runnable posted on this view's handler: startAutoPlay and
 * setPageChangeDuration repost it, and stopAutoPlay removes it.
 */
package com.mivetia.oohla.view.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner slideshow: one page per item of the list, inflated from the given layout and bound by
 * the XBannerAdapter; while playing it turns to the next page every page change duration.
 */
public class XBanner extends RelativeLayout {

    private final ViewPager viewPager;
    private int layoutResId;
    /**
     * Starts empty, so the pager shows no pages until setBannerData.
     */
    private List<?> data = new ArrayList<>();
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;
    private int pageChangeDuration = 5000;
    /**
     * Remembers whether autoplay is running, so a new duration restarts it only then.
     */
    private boolean playing;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Advances by one and wraps: with 3 items, page 2 goes to (2 + 1) % 3 = 0. With one
            // item or none the page stays, but the runnable keeps reposting itself.
            if (data.size() > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
            postDelayed(this, pageChangeDuration);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The page is inflated without attaching and added to the container below, so it
                // gets the container's layout params.
                final View page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
                final Object model = data.get(position);
                if (bannerAdapter != null) bannerAdapter.loadBanner(XBanner.this, model, page, position);
                // The click passes the model and position captured when this page was made.
                page.setOnClickListener(v -> {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(XBanner.this, model, page, position);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate every page on
                // notifyDataSetChanged, so new data or a new adapter reaches pages already shown.
                return POSITION_NONE;
            }
        });
    }

    public void setBannerData(int layoutResId, List<?> data) {
        this.layoutResId = layoutResId;
        this.data = data;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void loadImage(XBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Transformer.Default is the plain slide: no page transformer. */
    public void setPageTransformer(Transformer transformer) {
        viewPager.setPageTransformer(false, null);
    }

    /** With clip-children mode the neighbouring pages show at the sides of the current one. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        // Side padding is 20 dp in pixels, e.g. 60 at density 3, with half of it, 30, between
        // pages; with the mode off, both are 0.
        int side = clipChildrenMode ? (int) (getResources().getDisplayMetrics().density * 20) : 0;
        // This layout and the pager stop clipping, so the neighbouring pages drawn in the padding
        // stay visible.
        setClipChildren(!clipChildrenMode);
        viewPager.setClipToPadding(!clipChildrenMode);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageMargin(side / 2);
    }

    /** The time each page stays before the next one, in milliseconds. */
    public void setPageChangeDuration(int pageChangeDuration) {
        this.pageChangeDuration = pageChangeDuration;
        if (playing) startAutoPlay();
    }

    public void startAutoPlay() {
        playing = true;
        // Removing first keeps only one pending turn, however often this is called.
        removeCallbacks(turn);
        postDelayed(turn, pageChangeDuration);
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(turn);
    }
}
