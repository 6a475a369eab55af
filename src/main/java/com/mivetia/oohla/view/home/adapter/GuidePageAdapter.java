/*
 * Pages a ViewPager through a fixed list of ready-made views. Each page's key object is the view
 * itself, so instantiateItem adds the view and returns it, isViewFromObject compares by identity,
 * and destroyItem takes the view out again.
 */
package com.mivetia.oohla.view.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per view.
 */
public class GuidePageAdapter extends PagerAdapter {

    private final List<View> viewList;

    public GuidePageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must have gone through destroyItem before it
        // is added again.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
