/*
 * Gives a FragmentPagerAdapter the home screen's fragments by index, with the page count equal to
 * the list size.
 */
package com.mivetia.oohla.view.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The home screen's tab pages: the given fragments, in tab order. */
public class PagerMainAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public PagerMainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when it holds no fragment for it yet, so
        // replacing a list entry later does not change a page already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
