/*
 * Supplies fragments to a ViewPager in two ways. The outer adapter pairs a caller-built fragment
 * list with menu items. It takes the page count and titles from the menu items and each page from
 * the fragment list at the same position, so the list must hold at least as many fragments as
 * there are menu items. The nested adapter builds a fixed four-page set itself.
 */
package com.mivetia.oohla.view.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivetia.oohla.core.mode.home.api.HomeMenuv3;
import com.mivetia.oohla.view.home.fragment.AudioFragment;
import com.mivetia.oohla.view.home.fragment.ContactFragment;
import com.mivetia.oohla.view.home.fragment.MeFragment;
import com.mivetia.oohla.view.home.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter  {

    private ArrayList<Fragment>pager_fragment;
    private List<HomeMenuv3.MenusItem> tabTitle;
    /**
     * Both lists are stored by reference, not copied, so the pager reads whatever the caller's
     * lists hold at the time it asks.
     */
    public MyFragmentPagerAdapter(FragmentManager fm,List<HomeMenuv3.MenusItem> tabTitle,ArrayList<Fragment> fragmentArrayList){
        super(fm);
        this.tabTitle=tabTitle;
        this.pager_fragment=fragmentArrayList;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return pager_fragment.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows tabTitle, not the fragment list.
        return tabTitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title is the name of the menu item at the same position.
        return tabTitle.get(position).getName();
    }


    public static class  MainFragmentAdapter extends FragmentPagerAdapter{

        public MainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 3 map to the audio, message, contact and me fragments, each created fresh
         * on every call; any other position would return null, but getCount of 4 keeps positions
         * in range.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new AudioFragment();
                    break;
                case 1:
                    fragment = new MessageFragment();
                    break;
                case 2:
                    fragment = new ContactFragment();
                    break;
                case 3:
                    fragment = new MeFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
